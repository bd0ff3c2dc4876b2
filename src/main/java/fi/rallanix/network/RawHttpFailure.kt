/*
 * Classifies why a raw HTTP call failed, with each kind carrying a text description or reason
 * instead of an exception object.
 */
package fi.rallanix.network

/** Classified HTTP failure kinds. */
sealed interface RawHttpFailure {
    data class Serialization(val causeDescription: String) : RawHttpFailure
    data class Network(val causeDescription: String) : RawHttpFailure
    data class Unexpected(val causeDescription: String) : RawHttpFailure
    data class LocalValidation(val reason: String) : RawHttpFailure
}
