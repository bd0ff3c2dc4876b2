/*
 * Serializable stock account pairing a service account ID, kind, nickname and linked account UUID
 * with its Service.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When encoded polymorphically as an AssetAccount, the discriminator value is "stock"; every field
 * is required because none has a default.
 */
@Serializable
@SerialName("stock")
data class StockAccount(

    @SerialName("serviceAccountID")
    val serviceAccountID: String,

    @SerialName("accountKind")
    val accountKind: FinancialAccountKind,

    @SerialName("nickname")
    val nickname: String,

    // Uses whatever UUID serializer is registered in the serializers module.
    @SerialName("linkedAccountID")
    @Contextual
    val linkedAccountID: UUID,

    @SerialName("service")
    val service: Service,

) : AssetAccount
