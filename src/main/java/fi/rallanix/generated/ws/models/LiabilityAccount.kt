/*
 * Describes a liability account with its credit details as a serializable Account; only the
 * description and opening date may be missing from input, and both then default to null.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When an Account is encoded polymorphically, this name marks the value as this subtype.
 */
@SerialName("liability")
@Serializable
data class LiabilityAccount(
    @SerialName("creditInformation")
    val creditInformation: AccountCreditInformation,
    @SerialName("id")
    val id: String,

    @SerialName("displayName")
    override val displayName: String,

    @SerialName("accountDescription")
    override val accountDescription: String? = null,

    @SerialName("institutionName")
    override val institutionName: String,

    @SerialName("currencyCode")
    override val currencyCode: String,

    @SerialName("openingDate")
    override val openingDate: String? = null,
) : Account
