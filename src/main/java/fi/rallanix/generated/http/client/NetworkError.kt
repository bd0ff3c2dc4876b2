/*
 * Why a generated operation call failed: a non-2xx status, a transport error, a body that could
 * not be converted, or anything else.
 */
package fi.rallanix.generated.http.client

sealed interface NetworkError {
    /**
     * A blank or unreadable error body is stored as null.
     */
    data class Http(
        val statusCode: Int,
        val statusDescription: String?,
        val body: String?,
    ) : NetworkError {
        // The generated clients name these values in several ways; each set maps onto the one
        // above. The parameter types come in a different order in each constructor so that their
        // JVM signatures differ, which named arguments make harmless.
        constructor(code: Int, message: String?, body: String? = null, rawBodyPreview: String? = null) :
            this(code, message, body ?: rawBodyPreview)

        constructor(statusText: String?, status: Int, body: String? = null, errorBody: String? = null) :
            this(status, statusText, body ?: errorBody)

        constructor(rawBody: String?, statusCode: Int, statusDescription: String?) :
            this(statusCode, statusDescription, rawBody)
    }

    data class Network(val cause: Throwable) : NetworkError

    data class Serialization(val cause: Throwable) : NetworkError

    data class Unknown(val cause: Throwable) : NetworkError
}
