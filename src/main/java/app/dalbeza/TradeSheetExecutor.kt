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
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.ui.screens.ExecutionState as TradeExecutionSheetState
import kotlinx.coroutines.CoroutineScope

object TradeSheetExecutor { suspend fun executeTrade(client: Candle.Client, quote: TradeQuote, copy: TradeSheetCopy, onExecuted: (Any?) -> Unit, onDismiss: () -> Unit, state: MutableState<TradeExecutionSheetState>) { TradeExecutionSheet.executeTrade(client, quote, copy, onExecuted, onDismiss, state) } }

// TradeExecutionSheetContent launches TradeSheetExecutor(...) as the coroutine body that runs the trade.
operator fun TradeSheetExecutor.invoke(client: Candle.Client?, quote: TradeQuote, copy: TradeSheetCopy, onResult: (Result<Trade>) -> Unit, onCancel: () -> Unit, executionState: MutableState<TradeExecutionSheetState>): suspend CoroutineScope.() -> Unit = { TradeExecutionSheet.executeTrade(client, quote, copy, onResult, onCancel, executionState) }
