/*
 * Models the ways fetching asset accounts can fail as a closed set of Throwable subclasses, so
 * callers can throw them or match on them exhaustively with when. Each case also implements a
 * shared category interface such as UnauthorizedError, letting generic code handle a category
 * whatever the operation. Cases built from a server response keep the decoded payload and reuse
 * its message as the Throwable message.
 */
package fi.rallanix.errors

import fi.rallanix.generated.http.models.BadAuthorizationUserErrorResponse
import fi.rallanix.generated.http.models.NotFoundUserOrLinkedAccountErrorResponse
import fi.rallanix.generated.http.models.SchemaInvalidRequestErrorResponse
import fi.rallanix.generated.http.models.UnexpectedErrorResponse

sealed class GetAssetAccountsError(
  description: String,
) : Throwable(description), OperationError {
  data object NoActiveUser : GetAssetAccountsError("No active user"), NoActiveUserError

  data object SessionError : GetAssetAccountsError("Session error"), SessionUnavailableError

  data class Unauthorized(
    val payload: BadAuthorizationUserErrorResponse,
  ) : GetAssetAccountsError(payload.message), UnauthorizedError

  data class NotFound(
    val payload: NotFoundUserOrLinkedAccountErrorResponse,
  ) : GetAssetAccountsError(payload.message), NotFoundError

  /**
   * The fully qualified name is required because, inside this class, the plain name
   * InternalServerError would resolve to this nested class instead of the category interface.
   */
  data class InternalServerError(
    val payload: UnexpectedErrorResponse,
  ) : GetAssetAccountsError(payload.message), fi.rallanix.errors.InternalServerError

  data class UnprocessableContent(
    val payload: SchemaInvalidRequestErrorResponse,
  ) : GetAssetAccountsError(payload.message), UnprocessableContentError

  data class NetworkError(
    override val causeDescription: String,
  ) : GetAssetAccountsError(causeDescription), NetworkFailureError

  /**
   * The message is built from the code, so 418 gives "Unexpected status: 418".
   */
  data class UnexpectedStatusCode(
    override val statusCode: Int,
  ) : GetAssetAccountsError("Unexpected status: $statusCode"), UnexpectedStatusError
}
