/*
 * Converts an EncryptedHostedGrantPackage to and from a kotlinx.serialization structure of four
 * string elements: alg, ciphertext, encryptedKey and iv. serialize writes the elements in
 * descriptor index order. deserialize reads them back either in that fixed order or by index, then
 * builds the package. Both directions share one descriptor, so indices 0 to 3 must match the field
 * order in each method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fi.rallanix

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
object EncryptedHostedGrantPackageSerializer : GeneratedSerializer<EncryptedHostedGrantPackage> {
    /**
     * The algorithm property is written under the serial name "alg", and formats see only the
     * serial names given here.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("fi.rallanix.Candle.Client.EncryptedHostedGrantPackage") {
        element<String>("alg")
        element<String>("ciphertext")
        element<String>("encryptedKey")
        element<String>("iv")
    }
    override fun serialize(encoder: Encoder, value: EncryptedHostedGrantPackage) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.algorithm)
        encodeStringElement(descriptor, 1, value.ciphertext)
        encodeStringElement(descriptor, 2, value.encryptedKey)
        encodeStringElement(descriptor, 3, value.iv)
    }
    override fun deserialize(decoder: Decoder): EncryptedHostedGrantPackage = decoder.decodeStructure(descriptor) {
        var algorithm: String? = null
        var ciphertext: String? = null
        var encryptedKey: String? = null
        var iv: String? = null

        // When the format reports sequential decoding, all four elements arrive in index order, so
        // no index loop is needed.
        if (decodeSequentially()) {
            algorithm = decodeStringElement(descriptor, 0)
            ciphertext = decodeStringElement(descriptor, 1)
            encryptedKey = decodeStringElement(descriptor, 2)
            iv = decodeStringElement(descriptor, 3)
        } else {
            while (true) {
                // An index outside 0 to 3 throws UnknownFieldException, and a repeated index
                // overwrites the earlier value.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> algorithm = decodeStringElement(descriptor, index)
                    1 -> ciphertext = decodeStringElement(descriptor, index)
                    2 -> encryptedKey = decodeStringElement(descriptor, index)
                    3 -> iv = decodeStringElement(descriptor, index)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // An element that never arrived leaves its local null, so the !! throws
        // NullPointerException instead of building a partial package.
        EncryptedHostedGrantPackage(algorithm = algorithm!!, ciphertext = ciphertext!!, encryptedKey = encryptedKey!!, iv = iv!!)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),String.serializer(),String.serializer(),String.serializer())
}
