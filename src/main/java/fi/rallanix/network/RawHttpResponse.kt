package fi.rallanix.network

/**
 * Raw HTTP response: status code, unparsed body as String, and an optional failure.
 */
data class RawHttpResponse(
    val statusCode: Int? = null,
    val body: String? = null,
    val failure: RawHttpFailure? = null,
)
