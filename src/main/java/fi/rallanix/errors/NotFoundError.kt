/*
 * Defines not-found failures as a kind of backend-payload error.
 */
package fi.rallanix.errors

interface NotFoundError : BackendPayloadError
