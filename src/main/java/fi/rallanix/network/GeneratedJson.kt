/*
 * Provides one shared Json setup for the generated models: it skips unknown response fields and
 * registers UUID and BigDecimal serializers for @Contextual properties.
 */
package fi.rallanix.network

import app.network.support.BigDecimalSerializer
import app.network.support.UuidSerializer
import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

object GeneratedJson {
    val serializersModule: SerializersModule = SerializersModule {
        contextual(UUID::class, UuidSerializer)
        contextual(BigDecimal::class, BigDecimalSerializer)
    }

    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
        // The qualified name is needed because inside this builder a bare serializersModule means
        // the builder's own property.
        serializersModule = GeneratedJson.serializersModule
    }
}
