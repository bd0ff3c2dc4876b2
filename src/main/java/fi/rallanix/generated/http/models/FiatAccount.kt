/*
 * A serializable fiat-currency account that implements AssetAccount and is tagged "fiat" under the
 * "assetKind" discriminator when encoded polymorphically.
 */
package fi.rallanix.generated.http.models

import java.math.BigDecimal
import java.util.UUID

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Balance and linkedAccountID need contextual serializers registered for BigDecimal and UUID;
 * balance, ach and wire default to null, so input may omit them.
 */
@Serializable @SerialName("fiat") @JsonClassDiscriminator("assetKind") data class FiatAccount(
    val serviceAccountID: String,
    val accountKind:      FinancialAccountKind,
    val nickname:         String,
    val currencyCode:   String,
                      @Contextual val balance:  BigDecimal? = null,
    val ach:            ACHDetails? = null,
    val wire:           WireDetails? = null,
                      @Contextual val linkedAccountID:  UUID,
    val service:          Service,
) : AssetAccount
