/*
 * Builds the OkHttp client builder used for API calls, with one pinned host and fixed timeouts,
 * and passes SPKI hash checks on to the session layer.
 */
package fi.rallanix.network

import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

object Pinning {
    fun candleApiClientBuilder(): OkHttpClient.Builder {
        val pinner = CertificatePinner.Builder()
            .add("v43-0.api.service.example", "sha256/SDT5sDQoJaSN4ZD05Gu3GXw46QXJ2FhQUsnIaNrGWRY=")
            .build()

        // Returns the builder unbuilt so callers can add settings before build(). Connecting gets
        // 30 s, and callTimeout caps the whole call at 120 s.
        return OkHttpClient.Builder()
            .certificatePinner(pinner)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .callTimeout(120, TimeUnit.SECONDS)
    }

    fun verifySpkiHash(
        host: String,
        expectedHash: String,
        presentedHash: String,
    ): Boolean = fi.rallanix.session.verifySpkiHash(host, expectedHash, presentedHash, true)
}
