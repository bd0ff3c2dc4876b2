/*
 * The kinds of failure a directed network request can end in; errorResponse turns each into its
 * DeviceNetworkError.
 */
package fi.rallanix.session

enum class DirectedNetworkErrorKind {
    INVALID_REQUEST,
    TLS_PIN_FAILED,
    NO_RESPONSE,
    INVALID_RESPONSE,
    UNEXPECTED,
}
