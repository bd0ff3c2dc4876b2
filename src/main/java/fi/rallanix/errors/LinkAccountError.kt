/*
 * Models every way an account-link operation can fail as one sealed Throwable hierarchy. Each case
 * also implements a category interface from this package, so callers can match the concrete case
 * or handle a whole category, such as network or not-found failures. Cases fall into three groups:
 * local state failures, transport or parsing failures, and backend responses carrying a typed
 * payload.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.AlreadyLinkedServiceAccountErrorResponse
import fi.rallanix.generated.http.models.BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse
import fi.rallanix.generated.http.models.DisabledPremiumServiceErrorResponse
import fi.rallanix.generated.http.models.ExpiredChallengeErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrServiceAccountOrChallengeErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/**
 * The constructor argument becomes Throwable.message, so every case supplies a message, and
 * sealing lets a when over this type be exhaustive.
 */
sealed class LinkAccountError(message: String) : Throwable(message), OperationError {
    data object NoActiveUser : LinkAccountError("No active user"), NoActiveUserError
    data object SessionError : LinkAccountError("Session error"), SessionUnavailableError

    data class InvalidRequest(val reason: String) : LinkAccountError(reason)
    data class NetworkError(override val causeDescription: String) : LinkAccountError(causeDescription), NetworkFailureError
    /**
     * This shares NetworkFailureError with NetworkError, so code matching on that interface sees
     * both alike and only the concrete type separates them.
     */
    data class UnexpectedFailure(override val causeDescription: String) : LinkAccountError(causeDescription), NetworkFailureError
    /**
     * The message is built from the code; for example, 503 gives "Unexpected status: 503".
     */
    data class UnexpectedStatusCode(override val statusCode: Int) : LinkAccountError("Unexpected status: $statusCode"), UnexpectedStatusError
    data class SecurityBlocked(override val reason: String) : LinkAccountError(reason), SecurityBlockedError
    /**
     * Like InvalidRequest, this case implements no category interface, so it is caught only by
     * handling LinkAccountError or OperationError.
     */
    data class InvalidResponse(val reason: String) : LinkAccountError(reason)

    // Cases carrying a backend error payload; the payload's message becomes the throwable message.
    data class NotFound(val payload: NotFoundUserOrServiceAccountOrChallengeErrorResponse) : LinkAccountError(payload.message), NotFoundError
    data class UnprocessableContent(val payload: SchemaInvalidRequestErrorResponse) : LinkAccountError(payload.message), UnprocessableContentError
    /**
     * This is fully qualified because the bare name would resolve to this nested class rather than
     * the interface.
     */
    data class InternalServerError(val payload: UnexpectedErrorResponse) : LinkAccountError(payload.message), fi.rallanix.errors.InternalServerError

    data class Conflict(val payload: AlreadyLinkedServiceAccountErrorResponse) : LinkAccountError(payload.message), ConflictError
    data class Forbidden(val payload: DisabledPremiumServiceErrorResponse) : LinkAccountError(payload.message), ForbiddenError
    data class Unauthorized(
        val payload: BadAuthorizationAccountLockedOrChallengeUnsupportedOrChallengeResponseIncorrectOrUserErrorResponse,
    ) : LinkAccountError(payload.message), UnauthorizedError
    data class Gone(val payload: ExpiredChallengeErrorResponse) : LinkAccountError(payload.message), GoneError
    data class GatewayTimeout(val payload: UnavailableProxyErrorResponse) : LinkAccountError(payload.message), GatewayTimeoutError
}
