/*
 * Expands the given Material 3 sheet, suspending until SheetState.show has finished.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.dalbeza

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

class ShowSheetEffect(
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.show()
    }
}
