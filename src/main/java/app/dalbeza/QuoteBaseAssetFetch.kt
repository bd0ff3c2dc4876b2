/*
 * Fetches the asset account for the quote's baseAsset through
 * TradeExecutionSheet.fetchAssetAccount, and returns null whenever that call does.
 */
package app.dalbeza

import fi.rallanix.Candle
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.ui.screens.TradeExecutionSheet

object QuoteBaseAssetFetch { suspend fun assetAccount(quote: TradeQuote, client: Candle.Client): AssetAccount? = TradeExecutionSheet.fetchAssetAccount(client, quote.baseAsset) }
