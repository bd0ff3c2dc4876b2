/*
 * Defines the category for failures described only by a cause string.
 */
package fi.rallanix.errors

// Shared by error cases that carry just a human-readable description of the failure.
interface NetworkFailureError : OperationError {
    val causeDescription: String
}
