/*
 * Models every failure a trade-quotes request can report as one sealed Throwable hierarchy, so
 * callers can match it exhaustively with when or throw the value directly. Each case also
 * implements a shared category interface, so generic handling works across operations without
 * knowing this type. Cases that hold a generated response payload take their Throwable message
 * from that payload's message, and the fixed cases use constant text.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/**
 * The message is only passed on to Throwable, and each subclass decides its text, so the base
 * class holds no state of its own.
 */
public sealed class GetTradeQuotesError(
    message: String,
) : Throwable(message), OperationError {

    public data class NetworkError(
        override val causeDescription: String,
    ) : GetTradeQuotesError(
        message = causeDescription,
    ),
        NetworkFailureError {
    }

    public data class SecurityBlocked(
        override val reason: String,
    ) : GetTradeQuotesError(
        message = reason,
    ),
        SecurityBlockedError {
    }

    public data object NoActiveUser :
        GetTradeQuotesError(
            message = "No active user",
        ),
        NoActiveUserError {
    }

    public data object SessionError :
        GetTradeQuotesError(
            message = "Session error",
        ),
        SessionUnavailableError {
    }

    public data class Unauthorized(
        val payload: BadAuthorizationUserErrorResponse,
    ) : GetTradeQuotesError(
        message = payload.message,
    ),
        UnauthorizedError {
    }

    public data class NotFound(
        val payload: NotFoundUserOrLinkedAccountErrorResponse,
    ) : GetTradeQuotesError(
        message = payload.message,
    ),
        NotFoundError {
    }

    public data class UnprocessableContent(
        val payload: SchemaInvalidRequestErrorResponse,
    ) : GetTradeQuotesError(
        message = payload.message,
    ),
        UnprocessableContentError {
    }

    /**
     * The supertype is fully qualified because the nested class's own name would otherwise shadow
     * the package-level interface.
     */
    public data class InternalServerError(
        val payload: UnexpectedErrorResponse,
    ) : GetTradeQuotesError(
        message = payload.message,
    ),
        fi.rallanix.errors.InternalServerError {
    }

    /**
     * The status code becomes part of the message, so a status of 302 reads "Unexpected status:
     * 302".
     */
    public data class UnexpectedStatusCode(
        override val statusCode: Int,
    ) : GetTradeQuotesError(
        message = "Unexpected status: $statusCode",
    ),
        UnexpectedStatusError {
    }
}
