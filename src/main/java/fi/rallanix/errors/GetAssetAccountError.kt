/*
 * Defines the closed set of failures a get-asset-account operation can report. Each case is a
 * Throwable whose message comes from the server payload, a fixed text or the status code. Each
 * case also implements a shared category interface, so callers can either handle errors by
 * category or match every case here.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountOrAssetAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnavailableProxyErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/**
 * Sealed, so a when over these cases needs no else branch; the constructor argument becomes the
 * Throwable message.
 */
sealed class GetAssetAccountError(message: String) : Throwable(message), OperationError {

    data class NetworkError(override val causeDescription: String) :
        GetAssetAccountError(causeDescription), NetworkFailureError

    data object SessionError : GetAssetAccountError("Session error"), SessionUnavailableError

    data object NoActiveUser : GetAssetAccountError("No active user"), NoActiveUserError

    data class Unauthorized(val payload: BadAuthorizationUserOrLinkedAccountErrorResponse) :
        GetAssetAccountError(payload.message), UnauthorizedError

    data class NotFound(val payload: NotFoundUserOrLinkedAccountOrAssetAccountErrorResponse) :
        GetAssetAccountError(payload.message), NotFoundError

    data class UnprocessableContent(val payload: SchemaInvalidRequestErrorResponse) :
        GetAssetAccountError(payload.message), UnprocessableContentError

    /**
     * The supertype is fully qualified because this nested class shares the simple name
     * InternalServerError.
     */
    data class InternalServerError(val payload: UnexpectedErrorResponse) :
        GetAssetAccountError(payload.message), fi.rallanix.errors.InternalServerError

    data class GatewayTimeout(val payload: UnavailableProxyErrorResponse) :
        GetAssetAccountError(payload.message), GatewayTimeoutError

    /**
     * For a status of 418, the message is "Unexpected status: 418".
     */
    data class UnexpectedStatusCode(override val statusCode: Int) :
        GetAssetAccountError("Unexpected status: $statusCode"), UnexpectedStatusError
}
