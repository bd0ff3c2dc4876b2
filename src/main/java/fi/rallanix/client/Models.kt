/*
 * Derives references and linked account ids from trade assets, quotes and trades. Each concrete
 * asset maps to its matching ref, which carries the asset's serviceTradeID and linkedAccountID.
 * OtherAsset and NothingAsset are returned unchanged as their own ref. Trade.ref builds on
 * TradeAsset.ref for both sides, and TradeQuote.linkedAccountID builds on linkedAccountIDOrNull.
 */
package fi.rallanix.client

import fi.rallanix.generated.http.models.CryptoAsset
import fi.rallanix.generated.http.models.CryptoAssetRef
import fi.rallanix.generated.http.models.EventAsset
import fi.rallanix.generated.http.models.EventAssetRef
import fi.rallanix.generated.http.models.FiatAsset
import fi.rallanix.generated.http.models.FiatAssetRef
import fi.rallanix.generated.http.models.FriendRequestAsset
import fi.rallanix.generated.http.models.FriendRequestAssetRef
import fi.rallanix.generated.http.models.MessageThreadAsset
import fi.rallanix.generated.http.models.MessageThreadAssetRef
import fi.rallanix.generated.http.models.NothingAsset
import fi.rallanix.generated.http.models.OtherAsset
import fi.rallanix.generated.http.models.StockAsset
import fi.rallanix.generated.http.models.StockAssetRef
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeAsset
import fi.rallanix.generated.http.models.TradeAssetRef
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TradeRef
import fi.rallanix.generated.http.models.TransportAsset
import fi.rallanix.generated.http.models.TransportAssetRef

import java.util.UUID

/**
 * For MessageThreadAsset, requireNotNull throws IllegalArgumentException when the asset has no
 * serviceTradeID.
 */
val TradeAsset.ref: TradeAssetRef
    get() = when (this) {
        is FiatAsset ->
            FiatAssetRef(serviceTradeID = serviceTradeID, linkedAccountID = linkedAccountID)

        is CryptoAsset ->
            CryptoAssetRef(serviceTradeID = serviceTradeID, linkedAccountID = linkedAccountID)

        is StockAsset ->
            StockAssetRef(serviceTradeID = serviceTradeID, linkedAccountID = linkedAccountID)

        is TransportAsset ->
            TransportAssetRef(serviceTradeID = serviceTradeID, linkedAccountID = linkedAccountID)

        is EventAsset ->
            EventAssetRef(serviceTradeID = serviceTradeID, linkedAccountID = linkedAccountID)

        is MessageThreadAsset ->
            MessageThreadAssetRef(serviceTradeID = requireNotNull(serviceTradeID), linkedAccountID = linkedAccountID)

        is FriendRequestAsset ->
            FriendRequestAssetRef(serviceTradeID = serviceTradeID, linkedAccountID = linkedAccountID)

        is OtherAsset -> OtherAsset
        is NothingAsset -> NothingAsset
    }

/**
 * Returns the primary side's id if present, otherwise the fallback's. For example, if primary is
 * an OtherAsset and fallback is a FiatAsset, the result is the fiat account id. It is null only
 * when neither side has an id.
 */
val TradeQuote.linkedAccountID: UUID?
    get() = primary.linkedAccountIDOrNull ?: fallback.linkedAccountIDOrNull

/**
 * Returns null for OtherAsset and NothingAsset, which have no linked account.
 */
val TradeAsset.linkedAccountIDOrNull: UUID?
    get() = when (this) {
        is FiatAsset -> linkedAccountID
        is CryptoAsset -> linkedAccountID
        is StockAsset -> linkedAccountID
        is TransportAsset -> linkedAccountID
        is EventAsset -> linkedAccountID
        is MessageThreadAsset -> linkedAccountID
        is FriendRequestAsset -> linkedAccountID
        is OtherAsset -> null
        is NothingAsset -> null
    }

/**
 * This throws whenever either side is a MessageThreadAsset without a serviceTradeID.
 */
val Trade.ref: TradeRef get() = TradeRef(from = from.ref, to = to.ref)
