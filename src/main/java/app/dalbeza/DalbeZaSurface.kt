/*
 * Wraps the link sheet's content in a Material 3 Surface that fills all available width and
 * height, using a caller-supplied shape and container color. The class stores every value the
 * content needs when it is constructed. Calling it as a composable builds a DalbeZaContent from
 * those same values, except shape and color, and invokes it inside the Surface. The MutableState
 * holders are passed as references, so writes made by the content reach the caller that owns them.
 */
package app.dalbeza

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import fi.rallanix.Candle
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.LinkFlowState
import fi.rallanix.ui.models.PresentationStyle
import fi.rallanix.ui.screens.CaptchaChallengeState
import fi.rallanix.ui.screens.ServiceCatalogState

import kotlinx.coroutines.CoroutineScope

/**
 * The call below forwards these values by position, so reordering this list or that call without
 * the other would silently swap same-typed holders, such as the several MutableState<Boolean>
 * ones.
 */
internal class DalbeZaSurface(
    private val shape: Shape,
    private val containerColor: Color,
    private val style: PresentationStyle,
    private val isFullScreenState: MutableState<Boolean>,
    private val dismissState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val retryCounter: MutableState<Int>,
    private val items: List<DalbeZaItem>,
    private val includeAllServices: Boolean,
    private val searchQuery: MutableState<String>,
    private val selectedServiceId: MutableState<ServiceID?>,
    private val linkFlowState: MutableState<LinkFlowState>,
    private val initialFlowState: LinkFlowState,
    private val inputText: MutableState<String>,
    private val captchaState: MutableState<CaptchaChallengeState>,
    private val initialCaptchaState: CaptchaChallengeState,
    private val errorState: MutableState<String?>,
    private val pendingState: MutableState<Boolean>,
    private val challengeResponseState: MutableState<ChallengeRequestResponse?>,
    private val url: String,
    private val showHelp: Boolean,
    private val scope: CoroutineScope,
    private val client: Candle.Client,
    private val onResult: (DalbeZaResult) -> Unit,
    private val serviceId: ServiceID,
    private val catalogState: MutableState<ServiceCatalogState>,
) {
    /**
     * Declared as the invoke operator, so an instance is rendered by calling it like a function,
     * for example surface().
     */
    @Composable
    operator fun invoke() {
        // Both elevations are zero and the border is null, so the sheet's look comes only from
        // shape and containerColor, with no tonal tint or shadow.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            shape = shape,
            color = containerColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null,
        ) {
            // A new DalbeZaContent is built on each recomposition and called at once through the
            // trailing parentheses, so nothing from it is kept between recompositions.
            DalbeZaContent(
                style,
                isFullScreenState,
                dismissState,
                onDismiss,
                retryCounter,
                items,
                includeAllServices,
                searchQuery,
                selectedServiceId,
                linkFlowState,
                initialFlowState,
                inputText,
                captchaState,
                initialCaptchaState,
                errorState,
                pendingState,
                challengeResponseState,
                url,
                showHelp,
                scope,
                client,
                onResult,
                serviceId,
                catalogState,
            )()
        }
    }

}
