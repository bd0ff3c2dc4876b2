/*
 * Sealed category interface that narrows BackendPayloadError for handling errors as a group.
 */
package fi.rallanix.errors

public sealed interface GoneError : BackendPayloadError
