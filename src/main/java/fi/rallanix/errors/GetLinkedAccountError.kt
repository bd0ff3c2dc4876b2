/*
 * Defines the closed set of failures for fetching a linked account, each a Throwable whose message
 * is a fixed text, the server payload's message or the status code. Because the class is sealed, a
 * when over it is exhaustive, and marker interfaces such as NotFoundError group cases by category
 * across operations.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

sealed class GetLinkedAccountError(description: String) : Throwable(description), OperationError {
    /**
     * Cases without data are data objects: single instances that compare equal and print by name.
     */
    data object NoActiveUser : GetLinkedAccountError("No active user"), NoActiveUserError
    data object SessionError : GetLinkedAccountError("Session error"), SessionUnavailableError
    data class Unauthorized(val payload: BadAuthorizationUserErrorResponse) :
        GetLinkedAccountError(payload.message), UnauthorizedError
    data class NotFound(val payload: NotFoundUserOrLinkedAccountErrorResponse) :
        GetLinkedAccountError(payload.message), NotFoundError
    data class InternalServerError(val payload: UnexpectedErrorResponse) :
        GetLinkedAccountError(payload.message), fi.rallanix.errors.InternalServerError

    data class UnprocessableContent(val payload: SchemaInvalidRequestErrorResponse) :
        GetLinkedAccountError(payload.message), UnprocessableContentError
    /**
     * causeDescription and statusCode are overrides, so the category interfaces declare them and
     * generic handlers can read them without knowing this type.
     */
    data class NetworkError(override val causeDescription: String) :
        GetLinkedAccountError(causeDescription), NetworkFailureError
    data class UnexpectedStatusCode(override val statusCode: Int) :
        GetLinkedAccountError("Unexpected status: $statusCode"), UnexpectedStatusError
}
