/*
 * Draws circular service logos with Compose. ServiceIcon loads a service's logo from its URL
 * through Coil. While the logo loads, or if loading fails, it shows a blurred placeholder decoded
 * from the service's thumbhash. When there is no placeholder, it shows a letter badge from
 * ServiceFallbackIcon. IconHeaders puts the app's own icon, CandleIcon, inside a gradient ring and
 * overlaps it with a service icon in one row. CandleIcon follows the same load-then-placeholder
 * path with a fixed logo and hash, but it draws nothing when its placeholder is missing.
 */
package fi.rallanix.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceID
import fi.rallanix.ui.models.serviceId
import fi.rallanix.ui.theme.CandleTokens
import fi.rallanix.ui.theme.candleServiceFallbackBackground
import fi.rallanix.ui.theme.candleServiceIconBackground

@Composable
fun ServiceIcon(details: Service, size: Dp, modifier: Modifier = Modifier) {
    // The placeholder painter is built from the thumbhash and shared by the loading and error
    // slots. When it is null, both slots show the letter badge instead.
    val painter = rememberThumbHashPainter(details.thumbhash)

    val colorScheme = MaterialTheme.colorScheme
    val fallbackTextColor = colorScheme.onBackground

    // Only the first character of the display name is used. An empty name gives an empty badge
    // rather than an error.
    val fallbackText = details.displayName.take(1)
    // The sandbox service uses the primary brand color, so its badge stands apart from the neutral
    // fallback used for every other service.
    val fallbackBackground =
        if (details.serviceId == ServiceID.SANDBOX) CandleTokens.primary else colorScheme.candleServiceFallbackBackground

    // This circular background sits behind the image, so transparent areas of a logo show the icon
    // background color.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(colorScheme.candleServiceIconBackground),
        contentAlignment = Alignment.Center
    ) {
        SubcomposeAsyncImage(
            model = details.logoURL,
            contentDescription = details.displayName,
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
            loading = {
                if (painter != null) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(size),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    ServiceFallbackIcon(fallbackText, size, background = fallbackBackground, textColor = fallbackTextColor)
                }
            },
            error = {
                if (painter != null) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(size),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    ServiceFallbackIcon(fallbackText, size, background = fallbackBackground, textColor = fallbackTextColor)
                }
            },
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun IconHeaders(details: Service, iconSize: Dp = 76.dp, spacing: Dp = 8.dp) {
    // The gradient starts and ends on the primary color, so the point where the sweep wraps around
    // the circle shows no color jump.
    val gradientBorder = Brush.sweepGradient(
        colors = listOf(
            CandleTokens.primary,
            Color(0xFFAF52DE),
            CandleTokens.primary
        )
    )

    // Negative spacing makes the two icons overlap
    Row(
        horizontalArrangement = Arrangement.spacedBy(-spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 2 dp padding makes this box iconSize plus 4 dp across, for example 80 dp with the
        // defaults. The 2 dp ring is drawn over that padding, so it does not cover the icon.
        Box(
            modifier = Modifier
                .border(
                    width = 2.dp,
                    brush = gradientBorder,
                    shape = CircleShape
                )
                .background(color = Color.White, CircleShape)
                .padding(2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            CandleIcon(size = iconSize)
        }
        // Institution logo icon
        ServiceIcon(
            details = details,
            size = iconSize
        )
    }
}

@Composable
fun CandleIcon(size: Dp) {
    // This is a fixed placeholder hash for the app's own logo. It is decoded the same way as
    // service thumbhashes.
    val painter = rememberThumbHashPainter("zveVDQIPB6iHeIGMd293+IeHBgaIh4d4iA==")

    SubcomposeAsyncImage(
        model = "https://logos.example/acme.png",
        contentDescription = "Acme",
        modifier = Modifier
            .size(size)
            .clip(CircleShape),
        loading = {
            if (painter != null) {
                // When the painter is null, the loading and error slots stay empty, so nothing is
                // visible until the logo arrives.
                Image(
                    painter = painter,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        },
        error = {
            if (painter != null) {
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.Crop
                )
            }
        },
        contentScale = ContentScale.Crop
    )
}

/**
 * The defaults give a gray badge with white text. ServiceIcon always passes its own background and
 * text color.
 */
@Composable
fun ServiceFallbackIcon(
    fallbackText: String,
    size: Dp,
    modifier: Modifier = Modifier,
    background: Color = CandleTokens.Gray6,
    textColor: Color = Color.White
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center
    ) {
        // The box centers the letter. Its font size comes from the current text style, so a larger
        // icon size does not enlarge the letter.
        Text(
            text = fallbackText,
            color = textColor,
            fontWeight = FontWeight.Bold
        )
    }
}
