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
    private val stateD: MutableState<Boolean>,
    private val stateE: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val stateG: MutableState<Int>,
    private val items: List<DalbeZaItem>,
    private val showLinks: Boolean,
    private val stateJ: MutableState<String>,
    private val stateK: MutableState<ServiceID?>,
    private val stateL: MutableState<LinkFlowState>,
    private val linkFlowState: LinkFlowState,
    private val stateN: MutableState<String>,
    private val stateO: MutableState<CaptchaChallengeState>,
    private val captchaState: CaptchaChallengeState,
    private val stateQ: MutableState<String?>,
    private val stateR: MutableState<Boolean>,
    private val stateS: MutableState<ChallengeRequestResponse?>,
    private val url: String,
    private val expanded: Boolean,
    private val scope: CoroutineScope,
    private val client: Candle.Client,
    private val onResult: (DalbeZaResult) -> Unit,
    private val serviceId: ServiceID,
    private val stateZ: MutableState<ServiceCatalogState>,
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
                stateD,
                stateE,
                onDismiss,
                stateG,
                items,
                showLinks,
                stateJ,
                stateK,
                stateL,
                linkFlowState,
                stateN,
                stateO,
                captchaState,
                stateQ,
                stateR,
                stateS,
                url,
                expanded,
                scope,
                client,
                onResult,
                serviceId,
                stateZ,
            )()
        }
    }

}
