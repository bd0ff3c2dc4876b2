/*
 * The outcome every generated operation client returns instead of throwing: the decoded body on
 * success, or the NetworkError that stopped the call.
 */
package fi.rallanix.generated.http.client

/**
 * Failure carries no body type, so one Failure value fits a result of any type.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Failure(val error: NetworkError) : NetworkResult<Nothing>()
}
