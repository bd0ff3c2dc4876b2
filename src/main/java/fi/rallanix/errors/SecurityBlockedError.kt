/*
 * Category for errors where an operation was blocked, exposing a textual reason.
 */
package fi.rallanix.errors

interface SecurityBlockedError : OperationError {
    val reason: String
}
