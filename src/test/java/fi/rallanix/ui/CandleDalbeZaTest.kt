/*
 * The link sheet end to end, from the public CandleDalbeZa, with the client set up against the
 * backend replacement (stubs/): the catalog loading, failing, retried and listed with its logos; a
 * service picked, the disclaimer, a wrong answer (the alert), a malformed code caught before it is
 * sent, another challenge type chosen, the right code, the success screen and onLinkedAccount with
 * the account the backend holds; back with its dialog; the single-service overload opening on its
 * service. Screenshots of the challenge and success steps go to target/.
 */
package fi.rallanix.ui

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.OAuthAuthorizeRequest
import fi.rallanix.generated.http.models.OAuthAuthorizeResponse
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.network.GeneratedJson
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.AndroidKeyStoreStandIn
import stubs.BackendStub

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CandleDalbeZaTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private var backend: BackendStub? = null

    /** Points the SDK at [port] and sets up the shared client; the backend is started later. */
    private fun setUpClient(port: Int): Candle.Client {
        System.setProperty("rallanix.apiUrl", "http://127.0.0.1:$port")
        System.setProperty("rallanix.wsHost", "127.0.0.1:$port")
        System.setProperty("rallanix.wsScheme", "ws")
        System.setProperty("rallanix.otlpEndpoint", "http://127.0.0.1:$port/v1/traces")
        AndroidKeyStoreStandIn.install()
        Candle.Client.reset()
        return Candle.Client(RuntimeEnvironment.getApplication(), "linksheet-test")
    }

    /** The hosted sign-in: authorize with a fresh key pair and PKCE verifier, then let the client finish it. */
    private fun signIn(client: Candle.Client, port: Int) {
        val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val verifier = "linksheet-verifier-0123456789-0123456789-0123456789"
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val redirect = "rallanix-test://signed-in"
        val request = OAuthAuthorizeRequest(
            clientID = client.clientId,
            codeChallenge = challenge,
            grantPackagePublicKey = Base64.getEncoder().encodeToString(keyPair.public.encoded),
            identityToken = "linksheet-user",
            nonce = "n",
            redirectURI = redirect,
            state = "s",
        )
        val connection = URL("http://127.0.0.1:$port/oauth/authorize").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(GeneratedJson.json.encodeToString(OAuthAuthorizeRequest.serializer(), request).toByteArray()) }
        val answer = GeneratedJson.json.decodeFromString(OAuthAuthorizeResponse.serializer(), connection.inputStream.reader().readText())
        runBlocking { client.completeHostedAuthorization(answer.authorizationCode, verifier, "", redirect, keyPair) }
    }

    private fun waitForText(text: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun screenshot(name: String) {
        File("target").mkdirs()
        File("target/$name.png").outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @After
    fun tearDown() {
        Candle.Client.reset()
        backend?.stop()
    }

    @Test
    fun linksAnAccountThroughTheSheet() {
        val port = ServerSocket(0).use { it.localPort }
        val client = setUpClient(port)
        var linked: LinkedAccount? = null

        // The catalog shows loading first; with the backend down the fetch fails and offers a retry.
        rule.mainClock.autoAdvance = false
        rule.setContent {
            CandleDalbeZa(showSandbox = true, customerName = "Acme", onDismiss = {}, onLinkedAccount = { linked = it })
        }
        rule.onNodeWithText("Loading services…").assertExists()
        rule.mainClock.autoAdvance = true
        waitForText("Try Again")

        backend = BackendStub.start(port)
        signIn(client, port)
        rule.onNodeWithText("Try Again").performClick()
        // Listed with the logos the backend serves (a loaded logo carries the service's name).
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescriptionOf("Sandbox Bank")).fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithContentDescription("Sandbox Bank").performClick()
        waitForText("Securely connect Sandbox Bank to Acme")
        rule.onNodeWithText("Continue").performClick()

        // A wrong password: the service says so in the alert, and the step stays.
        waitForText("Enter Password")
        rule.onNode(hasSetTextAction()).performTextReplacement("not-the-password")
        rule.onNodeWithText("Submit").performClick()
        waitForText("The value you entered is incorrect. Please try again.")
        rule.onNodeWithText("OK").performClick()

        // Back on a challenge asks before abandoning it.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("Are you sure you want to cancel linking?")
        rule.onNodeWithText("No").performClick()

        // Another challenge type: a code by text message.
        rule.onNodeWithText("Help").performClick()
        rule.onNodeWithText("Use Text message").performClick()
        waitForText("Enter Login Code")

        // A malformed code is caught before it is sent.
        rule.onNode(hasSetTextAction()).performTextReplacement("12ab56")
        rule.onNodeWithText("Submit").performClick()
        waitForText("The code must contain only digits.")
        rule.onNodeWithText("OK").performClick()
        screenshot("link-sheet-challenge")

        rule.onNode(hasSetTextAction()).performTextReplacement(backend!!.lastSentCode!!)
        rule.onNodeWithText("Submit").performClick()
        waitForText("Successfully linked Sandbox Bank.")
        screenshot("link-sheet-success")

        val held = runBlocking { client.getLinkedAccounts() }
        assertEquals(held, listOfNotNull(linked))
    }

    @Test
    fun singleServiceOverloadOpensOnItsService() {
        backend = BackendStub.start()
        setUpClient(backend!!.port)
        rule.setContent {
            CandleDalbeZa(showSandbox = false, serviceId = ServiceID.SANDBOX, onDismiss = {}, onLinkedAccount = {})
        }
        waitForText("Beacon partners with Beacon to link Sandbox Bank")
        rule.onNodeWithText("Continue").assertExists()
    }
}

private fun hasContentDescriptionOf(value: String) = androidx.compose.ui.test.hasContentDescription(value)
