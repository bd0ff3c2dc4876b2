/*
 * The disclaimer step: the two logos, the heading, the three promise cards and the privacy policy
 * line from disclaimerCopy, then the Continue button that starts linking (AutoStartLinking).
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import fi.rallanix.generated.http.models.Service
import fi.rallanix.ui.components.CandlePrimaryButton
import fi.rallanix.ui.components.IconHeaders
import fi.rallanix.ui.models.disclaimerCopy
import fi.rallanix.ui.theme.candleActionRowBackground

/**
 * [sheetTitle] is the business the user connects the service to; null or empty gives the default
 * wording.
 */
@Composable
fun DisclaimerView(sheetTitle: String?, service: Service) {
    val copy = disclaimerCopy(sheetTitle?.ifEmpty { null }, service)
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconHeaders(service, iconSize = 56.dp)
        Text(
            text = copy.heading,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        copy.cards.forEach { card ->
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.candleActionRowBackground,
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(card.title, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                    Text(card.detail, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        Text(
            text = copy.body,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
        Text(
            text = copy.linkText,
            modifier = Modifier.clickable { uriHandler.openUri(copy.privacyUrl) },
            style = MaterialTheme.typography.bodySmall,
            textDecoration = TextDecoration.Underline,
        )
    }
}

/**
 * The Continue button, spinning while [isLoading]. When [enabled] and the caller gave an [input],
 * linking starts by itself once, without a tap.
 */
@Composable
fun AutoStartLinking(enabled: Boolean, isLoading: Boolean, input: String?, startLinking: () -> Unit) {
    LaunchedEffect(enabled, input) {
        if (enabled && input != null && !isLoading) startLinking()
    }
    CandlePrimaryButton(title = "Continue", loading = isLoading, onClick = { if (!isLoading) startLinking() })
}
