/*
 * Returns the shared HostedGrantPackageSerializer object from a companion-style serializer()
 * function.
 */
package fi.rallanix

import kotlinx.serialization.KSerializer

object HostedGrantPackageCompanion {
    fun serializer(): KSerializer<HostedGrantPackage> = HostedGrantPackageSerializer
}
