/*
 * Fetches the asset account for the quote's quoteAsset through
 * TradeExecutionSheet.fetchAssetAccount, and returns null whenever that call does.
 */
package app.dalbeza

import fi.rallanix.Candle
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.ui.screens.TradeExecutionSheet

object QuoteAssetFetch { suspend fun assetAccount(quote: TradeQuote, client: Candle.Client): AssetAccount? = TradeExecutionSheet.fetchAssetAccount(client, quote.quoteAsset) }
