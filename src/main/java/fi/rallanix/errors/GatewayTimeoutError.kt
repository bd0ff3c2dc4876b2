package fi.rallanix.errors

/** Marker for gateway timeout errors that carry a backend payload. */
public interface GatewayTimeoutError : BackendPayloadError
