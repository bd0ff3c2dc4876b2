/*
 * Serializable counterparty holding one Service, tagged "service" when encoded polymorphically.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("service")
data class ServiceCounterparty(

    @SerialName("service")
    val service: Service,

) : Counterparty
