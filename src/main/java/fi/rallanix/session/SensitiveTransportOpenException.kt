/*
 * Thrown when the native open returns no handle, as an IllegalStateException with an optional
 * cause.
 */
package fi.rallanix.session

class SensitiveTransportOpenException(message: String, cause: Throwable? = null) :
    IllegalStateException(message, cause)
