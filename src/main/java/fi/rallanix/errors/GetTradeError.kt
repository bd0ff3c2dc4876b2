/*
 * Fetching one trade uses the same shape: a sealed Throwable whose cases each also carry a
 * category interface shared across operations. Its not-found and unauthorized payloads cover the
 * user, the linked account and the trade, and it adds a gateway-timeout case.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountOrTradeErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

public sealed class GetTradeError(message: String) : Throwable(message), OperationError {
    public data object SessionError : GetTradeError("Session error"), SessionUnavailableError

    public data object NoActiveUser : GetTradeError("No active user"), NoActiveUserError

    public data class Unauthorized(public val payload: BadAuthorizationUserOrLinkedAccountErrorResponse) :
        GetTradeError(payload.message), UnauthorizedError

    public data class UnprocessableContent(public val payload: SchemaInvalidRequestErrorResponse) :
        GetTradeError(payload.message), UnprocessableContentError

    public data class NotFound(public val payload: NotFoundUserOrLinkedAccountOrTradeErrorResponse) :
        GetTradeError(payload.message), NotFoundError

    /**
     * Built from the proxy-unavailable response body, whose message becomes the Throwable message.
     */
    public data class GatewayTimeout(public val payload: UnavailableProxyErrorResponse) :
        GetTradeError(payload.message), GatewayTimeoutError

    public data class InternalServerError(public val payload: UnexpectedErrorResponse) :
        GetTradeError(payload.message), fi.rallanix.errors.InternalServerError

    /**
     * Overrides the causeDescription that NetworkFailureError declares and reuses it as the
     * message.
     */
    public data class NetworkError(public override val causeDescription: String) :
        GetTradeError(causeDescription), NetworkFailureError

    /**
     * A status of 418 gives the message "Unexpected status: 418". Because this is a data class,
     * two instances with the same code are equal.
     */
    public data class UnexpectedStatusCode(public override val statusCode: Int) :
        GetTradeError("Unexpected status: $statusCode"), UnexpectedStatusError
}
