/*
 * The link sheet end to end, from the public CandleDalbeZa, with the client set up against the
 * backend replacement (stubs/): the catalog loading, failing, retried and listed with its logos; a
 * service picked, the disclaimer, a wrong answer (the alert), a malformed code caught before it is
 * sent, another challenge type chosen, the right code, the success screen and onLinkedAccount with
 * the account the backend holds; back with its dialog; the single-service overload opening on its
 * service; a sheet tapped away going back to the chooser and staying on screen. Screenshots of the challenge and success steps go to target/.
 */
package fi.rallanix.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import fi.rallanix.Candle
import fi.rallanix.TestBackend
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.PresentationStyle
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.AndroidKeyStoreStandIn
import stubs.BackendStub

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class CandleDalbeZaTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val settings = listOf("rallanix.apiUrl", "rallanix.otlpEndpoint", "rallanix.wsHost", "rallanix.wsCertHash")
    private var backend: BackendStub? = null
    private val savedSettings = settings.associateWith { System.getProperty(it) }

    /** Stops this test's backend and puts back the settings other tests' backend set. */
    @After
    fun tearDown() {
        Candle.Client.reset()
        backend?.stop()
        savedSettings.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    /** A client set up against [port], where this test's backend runs or will run. */
    private fun newClient(port: Int): Candle.Client {
        System.setProperty("rallanix.apiUrl", "http://127.0.0.1:$port")
        System.setProperty("rallanix.otlpEndpoint", "http://127.0.0.1:$port/v1/traces")
        AndroidKeyStoreStandIn.install()
        Candle.Client.reset()
        return Candle.Client(ApplicationProvider.getApplicationContext(), "linksheet-test")
    }

    /** Points the client at [backend], as TestBackend does for its own backend replacement. */
    private fun pointAt(backend: BackendStub) {
        System.setProperty("rallanix.wsHost", backend.wssHost)
        System.setProperty("rallanix.wsCertHash", backend.certHash.removePrefix("sha256/"))
    }

    private fun waitForText(text: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Draws the activity's window into target/[name].png. */
    private fun screenshot(name: String) {
        File("target").mkdirs()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun linksAnAccountThroughTheSheet() {
        // The client is set up against a backend that is not there yet.
        val port = ServerSocket(0).use { it.localPort }
        val client = newClient(port)
        var linked: LinkedAccount? = null
        var dismissed = false

        // The catalog shows loading first; with the backend down the fetch fails and offers a retry.
        rule.mainClock.autoAdvance = false
        rule.setContent {
            CandleDalbeZa(
                showSandbox = true,
                customerName = "Acme",
                presentationStyle = PresentationStyle.FullScreen,
                onDismiss = { dismissed = true },
                onLinkedAccount = { linked = it },
            )
        }
        rule.onNodeWithText("Loading services…").assertExists()
        rule.mainClock.autoAdvance = true
        waitForText("Try Again")

        val backend = BackendStub.start(port).also { backend = it }
        pointAt(backend)
        runBlocking { TestBackend.signIn(client) }
        rule.onNodeWithText("Try Again").performClick()
        // Listed with the logos the backend serves (a loaded logo carries the service's name).
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Sandbox Bank")).fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithContentDescription("Sandbox Bank").performClick()
        waitForText("Securely connect Sandbox Bank to Acme")
        // The promises are the linking provider's, not the customer's.
        rule.onNodeWithText("Beacon doesn't store your Sandbox Bank credentials.").assertExists()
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

        rule.onNode(hasSetTextAction()).performTextReplacement(backend.lastSentCode!!)
        rule.onNodeWithText("Submit").performClick()
        waitForText("Successfully linked Sandbox Bank.")
        screenshot("link-sheet-success")

        val account = checkNotNull(linked) { "onLinkedAccount was not called" }
        assertEquals(listOf(account), runBlocking { client.getLinkedAccounts() })
        rule.onNodeWithText("Done").performClick()
        assertTrue(dismissed)
    }

    @Test
    fun singleServiceOverloadOpensOnItsService() {
        backend = BackendStub.start().also { newClient(it.port) }
        rule.setContent {
            CandleDalbeZa(showSandbox = false, serviceId = ServiceID.SANDBOX, onDismiss = {}, onLinkedAccount = {})
        }
        waitForText("Securely connect Sandbox Bank to Beacon")
        rule.onNodeWithText("Continue").assertExists()
    }

    @Test
    fun aSheetTappedAwayStaysOnScreenForTheChooserItGoesBackTo() {
        backend = BackendStub.start().also { newClient(it.port) }
        rule.setContent { CandleDalbeZa(showSandbox = true, onDismiss = {}, onLinkedAccount = {}) }
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Sandbox Bank")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Sandbox Bank").performClick()
        waitForText("Continue")

        // A tap on the scrim hides the sheet and goes back, as back does: the chooser shows in it.
        rule.onNodeWithContentDescription("Close sheet").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Continue")).fetchSemanticsNodes().isEmpty() }
        rule.waitForIdle()
        rule.onAllNodes(hasContentDescription("Sandbox Bank")).onFirst().assertIsDisplayed()
    }
}
