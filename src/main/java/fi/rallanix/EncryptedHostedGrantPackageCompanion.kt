/*
 * Returns the shared EncryptedHostedGrantPackageSerializer object from a companion-style
 * serializer() function.
 */
package fi.rallanix

import kotlinx.serialization.KSerializer

object EncryptedHostedGrantPackageCompanion {
    fun serializer(): KSerializer<EncryptedHostedGrantPackage> = EncryptedHostedGrantPackageSerializer
}
