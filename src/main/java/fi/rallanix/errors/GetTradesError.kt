/*
 * Models every failure a trades request can report as a sealed Throwable that callers can match
 * exhaustively with when. Each case also implements a shared category interface, such as
 * NetworkFailureError or UnauthorizedError, so handling can work across operations. Cases that
 * hold a payload reuse the response's message, and the object cases use fixed text.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

public sealed class GetTradesError(
    message: String,
) : Throwable(message), OperationError {

    public data class NetworkError(
        override val causeDescription: String,
    ) : GetTradesError(
        message = causeDescription,
    ),
        NetworkFailureError {
    }

    /**
     * As data objects these cases are singletons, so equality checks and when branches match them
     * by identity, and they carry no detail about the individual failure.
     */
    public data object NoActiveUser :
        GetTradesError(
            message = "No active user",
        ),
        NoActiveUserError {
    }

    public data object SessionError :
        GetTradesError(
            message = "Session error",
        ),
        SessionUnavailableError {
    }

    public data class Unauthorized(
        val payload: BadAuthorizationUserErrorResponse,
    ) : GetTradesError(
        message = payload.message,
    ),
        UnauthorizedError {
    }

    public data class NotFound(
        val payload: NotFoundUserOrLinkedAccountErrorResponse,
    ) : GetTradesError(
        message = payload.message,
    ),
        NotFoundError {
    }

    public data class UnprocessableContent(
        val payload: SchemaInvalidRequestErrorResponse,
    ) : GetTradesError(
        message = payload.message,
    ),
        UnprocessableContentError {
    }

    /**
     * The supertype is fully qualified so that this nested class of the same name does not shadow
     * the package-level interface.
     */
    public data class InternalServerError(
        val payload: UnexpectedErrorResponse,
    ) : GetTradesError(
        message = payload.message,
    ),
        fi.rallanix.errors.InternalServerError {
    }

    public data class UnexpectedStatusCode(
        override val statusCode: Int,
    ) : GetTradesError(
        message = "Unexpected status: $statusCode",
    ),
        UnexpectedStatusError {
    }
}
