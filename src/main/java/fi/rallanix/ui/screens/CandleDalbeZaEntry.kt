/*
 * The link sheet under the argument names the public entries in ui/CandleUi.kt pass: each one is
 * handed to the screen's parameter that holds it. The customer's name is the sheet's title (the
 * business the disclaimer connects the service to), the requested services are the chooser's
 * options with SANDBOX added when the sandbox is shown, and the sheet opens visible, dismissible,
 * with no caller-made state. showDynamicLoading and showHeader have no place in the screen.
 */
package fi.rallanix.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.PresentationStyle

@Suppress("UNUSED_PARAMETER")
@Composable
internal fun CandleDalbeZa(
    showSandbox: Boolean,
    serviceId: ServiceID?,
    services: List<ServiceID>?,
    showDynamicLoading: Boolean = false,
    customerName: String?,
    cornerRadiusDp: Dp,
    showHeader: Boolean,
    presentationStyle: PresentationStyle?,
    presentationBackground: Color,
    onDismiss: () -> Unit,
    onLinkedAccount: (LinkedAccount) -> Unit,
) {
    CandleDalbeZa(
        title = customerName,
        visible = true,
        serviceId = serviceId,
        preferredServiceId = null,
        initialFlowState = null,
        initialInput = null,
        autoSubmit = false,
        services = null,
        captchaState = null,
        background = presentationBackground,
        presentationStyle = presentationStyle ?: PresentationStyle.Sheet,
        cornerRadius = cornerRadiusDp,
        dismissible = true,
        options = services.orEmpty() + listOfNotNull(ServiceID.SANDBOX.takeIf { showSandbox }),
        onDismiss = onDismiss,
        enabled = false,
        onLinked = onLinkedAccount,
    )
}
