package fi.rallanix.errors

/** Backend returned internal server error */
interface InternalServerError : BackendPayloadError
