/*
 * Holds compile-time constants for one deployment stage: the HTTP and WebSocket hosts start with
 * the STAGE value, while PORTAL_URL does not.
 */
package fi.rallanix.generated

// Environment stage, endpoints and certificate pin hashes.
object GeneratedApiConstants {
    const val STAGE: String = "v43-0";
    const val HTTP_URL: String = "https://v43-0.api.service.example";
    const val HTTP_HOST: String = "v43-0.api.service.example";
    const val HTTP_CERT_HASH: String = "SDT5sDQoJaSN4ZD05Gu3GXw46QXJ2FhQUsnIaNrGWRY=";
    const val PORTAL_URL: String = "https://platform.service.example";
    const val WS_HOST: String = "v43-0.ws.service.example";
    const val WS_CERT_HASH: String = "/p+Q9anru3NSAF6ei3I4tUK7v4eMcTXwABSpOf8u8Qk=";
}
