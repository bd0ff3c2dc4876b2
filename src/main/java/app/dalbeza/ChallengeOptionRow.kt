/*
 * One row of the challenge options list: "Resend" for the type on screen, "Use" for another.
 */
package app.dalbeza

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.ChallengeRequestResponse
import fi.rallanix.generated.http.models.ChallengeType
import fi.rallanix.ui.models.challengeHelpLabel
import fi.rallanix.ui.models.challengeType

/**
 * Shows the label for one challenge type. It takes no click handler, and its modifier only fills
 * the width and pads the text.
 */
@Composable
fun ChallengeOptionRow(type: ChallengeType, response: ChallengeRequestResponse) {
    // challengeHelpLabel gets both this row's type and the type the response currently asks for,
    // so the same row type can read differently depending on the active challenge.
    Text(
        text = challengeHelpLabel(type, response.request.challengeType),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        style = MaterialTheme.typography.bodyMedium,
    )
}
