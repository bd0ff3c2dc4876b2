package app.dalbeza

import androidx.compose.runtime.MutableState
import fi.rallanix.Candle
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.TradeQuote
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Both accounts are fetched in parallel; each state is set as soon as its own result arrives.
object AccountLoader { suspend fun boundAccounts(quote: TradeQuote, client: Candle.Client, quoteAccountState: MutableState<AssetAccount?>, baseAccountState: MutableState<AssetAccount?>) = coroutineScope { val quoteAccount = async { QuoteAssetFetch.assetAccount(quote, client) }; val baseAccount = async { QuoteBaseAssetFetch.assetAccount(quote, client) }; quoteAccountState.value = quoteAccount.await(); baseAccountState.value = baseAccount.await() } }
