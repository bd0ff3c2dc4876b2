/*
 * Builds composable lambdas from plain parameter types, so code outside Compose can get the link
 * and trade-execution sheets. Each lambda does nothing until a composition invokes it. When
 * invoked, it calls the CandleUi composables after turning a float radius into Dp and a nullable
 * ARGB long into a Color.
 */
package fi.rallanix.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.ui.models.PresentationStyle

object CandleUiContent {

    /**
     * Exposed as a static method for Java callers. A null background becomes Color.Unspecified,
     * and cornerRadiusDp 16f becomes 16.dp. All other arguments are passed through unchanged.
     */
    @JvmStatic
    fun candleDalbeZa(
        services: List<ServiceID>,
        showSandbox: Boolean,
        customerName: String?,
        cornerRadiusDp: Float,
        showDynamicLoading: Boolean,
        presentationStyle: PresentationStyle,
        presentationBackgroundArgb: Long?,
        onDismiss: () -> Unit,
        onLinkedAccount: (LinkedAccount) -> Unit
    ): @Composable () -> Unit = {
        CandleDalbeZa(
            showSandbox = showSandbox,
            services = services,
            customerName = customerName,
            cornerRadiusDp = cornerRadiusDp.dp,
            showDynamicLoading = showDynamicLoading,
            presentationStyle = presentationStyle,
            presentationBackground = presentationBackgroundArgb?.let { Color(it) } ?: Color.Unspecified,
            onDismiss = onDismiss,
            onLinkedAccount = onLinkedAccount
        )
    }

    /**
     * This entry point always passes showSandbox as false. A null quote is forwarded unchanged,
     * and the background is converted the same way as in candleDalbeZa.
     */
    @JvmStatic
    fun candleTradeExecutionSheet(
        quote: TradeQuote?,
        presentationBackgroundArgb: Long?,
        onDismiss: () -> Unit,
        onComplete: (Result<Trade>) -> Unit
    ): @Composable () -> Unit = {
        CandleTradeExecutionSheet(
            quote = quote,
            showSandbox = false,
            presentationBackground = presentationBackgroundArgb?.let { Color(it) } ?: Color.Unspecified,
            onDismiss = onDismiss,
            onComplete = onComplete
        )
    }
}
