/*
 * Carries the URL an app should open for a push-based challenge, one JSON variant of
 * ChallengeRequest.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The tag push_app selects this class when a ChallengeRequest is decoded polymorphically.
 */
@Serializable
@SerialName("push_app")
@JsonClassDiscriminator("challengeType")
public data class ChallengePushAppRequest(public val openAppURL: String) : ChallengeRequest
