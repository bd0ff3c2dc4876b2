/*
 * Test fixture: one backend replacement per JVM, the settings that point the SDK at it, the key store
 * stand-in, a fresh Candle.Client, and a user signed in through the hosted authorization.
 */
package fi.rallanix

import androidx.test.core.app.ApplicationProvider
import fi.rallanix.generated.http.client.NetworkResult
import fi.rallanix.generated.http.client.OauthAuthorizeClient
import fi.rallanix.generated.http.models.OAuthAuthorizeRequest
import fi.rallanix.generated.http.client.ApiConfiguration
import fi.rallanix.network.GeneratedJson
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import stubs.AndroidKeyStoreStandIn
import stubs.BackendStub

object TestBackend {
    val stub: BackendStub by lazy { BackendStub.start().also(::pointAt) }

    // The settings are JVM-wide, while each Robolectric sandbox (another @GraphicsMode, say) holds its
    // own TestBackend and stub; so every new client points them at this one's stub again.
    private fun pointAt(it: BackendStub) {
        System.setProperty("rallanix.apiUrl", it.httpUrl)
        System.setProperty("rallanix.otlpEndpoint", it.otlpUrl)
        System.setProperty("rallanix.wsHost", it.wssHost)
        System.setProperty("rallanix.wsCertHash", it.certHash.removePrefix("sha256/"))
    }

    val http: HttpClient by lazy { HttpClient {
            // As ApiHttpClient builds its client: every request carries a JSON body type.
            defaultRequest { contentType(ContentType.Application.Json) }
            install(ContentNegotiation) { json(GeneratedJson.json) }
        } }
    /** The backend the settings point at now (a test may run its own). */
    val api get() = ApiConfiguration(System.getProperty("rallanix.apiUrl"))

    /** A fresh client, as the host app sets it up. */
    fun newClient(): Candle.Client {
        pointAt(stub)
        AndroidKeyStoreStandIn.install()
        Candle.Client.reset()
        return Candle.Client(ApplicationProvider.getApplicationContext(), "test-app")
    }

    /** Signs [client] in through the hosted authorization (authorize, then the SDK's token exchange). */
    suspend fun signIn(client: Candle.Client, identity: String = "user-${UUID.randomUUID()}") {
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val verifier = UUID.randomUUID().toString() + UUID.randomUUID()
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val request = OAuthAuthorizeRequest(
            clientID = client.clientId, codeChallenge = challenge,
            grantPackagePublicKey = Base64.getEncoder().encodeToString(keyPair.public.encoded),
            identityToken = identity, nonce = "n", redirectURI = "host://done", state = "s",
        )
        val result = OauthAuthorizeClient(http).postOauthAuthorize(request, null, api)
        val authorized = result as? NetworkResult.Success ?: error("authorize failed: $result")
        client.completeHostedAuthorization(authorized.data.authorizationCode, verifier, "", "host://done", keyPair)
    }
}
