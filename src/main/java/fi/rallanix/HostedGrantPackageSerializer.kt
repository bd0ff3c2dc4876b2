/*
 * Converts a HostedGrantPackage to and from a structure holding a grant token, a UserSessionState,
 * a user ID under the name userID, and an optional nullable privacyToken. Both directions share
 * one descriptor, and indices 0 to 3 tie each field to its element. The session state is handled
 * by UserSessionState's own serializer, and the other fields are strings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fi.rallanix

import fi.rallanix.generated.http.models.UserSessionState
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object HostedGrantPackageSerializer : GeneratedSerializer<HostedGrantPackage> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("fi.rallanix.Candle.Client.HostedGrantPackage") {
        element<String>("grantToken")
        element<UserSessionState>("sessionState")
        element<String>("userID")
        // Marked optional, so input that leaves out privacyToken still decodes, with the token
        // left null.
        element<String?>("privacyToken", isOptional = true)
    }
    override fun serialize(encoder: Encoder, value: HostedGrantPackage) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.grantToken)
        encodeSerializableElement(descriptor, 1, UserSessionState.serializer(), value.sessionState)
        encodeStringElement(descriptor, 2, value.userId)
        // A null privacyToken is left out of the output unless the format asks for defaults to be
        // encoded. When it is encoded, null is written explicitly.
        if (shouldEncodeElementDefault(descriptor, 3) || value.privacyToken != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.privacyToken)
    }
    override fun deserialize(decoder: Decoder): HostedGrantPackage = decoder.decodeStructure(descriptor) {
        var grantToken: String? = null
        var sessionState: UserSessionState? = null
        var userId: String? = null
        var privacyToken: String? = null

        if (decodeSequentially()) {
            grantToken = decodeStringElement(descriptor, 0)
            // The current sessionState, still null at this point, is passed as the previous value
            // that the element serializer may merge into.
            sessionState = decodeSerializableElement(descriptor, 1, UserSessionState.serializer(), sessionState)
            userId = decodeStringElement(descriptor, 2)
            privacyToken = decodeNullableSerializableElement(descriptor, 3, String.serializer(), privacyToken)
        } else {
            while (true) {
                // Unknown indices throw UnknownFieldException, and input that ends early leaves
                // the missing elements null.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> grantToken = decodeStringElement(descriptor, index)
                    1 -> sessionState = decodeSerializableElement(descriptor, index, UserSessionState.serializer(), sessionState)
                    2 -> userId = decodeStringElement(descriptor, index)
                    3 -> privacyToken = decodeNullableSerializableElement(descriptor, index, String.serializer(), privacyToken)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Required fields use !! and throw NullPointerException when absent; only privacyToken may
        // stay null.
        HostedGrantPackage(grantToken = grantToken!!, sessionState = sessionState!!, userId = userId!!, privacyToken = privacyToken)
    }
    /**
     * The order here must match the descriptor indices, and the fourth serializer is made nullable
     * to match String?.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),UserSessionState.serializer(),String.serializer(),String.serializer().nullable)
}
