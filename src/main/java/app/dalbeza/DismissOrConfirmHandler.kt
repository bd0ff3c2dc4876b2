/*
 * Turns CandleDalbeZa.dismissOrConfirm into a plain callback, passing the dismiss action plus
 * the dialog and confirm states as they are when it is invoked.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.ui.screens.CandleDalbeZa

class DismissOrConfirmHandler(
    private val onDismiss: () -> Unit,
    private val dialogState: MutableState<*>,
    private val confirmState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        CandleDalbeZa.dismissOrConfirm(onDismiss, dialogState, confirmState)
    }
}
