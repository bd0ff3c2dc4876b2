/*
 * Models each way an unlink can fail as a Throwable that also implements a shared category marker,
 * so callers can match either the exact unlink case or the general category. Payload variants take
 * their message from the decoded response body; the rest carry a status code, reason or cause
 * text, or a fixed message. Being sealed, it lets a when over its cases be exhaustive.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.AlreadyUnlinkedLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.BadAuthorizationUserErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/** Failures that unlinking a linked account can report. */
sealed class UnlinkAccountError(message: String) : Throwable(message), OperationError {

    data class Unauthorized(val payload: BadAuthorizationUserErrorResponse) :
        UnlinkAccountError(payload.message),
        UnauthorizedError

    data class NotFound(val payload: NotFoundUserOrLinkedAccountErrorResponse) :
        UnlinkAccountError(payload.message),
        NotFoundError

    data class Conflict(val payload: AlreadyUnlinkedLinkedAccountErrorResponse) :
        UnlinkAccountError(payload.message),
        ConflictError

    data class UnprocessableContent(val payload: SchemaInvalidRequestErrorResponse) :
        UnlinkAccountError(payload.message),
        UnprocessableContentError

    /**
     * The marker is written fully qualified because this nested class's own name would otherwise
     * shadow it.
     */
    data class InternalServerError(val payload: UnexpectedErrorResponse) :
        UnlinkAccountError(payload.message),
        fi.rallanix.errors.InternalServerError

    data class GatewayTimeout(val payload: UnavailableProxyErrorResponse) :
        UnlinkAccountError(payload.message),
        GatewayTimeoutError

    /**
     * For status 418 the message becomes "Unexpected status: 418".
     */
    data class UnexpectedStatusCode(override val statusCode: Int) :
        UnlinkAccountError("Unexpected status: $statusCode"),
        UnexpectedStatusError

    data object NoActiveUser : UnlinkAccountError("No active user"), NoActiveUserError

    data object SessionError : UnlinkAccountError("Session error"), SessionUnavailableError

    data class SecurityBlocked(override val reason: String) :
        UnlinkAccountError(reason),
        SecurityBlockedError

    /**
     * The cause text doubles as the Throwable message.
     */
    data class NetworkError(override val causeDescription: String) :
        UnlinkAccountError(causeDescription),
        NetworkFailureError
}
