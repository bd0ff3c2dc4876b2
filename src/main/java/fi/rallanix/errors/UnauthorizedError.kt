package fi.rallanix.errors

/**
 * Marker that adds no members to BackendPayloadError; ServiceMetadataError.Unauthorized implements
 * it.
 */
interface UnauthorizedError : BackendPayloadError
