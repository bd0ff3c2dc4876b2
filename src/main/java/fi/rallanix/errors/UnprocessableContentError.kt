package fi.rallanix.errors

/** Marker for errors about content the backend could not process. */
interface UnprocessableContentError : BackendPayloadError
