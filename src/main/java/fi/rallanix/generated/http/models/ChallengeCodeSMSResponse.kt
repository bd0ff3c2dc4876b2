/*
 * Answers an SMS code challenge with the entered code, under the same code_sms tag as the request.
 */
package fi.rallanix.generated.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("code_sms")
public data class ChallengeCodeSMSResponse(
    @SerialName("code")
    val code: String,
) : ChallengeResponse
