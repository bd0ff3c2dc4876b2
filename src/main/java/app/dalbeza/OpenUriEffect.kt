/*
 * Opens the stored URL through the Compose URI handler, then clears the shared captcha session
 * state and plays a text-handle haptic tick.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.UriHandler
import fi.rallanix.ui.screens.CaptchaChallengeSession
import kotlinx.coroutines.CoroutineScope

class OpenUriEffect(
    private val haptic: HapticFeedback,
    private val uriHandler: UriHandler,
    private val url: String,
    private val state: MutableState<CaptchaChallengeSession?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A link that cannot be opened is ignored.
        runCatching { uriHandler.openUri(url) }
        // This runs even when opening the link threw, so the session is cleared on every call.
        state.value = null
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
}
