/*
 * Models every failure of a service metadata call as one sealed Throwable hierarchy. Each case
 * also implements a shared error-category interface, so callers can either handle it generically
 * or match the exact case.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationAppErrorResponse
import fi.rallanix.generated.http.models.DisabledPendingPaymentAppErrorResponse
import fi.rallanix.generated.http.models.NotFoundAppErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

/**
 * Sealed, so a when over its subclasses is exhaustive. Every case passes its payload message or
 * detail text up as the Throwable message.
 */
sealed class ServiceMetadataError(message: String?) : Throwable(message), OperationError {
    data class Unauthorized(val payload: BadAuthorizationAppErrorResponse) : ServiceMetadataError(payload.message), UnauthorizedError
    data class Forbidden(val payload: DisabledPendingPaymentAppErrorResponse) : ServiceMetadataError(payload.message), ForbiddenError
    data class NotFound(val payload: NotFoundAppErrorResponse) : ServiceMetadataError(payload.message), NotFoundError
    data class UnprocessableContent(val payload: SchemaInvalidRequestErrorResponse) : ServiceMetadataError(payload.message), UnprocessableContentError
    /**
     * The interface name is fully qualified because this nested class's own name would otherwise
     * shadow it.
     */
    data class InternalServerError(val payload: UnexpectedErrorResponse) : ServiceMetadataError(payload.message), fi.rallanix.errors.InternalServerError
    data class UnexpectedStatusCode(override val statusCode: Int) : ServiceMetadataError("Unexpected status: $statusCode"), UnexpectedStatusError
    /**
     * The only case with no category beyond OperationError, so category-based handlers never match
     * it.
     */
    data class InvalidResponse(val reason: String) : ServiceMetadataError(reason)
    data class NetworkError(override val causeDescription: String) : ServiceMetadataError(causeDescription), NetworkFailureError
}
