package fi.rallanix.errors

/**
 * Marker that adds no members to BackendPayloadError and tags too-many-requests failures.
 */
interface TooManyRequestsError : BackendPayloadError
