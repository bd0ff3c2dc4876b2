/*
 * Carries optional limit and offset paging values; an omitted value decodes as null.
 */
package fi.rallanix.generated.ws.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Query(
    @SerialName("limit")
    val limit: Int? = null,

    @SerialName("offset")
    val offset: Int? = null,
)
