/*
 * Serializable model of a crypto asset account that links to another account by UUID and records
 * its kind, nickname and service.
 */
package fi.rallanix.generated.http.models

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically as an AssetAccount, the serial name "crypto" is the type
 * discriminator that selects this class.
 */
@Serializable
@SerialName("crypto")
data class CryptoAccount(
    @SerialName("serviceAccountID")
    val serviceAccountID: String,
    @SerialName("accountKind")
    val accountKind: FinancialAccountKind,
    @SerialName("nickname")
    val nickname: String,
    // Serialized through the UUID serializer registered in the serializers module
    @SerialName("linkedAccountID")
    val linkedAccountID: @Contextual UUID,
    @SerialName("service")
    val service: Service,
) : AssetAccount
