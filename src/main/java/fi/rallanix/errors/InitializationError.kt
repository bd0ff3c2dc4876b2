/*
 * Defines a closed set of client initialization failures, each a singleton throwable with a fixed
 * message that also counts as a CandleError.
 */
package fi.rallanix.errors

/**
 * The same text is passed to Throwable and overrides message, so both report one fixed string.
 */
sealed class InitializationError(
    override val message: String,
) : Throwable(message),
    CandleError {
    data object AlreadyInitialized : InitializationError("Client already initialized")

    data object CreateSessionError : InitializationError("Session creation failed")

    data object SecureStorageError : InitializationError("Secure storage initialization failed")

    data object StartMonitoringError : InitializationError("Monitoring initialization failed")
}
