/*
 * Wraps a composable lambda so it can be emitted as column-scoped sheet content.
 */
package app.dalbeza

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class ModalSheetContent(
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        content()
    }
}
