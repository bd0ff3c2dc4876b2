/*
 * Kind of an error reply saying the request body does not match the schema.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SchemaInvalidRequestErrorResponseKind {
    @SerialName("schema_invalid_request")
    SCHEMA_INVALID_REQUEST,
}
