/*
 * Models every way cancelling a trade can fail as one sealed Throwable hierarchy. Each case also
 * implements a shared marker interface, so callers can handle related errors from different
 * operations the same way. Cases backed by a backend response keep the generated payload and take
 * their Throwable message from payload.message. The other cases build the message from a cause
 * description, a status code or a reason. Because the class is sealed, a when over it can be
 * exhaustive.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.DisabledPremiumServiceOrPremiumAPIErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountOrTradeErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/**
 * The message goes to Throwable's constructor, which makes it the value of the exception's
 * message.
 */
sealed class CancelTradeError(message: String) : Throwable(message), OperationError {
    data object NoActiveUser : CancelTradeError(
        "No active user"
    ), NoActiveUserError

    data object SessionError : CancelTradeError(
        message = "Session error"
    ), SessionUnavailableError

    /**
     * causeDescription overrides a property of the marker interface and is also used as the
     * Throwable message.
     */
    data class NetworkError(
        override val causeDescription: String
    ) : CancelTradeError(causeDescription), NetworkFailureError

    /**
     * The fully qualified name is needed because this nested class hides the top-level interface
     * of the same name.
     */
    data class InternalServerError(
        val payload: UnexpectedErrorResponse
    ) : CancelTradeError(payload.message), fi.rallanix.errors.InternalServerError

    data class Unauthorized(
        val payload: BadAuthorizationUserOrLinkedAccountErrorResponse
    ) : CancelTradeError(payload.message), UnauthorizedError

    data class Forbidden(
        val payload: DisabledPremiumServiceOrPremiumAPIErrorResponse
    ) : CancelTradeError(payload.message), ForbiddenError

    data class NotFound(
        val payload: NotFoundUserOrLinkedAccountOrTradeErrorResponse
    ) : CancelTradeError(payload.message), NotFoundError

    data class UnprocessableContent(
        val payload: SchemaInvalidRequestErrorResponse
    ) : CancelTradeError(payload.message), UnprocessableContentError

    data class GatewayTimeout(
        val payload: UnavailableProxyErrorResponse
    ) : CancelTradeError(payload.message), GatewayTimeoutError

    /**
     * For example, a statusCode of 418 gives the message "Unexpected status: 418".
     */
    data class UnexpectedStatusCode(
        override val statusCode: Int
    ) : CancelTradeError("Unexpected status: $statusCode"), UnexpectedStatusError

    data class SecurityBlocked(
        override val reason: String
    ) : CancelTradeError(reason), SecurityBlockedError
}
