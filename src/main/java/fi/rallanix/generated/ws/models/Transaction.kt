/*
 * Holds one transaction as decoded from or encoded to JSON by kotlinx.serialization, with each
 * property bound to its JSON key through its SerialName, and dates and the exchange rate kept as
 * unparsed strings.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default must be present in the input or decoding throws; those defaulting
 * to null may be absent, and with a default Json configuration they are left out on encoding while
 * still null.
 */
@Serializable

data class Transaction (

    @SerialName(value = "id")
    val id: kotlin.String,

    @SerialName(value = "accountID")
    val accountID: kotlin.String,

    @SerialName(value = "transactionAmount")
    val transactionAmount: CurrencyAmount,

    @SerialName(value = "foreignCurrencyAmount")
    val foreignCurrencyAmount: CurrencyAmount? = null,

    @SerialName(value = "creditDebitIndicator")
    val creditDebitIndicator: CreditDebitIndicator,

    @SerialName(value = "transactionDescription")
    val transactionDescription: kotlin.String,

    @SerialName(value = "originalTransactionDescription")
    val originalTransactionDescription: kotlin.String,

    @SerialName(value = "merchantCategoryCode")
    val merchantCategoryCode: kotlin.Int? = null,

    @SerialName(value = "merchantName")
    val merchantName: kotlin.String? = null,

    @SerialName(value = "transactionType")
    val transactionType: TransactionType,

    @SerialName(value = "status")
    val status: TransactionStatus,

    @SerialName(value = "transactionDate")
    val transactionDate: kotlin.String,

    @SerialName(value = "postedDate")
    val postedDate: kotlin.String? = null,

    @SerialName(value = "foreignCurrencyExchangeRate")
    val foreignCurrencyExchangeRate: kotlin.String? = null

)
