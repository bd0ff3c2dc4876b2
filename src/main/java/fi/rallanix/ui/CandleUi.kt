/*
 * Public Compose entry points that forward to the screen composables in fi.rallanix.ui.screens,
 * filling defaults such as a 24.dp corner radius, Sheet presentation and an unspecified
 * background. Two CandleDalbeZa overloads take either a list of services or a single service ID,
 * and both call the same screen function with serviceId null or set. The trade sheet passes its
 * arguments straight through.
 */
package fi.rallanix.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.ui.models.PresentationStyle

/**
 * List-based overload: services may be null or empty as given by the caller.
 */
@Composable
fun CandleDalbeZa(
    showSandbox: Boolean,
    services: List<ServiceID>? = emptyList(),
    showDynamicLoading: Boolean = false,
    customerName: String? = null,
    cornerRadiusDp: Dp = 24.dp,
    showHeader: Boolean = true,
    presentationStyle: PresentationStyle? = PresentationStyle.Sheet,
    presentationBackground: Color = Color.Unspecified,
    onDismiss: () -> Unit,
    onLinkedAccount: (LinkedAccount) -> Unit,
) {
    // serviceId is always null here, so the screen works only from the services list.
    fi.rallanix.ui.screens.CandleDalbeZa(
        showSandbox = showSandbox,
        serviceId = null,
        services = services,
        showDynamicLoading = showDynamicLoading,
        customerName = customerName,
        cornerRadiusDp = cornerRadiusDp,
        showHeader = showHeader,
        presentationStyle = presentationStyle,
        presentationBackground = presentationBackground,
        onDismiss = onDismiss,
        onLinkedAccount = onLinkedAccount
    )
}

/**
 * Single-service overload; serviceId has no default and must be passed, though it may be null.
 */
@Composable
fun CandleDalbeZa(
    showSandbox: Boolean,
    serviceId: ServiceID?,
    customerName: String? = null,
    cornerRadiusDp: Dp = 24.dp,
    showDynamicLoading: Boolean = true,
    presentationStyle: PresentationStyle? = PresentationStyle.Sheet,
    presentationBackground: Color = Color.Unspecified,
    onDismiss: () -> Unit,
    onLinkedAccount: (LinkedAccount) -> Unit,
) {
    // services is derived from serviceId: null gives an empty list and an ID gives a one-element
    // list, so the screen always receives both forms.
    fi.rallanix.ui.screens.CandleDalbeZa(
        showSandbox = showSandbox,
        serviceId = serviceId,
        services = if (serviceId == null) emptyList() else listOf(serviceId),
        customerName = customerName,
        cornerRadiusDp = cornerRadiusDp,
        showDynamicLoading = showDynamicLoading,
        showHeader = true,
        presentationStyle = presentationStyle,
        presentationBackground = presentationBackground,
        onDismiss = onDismiss,
        onLinkedAccount = onLinkedAccount
    )
}

/**
 * showSandbox has no default here, and completion is reported as a Result<Trade> through
 * onComplete.
 */
@Composable
fun CandleTradeExecutionSheet(
    quote: TradeQuote?,
    showSandbox: Boolean,
    presentationBackground: Color = Color.Unspecified,
    onDismiss: () -> Unit,
    onComplete: (Result<Trade>) -> Unit,
) {
    fi.rallanix.ui.screens.CandleTradeExecutionSheet(
        quote = quote,
        visible = true,
        color = presentationBackground,
        onDismiss = onDismiss,
        onComplete = onComplete
    )
}
