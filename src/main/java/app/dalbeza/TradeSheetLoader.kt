/*
 * Wraps TradeExecutionSheet.executeTrade, passing the client, quote, copy, both callbacks and the
 * sheet state straight through so the trade runs from this package.
 */
package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.ui.models.TradeSheetCopy
import fi.rallanix.ui.screens.TradeExecutionSheet

object TradeSheetLoader { suspend fun executeTrade(client: Candle.Client, quote: TradeQuote, copy: TradeSheetCopy, onExecuted: (Any?) -> Unit, onDismiss: () -> Unit, state: MutableState<TradeExecutionSheetState>) { TradeExecutionSheet.executeTrade(client, quote, copy, onExecuted, onDismiss, state) } }
