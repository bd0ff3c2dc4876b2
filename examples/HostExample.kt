/*
 * Runs the example host app under Robolectric (the Android host): starts the backend replacement on
 * this machine, points the SDK at it, launches HostActivity, and plays the user on its screens: the
 * link sheet (a service, the disclaimer, the password challenge) and then the trade sheet for a
 * quote. HostActivity prints each step's result; screenshots of the sheets go to target/.
 * README: mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package examples

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.BackendStub

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HostExample {
    private lateinit var backend: BackendStub

    /** Starts the backend replacement and points the SDK at it before the host app starts. */
    private val startBackend = object : ExternalResource() {
        override fun before() {
            backend = BackendStub.start()
            System.setProperty("rallanix.apiUrl", backend.httpUrl)
            System.setProperty("rallanix.otlpEndpoint", backend.otlpUrl)
            System.setProperty("rallanix.wsHost", backend.wssHost)
            System.setProperty("rallanix.wsCertHash", backend.certHash.removePrefix("sha256/"))
        }

        override fun after() = backend.stop()
    }

    val rule = createAndroidComposeRule<HostActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(startBackend).around(rule)

    private fun waitFor(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(text) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty() }

    // The host's window drawn into a bitmap (Compose's captureToImage waits for a redraw Robolectric does not signal).
    private fun screenshot(name: String) {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target").mkdirs()
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[example] screenshot: target/$name.png")
    }

    @Test
    fun hostAppLinksAnAccountAndTrades() {
        waitFor("Sandbox Bank")
        rule.onNodeWithContentDescription("Sandbox Bank").performClick()
        waitFor("Continue")
        rule.onNodeWithText("Continue").performClick()
        waitFor("Enter Password")
        rule.onNode(hasSetTextAction()).performTextReplacement("sandbox-password")
        screenshot("example-link-sheet")
        rule.onNodeWithText("Submit").performClick()

        waitFor("Submit")
        screenshot("example-trade-sheet")
        rule.onNodeWithText("Submit").performClick()
        waitFor("Trade Executed")
        screenshot("example-trade-done")
    }
}
