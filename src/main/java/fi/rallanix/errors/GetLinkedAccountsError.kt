/*
 * Represents every failure of the linked-accounts lookup as one sealed Throwable, so callers can
 * match all cases exhaustively with when or throw them. Each case also implements a shared
 * category interface, so generic code can handle, for example, every unauthorized failure the same
 * way across operations.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/**
 * The message comes from the server payload's message when a response body exists, and otherwise
 * from a fixed or formatted string.
 */
public sealed class GetLinkedAccountsError(message: String) : Throwable(message), OperationError {
    public data object SessionError : GetLinkedAccountsError("Session error"), SessionUnavailableError

    public data object NoActiveUser : GetLinkedAccountsError("No active user"), NoActiveUserError

    public data class Unauthorized(public val payload: BadAuthorizationUserErrorResponse) :
        GetLinkedAccountsError(payload.message), UnauthorizedError

    public data class UnprocessableContent(public val payload: SchemaInvalidRequestErrorResponse) :
        GetLinkedAccountsError(payload.message), UnprocessableContentError

    public data class NotFound(public val payload: NotFoundUserErrorResponse) :
        GetLinkedAccountsError(payload.message), NotFoundError

    /**
     * Fully qualified because this nested class's name shadows the top-level InternalServerError
     * interface inside the sealed class.
     */
    public data class InternalServerError(public val payload: UnexpectedErrorResponse) :
        GetLinkedAccountsError(payload.message), fi.rallanix.errors.InternalServerError

    public data class NetworkError(public override val causeDescription: String) :
        GetLinkedAccountsError(causeDescription), NetworkFailureError

    public data class UnexpectedStatusCode(public override val statusCode: Int) :
        GetLinkedAccountsError("Unexpected status: $statusCode"), UnexpectedStatusError
}
