package fi.rallanix.errors

/**
 * Marker interface with no members, for operations that failed because no session was available.
 */
interface SessionUnavailableError : OperationError
