/*
 * Submits the chosen challenge type for a service. It passes the challenge request response,
 * client and callback to CandleDalbeZa.selectChallenge, along with the shared captcha, loading,
 * error and challenge states.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.screens.CandleDalbeZa
import fi.rallanix.ui.screens.CaptchaChallengeSession
import kotlinx.coroutines.CoroutineScope

class ChallengeEffect(
    private val service: Service,
    private val challengeResponse: ChallengeRequestResponse,
    private val challengeType: ChallengeType,
    private val client: Candle.Client,
    private val onCallback: Function1<*, *>,
    private val captchaState: MutableState<CaptchaChallengeSession?>,
    private val loadingState: MutableState<*>,
    private val errorState: MutableState<String?>,
    private val challengeState: MutableState<ChallengeRequestResponse?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // All the work happens in selectChallenge; this object only captures its arguments when it
        // is built.
        CandleDalbeZa.selectChallenge(
            client, onCallback, captchaState, loadingState,
            errorState, challengeState,
            service, challengeResponse, challengeType
        )
    }
}
