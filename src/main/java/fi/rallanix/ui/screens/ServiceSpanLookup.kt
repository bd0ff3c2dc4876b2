/*
 * Turns a per-item span function into the index-based form a lazy grid span lookup uses, passing
 * the grid's span scope through as block's receiver.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ServiceSpanLookup(
    val block: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        block(scope, items[index])
}
