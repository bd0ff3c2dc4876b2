/*
 * The flow's last step: an icon, a title and an optional message. LinkSuccessContent and
 * LinkErrorContent are the link sheet's success and error screens built on it, each with a button
 * that closes the sheet.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.LinkedAccount
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.components.CandlePrimaryButton
import fi.rallanix.ui.models.UiError
import fi.rallanix.ui.models.linkSuccessTitle
import fi.rallanix.ui.models.parseColor
import fi.rallanix.ui.theme.CandleTokens

/**
 * Only presentational: the badge, title and optional text are stacked and centred in a full-width
 * column with 12 dp between them, and any action is emitted by the caller after this view.
 */
@Composable
fun TerminalStateView(title: String, supportingText: String?, icon: ImageVector, iconTint: Color) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An accent that failed to parse (Unspecified) falls back to the theme's primary colour.
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(iconTint.takeOrElse { MaterialTheme.colorScheme.primary }, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // White is drawn on whatever colour the badge gets, the primary fallback included. The
            // icon has no content description because the title carries the meaning.
            Icon(icon, contentDescription = null, tint = Color.White)
        }
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // A null message leaves the Text out entirely, so the column gets no empty row and no
        // extra 12 dp gap.
        if (supportingText != null) {
            Text(text = supportingText, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        }
    }
}

/** [linkedAccount] is the account just linked; the screen names its service. */
@Composable
fun LinkSuccessContent(service: Service, linkedAccount: LinkedAccount, onDone: () -> Unit) {
    // The title comes from the linked account's own service, while the badge colour comes from the
    // service argument's accent.
    TerminalStateView(
        title = linkSuccessTitle(linkedAccount.service),
        supportingText = null,
        icon = Icons.Default.Check,
        iconTint = parseColor(service.accentColor),
    )
    // Neither this function nor the view wraps the two in a container, so the button is laid out
    // by whatever layout calls LinkSuccessContent.
    CandlePrimaryButton(title = "Done", onClick = onDone)
}

@Composable
fun LinkErrorContent(@Suppress("UNUSED_PARAMETER") service: Service, error: UiError, onPrimaryAction: () -> Unit) {
    // The error's own title and message fill the view. The badge uses the fixed error token, not
    // the service's accent.
    TerminalStateView(
        title = error.title,
        supportingText = error.message,
        icon = Icons.Default.Close,
        iconTint = CandleTokens.error,
    )
    // The label stays "Close" for every error, and the only action offered is onPrimaryAction.
    CandlePrimaryButton(title = "Close", onClick = onPrimaryAction)
}
