package fi.rallanix.network

/**
 * Raw HTTP response: status code, unparsed body as String, and an optional failure.
 */
data class RawHttpResponse(
    val statusCode: Int? = null,
    val bodyText: String? = null,
    val failure: RawHttpFailure? = null,
) {
    /** The body under the name the response readers use. */
    val body: String? get() = bodyText
}
