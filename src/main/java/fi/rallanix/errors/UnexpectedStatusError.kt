package fi.rallanix.errors

/**
 * Category for responses whose status no specific case handles, exposing the raw status code.
 */
interface UnexpectedStatusError : OperationError {
    val statusCode: Int
}
