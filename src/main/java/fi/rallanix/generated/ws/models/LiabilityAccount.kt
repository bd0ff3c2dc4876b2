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
    val displayName: String,

    @SerialName("accountDescription")
    val accountDescription: String? = null,

    @SerialName("institutionName")
    val institutionName: String,

    @SerialName("currencyCode")
    val currencyCode: String,

    @SerialName("openingDate")
    val openingDate: String? = null,
) : Account
