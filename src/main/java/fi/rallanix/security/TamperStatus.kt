/*
 * Holds the tamper signals and derives a block decision and a comma-separated reason list from
 * them.
 */
package fi.rallanix.security

data class TamperStatus(
    val rooted: Boolean,
    val debuggable: Boolean,
    val debuggerAttached: Boolean,
    val fridaLikeArtifact: Boolean,
) {
    val blocked: Boolean
        get() = rooted || debuggerAttached || fridaLikeArtifact

    val reason: String
        get() =
            buildList {
                if (rooted) add("root_detected")
                if (debuggerAttached) add("debugger_attached")
                if (fridaLikeArtifact) add("frida_artifact_detected")
            }.joinToString(",").ifBlank { "none" }
}
