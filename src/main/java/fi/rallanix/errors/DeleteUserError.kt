/*
 * Failures of deleting a user, each a Throwable that also implements a shared error-category
 * interface so callers can handle it by kind; HTTP cases carry the decoded response body and reuse
 * its message.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserOrAppErrorResponse
import fi.rallanix.generated.http.models.DisabledPendingPaymentAppErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

sealed class DeleteUserError(message: String) :
    Throwable(message),
    OperationError {
    data object KeychainError : DeleteUserError("Failed to update secure storage")

    data object NoActiveUser : DeleteUserError("No active user"), NoActiveUserError

    data class Unauthorized(val payload: BadAuthorizationUserOrAppErrorResponse) :
        DeleteUserError(payload.message),
        UnauthorizedError

    data class Forbidden(val payload: DisabledPendingPaymentAppErrorResponse) :
        DeleteUserError(payload.message), ForbiddenError

    data class UnprocessableContent(val payload: SchemaInvalidRequestErrorResponse) :
        DeleteUserError(payload.message), UnprocessableContentError

    /**
     * Fully qualified because this nested class's own name shadows the shared InternalServerError
     * interface here.
     */
    data class InternalServerError(val payload: UnexpectedErrorResponse) :
        DeleteUserError(payload.message), fi.rallanix.errors.InternalServerError

    /**
     * Covers any status without its own case; for example, 418 gives the message "Unexpected
     * status: 418".
     */
    data class UnexpectedStatusCode(
        override val statusCode: Int,
    ) : DeleteUserError(
        "Unexpected status: $statusCode",
    ),
        UnexpectedStatusError

    data class NetworkError(override val causeDescription: String) :
        DeleteUserError(causeDescription), NetworkFailureError
}
