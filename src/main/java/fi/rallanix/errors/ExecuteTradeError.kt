/*
 * Models every way a trade execution can fail as one sealed Throwable hierarchy, so a when over
 * ExecuteTradeError is exhaustive. Each case also implements a shared marker interface, so callers
 * can handle a category such as forbidden or gateway timeout alike across operations. Backend
 * cases wrap the generated HTTP error model and reuse its message as the Throwable message.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.DisabledPremiumServiceOrPremiumAPIErrorResponse
import fi.rallanix.generated.http.models.ExpiredTradeQuoteErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/** Errors returned when executing a trade. */
public sealed class ExecuteTradeError(message: String) :
    Throwable(message), OperationError {

    public data object NoActiveUser : ExecuteTradeError("No active user"), NoActiveUserError

    public data object SessionError : ExecuteTradeError("Session error"), SessionUnavailableError

    /**
     * The code is embedded in the message, so 418 yields "Unexpected status: 418".
     */
    public data class UnexpectedStatusCode(public override val statusCode: Int) :
        ExecuteTradeError("Unexpected status: $statusCode"), UnexpectedStatusError

    /**
     * The description is also passed as the Throwable message, so message and causeDescription
     * always match.
     */
    public data class NetworkError(public override val causeDescription: String) :
        ExecuteTradeError(causeDescription), NetworkFailureError

    public data class SecurityBlocked(public override val reason: String) :
        ExecuteTradeError(reason), SecurityBlockedError

    public data class Forbidden(
        public val payload: DisabledPremiumServiceOrPremiumAPIErrorResponse,
    ) : ExecuteTradeError(payload.message), ForbiddenError

    public data class Unauthorized(
        public val payload: BadAuthorizationUserOrLinkedAccountErrorResponse,
    ) : ExecuteTradeError(payload.message), UnauthorizedError

    public data class NotFound(
        public val payload: NotFoundUserOrLinkedAccountErrorResponse,
    ) : ExecuteTradeError(payload.message), NotFoundError

    /**
     * Wraps the expired-quote payload, whose message becomes this error's message when it is
     * built.
     */
    public data class Gone(
        public val payload: ExpiredTradeQuoteErrorResponse,
    ) : ExecuteTradeError(payload.message), GoneError

    public data class UnprocessableContent(
        public val payload: SchemaInvalidRequestErrorResponse,
    ) : ExecuteTradeError(payload.message), UnprocessableContentError

    /** Gateway timeout reported with an unavailable-proxy payload. */
    public data class GatewayTimeout(
        public val payload: UnavailableProxyErrorResponse,
    ) : ExecuteTradeError(payload.message), GatewayTimeoutError

    /**
     * The supertype is fully qualified because this nested class's own name would otherwise shadow
     * the fi.rallanix.errors.InternalServerError interface.
     */
    public data class InternalServerError(
        public val payload: UnexpectedErrorResponse,
    ) : ExecuteTradeError(payload.message), fi.rallanix.errors.InternalServerError
}
