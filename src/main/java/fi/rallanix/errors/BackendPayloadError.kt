package fi.rallanix.errors

/**
 * Marker interface for errors where backend provides a payload
 */
interface BackendPayloadError : OperationError
