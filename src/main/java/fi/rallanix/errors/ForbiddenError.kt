package fi.rallanix.errors

/** Marker for forbidden errors that carry a backend payload. */
public interface ForbiddenError : BackendPayloadError
