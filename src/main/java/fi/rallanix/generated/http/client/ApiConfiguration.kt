package fi.rallanix.generated.http.client

/**
 * Per-request HTTP configuration: the base path to resolve operation paths
 * against and extra headers that replace any same-named request headers.
 */
data class ApiConfiguration(
    val basePath: String = "",
    val customHeaders: Map<String, String> = emptyMap(),
) {
    /** The custom headers under the name some generated clients use. */
    val headers: Map<String, String> get() = customHeaders
}
