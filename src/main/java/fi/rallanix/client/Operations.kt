/*
 * Inputs of the client's account and trade reads: the path of one linked account or asset account,
 * and the filters of the asset-account and trade lists, each kind filter with its wire value.
 */
package fi.rallanix.client

import java.util.UUID

/**
 * Nesting each operation's inputs under its own object lets the names Path and Query repeat
 * without clashing, as in Operations.GetTrades.Input.Query. Every enum constant carries a
 * lowercase string in value that is separate from the constant's Kotlin name, so a caller has to
 * read value instead of relying on name or toString.
 */
object Operations {
    object GetLinkedAccount {
        object Input {
            data class Path(val accountId: UUID)
        }
    }

    object DeleteLinkedAccount {
        object Input {
            data class Path(val accountId: UUID)
        }
    }

    object GetAssetAccount {
        object Input {
            /**
             * The nested asset kind enum has the same four values as AssetKind but is a distinct
             * type, so a constant of one can't be passed where the other is expected.
             */
            data class Path(val linkedAccountID: UUID, val assetKind: AssetKindPayload, val accountID: String) {
                enum class AssetKindPayload(val value: String) { FIAT("fiat"), STOCK("stock"), CRYPTO("crypto"), TRANSPORT("transport") }
            }
        }
    }

    object GetAssetAccounts {
        object Input {
            data class Query(val linkedAccountId: String? = null, val assetKind: AssetKind? = null)
        }
    }

    object GetTrades {
        object Input {
            /**
             * Every filter defaults to null, so Query() with no arguments sets none of them.
             */
            data class Query(
                val linkedAccountId: String? = null,
                val dateTimeSpan: String? = null,
                val gainedAssetKind: TradeAssetKind? = null,
                val lostAssetKind: TradeAssetKind? = null,
                val counterpartyKind: CounterpartyKind? = null,
            )
        }
    }

    enum class AssetKind(val value: String) { FIAT("fiat"), STOCK("stock"), CRYPTO("crypto"), TRANSPORT("transport") }

    enum class TradeAssetKind(val value: String) {
        FIAT("fiat"), STOCK("stock"), CRYPTO("crypto"), TRANSPORT("transport"), EVENT("event"),
        MESSAGE_THREAD("message_thread"), OTHER("other"), NOTHING("nothing"),
    }

    enum class CounterpartyKind(val value: String) { MERCHANT("merchant"), USER("user"), SERVICE("service") }
}
