/*
 * A no-argument callback that forwards the dismiss action, dialog state and confirm flag to
 * CandleDalbeZa.dismissOrConfirm on every call.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.ui.screens.CandleDalbeZa

class DismissOrConfirmCallback(
    private val onDismiss: () -> Unit,
    private val dialogState: MutableState<*>,
    private val confirmState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        CandleDalbeZa.dismissOrConfirm(onDismiss, dialogState, confirmState)
    }
}
