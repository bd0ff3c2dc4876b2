/*
 * Marks conflict errors as errors whose payload comes from the backend.
 */
package fi.rallanix.errors

interface ConflictError : BackendPayloadError
