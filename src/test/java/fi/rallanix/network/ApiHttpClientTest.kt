/*
 * ApiHttpClient against the backend replacement: a local validation failure sends nothing, and an
 * HTTP error keeps the server's status and body.
 */
package fi.rallanix.network

import androidx.test.core.app.ApplicationProvider
import fi.rallanix.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiHttpClientTest {
    @Test
    fun badIdIsRejectedLocallyAndErrorStatusesKeepTheirBody(): Unit = runBlocking {
        // Reading the lazy stub starts the backend replacement and points the JVM-wide settings at
        // it before ApiHttpClient is built.
        TestBackend.stub
        val http = ApiHttpClient(ApplicationProvider.getApplicationContext(), "test-app")
        // "not-a-uuid" fails the client's own UUID check, so the result carries a LocalValidation
        // failure and no status code.
        val local = http.getLinkedAccount("00-trace", "token", "privacy", "not-a-uuid")
        assertEquals(RawHttpFailure.LocalValidation("linkedAccountID must be a UUID"), local.failure)
        assertEquals(null, local.statusCode)

        // An unknown token reaches the stub, which answers 401; the body comes back as the server
        // sent it, so its JSON "kind" field is still there.
        val denied = http.getLinkedAccounts("00-trace", "unknown-token", "privacy")
        assertEquals(401, denied.statusCode)
        assertTrue(denied.body!!.contains("\"kind\""))
        http.close()
    }
}
