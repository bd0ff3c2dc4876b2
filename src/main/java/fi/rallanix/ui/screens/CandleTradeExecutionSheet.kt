/*
 * Renders the trade execution sheet for a quote, plus the helpers that choose a logo, placeholder
 * and headline icon for each kind of asset and counterparty. The public entry point returns early
 * when the sheet is hidden or there is no quote; otherwise it passes everything to the inner sheet
 * inside CandleTheme. Logos resolve in order: remote image URL, then thumbhash placeholder, then a
 * one-letter fallback icon. The per-type helpers use exhaustive `when` branches over the generated
 * sealed model types, so a new asset, account or counterparty subtype needs a branch in each of
 * them. Summary text goes through a small inline-markdown parser that supports bold spans and
 * clickable links.
 */
package fi.rallanix.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.EventSeat
import androidx.compose.material.icons.filled.NorthEast
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import fi.rallanix.generated.http.models.AssetAccount
import fi.rallanix.generated.http.models.Counterparty
import fi.rallanix.generated.http.models.CryptoAccount
import fi.rallanix.generated.http.models.CryptoAsset
import fi.rallanix.generated.http.models.EventAsset
import fi.rallanix.generated.http.models.FiatAccount
import fi.rallanix.generated.http.models.FiatAsset
import fi.rallanix.generated.http.models.FriendRequestAsset
import fi.rallanix.generated.http.models.MerchantCounterparty
import fi.rallanix.generated.http.models.MessageThreadAsset
import fi.rallanix.generated.http.models.NothingAsset
import fi.rallanix.generated.http.models.OtherAsset
import fi.rallanix.generated.http.models.Service
import fi.rallanix.generated.http.models.ServiceCounterparty
import fi.rallanix.generated.http.models.StockAccount
import fi.rallanix.generated.http.models.StockAsset
import fi.rallanix.generated.http.models.Trade
import fi.rallanix.generated.http.models.TradeAsset
import fi.rallanix.generated.http.models.TradeQuote
import fi.rallanix.generated.http.models.TransportAccount
import fi.rallanix.generated.http.models.TransportAsset
import fi.rallanix.generated.http.models.UserCounterparty
import fi.rallanix.ui.components.ServiceFallbackIcon
import fi.rallanix.ui.components.rememberThumbHashPainter
import fi.rallanix.ui.models.imageUrl
import fi.rallanix.ui.models.logoUrl
import fi.rallanix.ui.models.name
import fi.rallanix.ui.theme.CandleTheme
import fi.rallanix.ui.theme.CandleTokens
import fi.rallanix.ui.theme.candleInverseIconBackground
import fi.rallanix.ui.theme.candleInverseIconContent
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Draws nothing at all when `visible` is false or `quote` is null; the null check also lets the
 * inner sheet take a non-null quote. Every other argument is passed through unchanged.
 */
@Composable
fun CandleTradeExecutionSheet(
    quote: TradeQuote?,
    visible: Boolean,
    color: Color = Color.Unspecified,
    onDismiss: () -> Unit,
    onComplete: (Result<Trade>) -> Unit,
    state: ExecutionState? = null,
    sourceAccount: AssetAccount? = null,
    destinationAccount: AssetAccount? = null,
) {
    if (!visible || quote == null) return

    CandleTheme {
        TradeExecutionSheet(
            quote = quote,
            state = state,
            sourceAssetAccount = sourceAccount,
            targetAssetAccount = destinationAccount,
            containerColor = color,
            onDismiss = onDismiss,
            onResult = onComplete,
        )
    }
}

/**
 * A decorative header badge: a 56dp inverse-coloured circle holding a 28dp icon. It has no content
 * description, so screen readers skip it.
 */
@Composable
internal fun headerIcon(icon: ImageVector) {
    Box(
        modifier = Modifier
            .size(56.dp)
            .background(MaterialTheme.colorScheme.candleInverseIconBackground, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.candleInverseIconContent,
        )
    }
}

/**
 * Places a 28dp logo beside markdown text. The weight(1f) modifier lets the text fill the
 * remaining width and wrap, while the logo keeps its fixed size.
 */
@Composable
internal fun assetSummaryRow(logoUrl: String?, thumbhash: String?, fallback: String, label: String) {
    // Read here, in composable scope, because a composition local cannot be read inside the plain
    // onLinkClick lambda. The lambda captures the handler instead.
    val uriHandler = LocalUriHandler.current
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        TradeLogo(logoUrl, thumbhash, fallback)
        MarkdownTradeText(
            text = label,
            onLinkClick = { uriHandler.openUri(it) },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Picks what to show in the 28dp logo slot. With a URL, the result follows the Coil load state:
 * the image on success, a close icon on error, and the thumbhash or letter while it is still
 * loading. Without a URL, it shows the thumbhash if there is one, otherwise the letter.
 */
@Composable
private fun TradeLogo(logoUrl: String?, thumbhash: String?, fallback: String) {
    // Called before any branching, so it runs on every composition whether or not logoUrl is null.
    // This keeps the remembered state in the same position each time.
    val thumbHashPainter = rememberThumbHashPainter(thumbhash)
    if (logoUrl != null) {
        val painter = rememberAsyncImagePainter(ImageRequest.Builder(LocalContext.current).data(logoUrl).size(Size.ORIGINAL).build())
        // Loading and Empty states fall to the else branch. A failed load shows the close icon
        // rather than the thumbhash.
        when (painter.state) {
            is AsyncImagePainter.State.Success -> Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .background(CandleTokens.logoBackground, CircleShape),
            )
            is AsyncImagePainter.State.Error -> TradeLogoError()
            else -> TradeLogoPlaceholder(thumbHashPainter, fallback)
        }
    } else if (thumbHashPainter != null) {
        TradeLogoPlaceholder(thumbHashPainter, fallback)
    } else {
        ServiceFallbackIcon(fallback, 28.dp, background = CandleTokens.logoBackground)
    }
}

/**
 * A dashed 1dp vertical line, 28dp tall. The 14dp start padding is half of the 28dp logo width, so
 * the line sits under the logo's centre.
 */
@Composable
internal fun verticalConnector() {
    val color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
    Canvas(
        modifier = Modifier
            .padding(start = 14.dp)
            .width(1.dp)
            .height(28.dp),
    ) {
        // Runs from top to bottom along the horizontal centre. The stroke width equals the 1dp
        // canvas width in pixels, and the dash pattern is 8px drawn, 8px gap.
        drawLine(
            color = color,
            start = center.copy(y = 0f),
            end = center.copy(y = size.height),
            strokeWidth = size.width,
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f)),
        )
    }
}

/**
 * Shows a thumbhash painter in a 28dp circle, or the letter icon when the painter is null.
 */
@Composable
private fun TradeLogoPlaceholder(painter: Painter?, fallback: String) {
    if (painter != null) {
        // The model is null, so Coil never loads anything and shows its fallback image. Setting
        // placeholder, error and fallback to the same painter makes the thumbhash appear in every
        // state.
        AsyncImage(
            model = null,
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .background(CandleTokens.logoBackground, CircleShape),
            placeholder = painter,
            error = painter,
            fallback = painter,
        )
    } else {
        ServiceFallbackIcon(fallback, 28.dp, background = CandleTokens.logoBackground)
    }
}

/**
 * The error state of the logo: a 28dp circle holding an 18dp close icon in the error tint.
 */
@Composable
private fun TradeLogoError() {
    Box(
        modifier = Modifier
            .size(28.dp)
            .background(CandleTokens.logoBackground, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = CandleTokens.logoErrorTint,
        )
    }
}

// Renders **bold** spans and [label](url) links; link targets are passed to onLinkClick.
@Composable
private fun MarkdownTradeText(text: String, onLinkClick: (String) -> Unit, modifier: Modifier = Modifier) {
    // The parse runs again only when the text changes. Example: "x **y**" appends "x y"; boldStart
    // is set to 2 at the first "**" and closed at length 3, so only "y" is bold. A "**" that is
    // never closed leaves no style, and its markers are dropped.
    val annotated = remember(text) {
        buildAnnotatedString {
            var i = 0
            var boldStart: Int? = null
            while (i < text.length) {
                if (text.startsWith("**", i)) {
                    if (boldStart == null) {
                        // Records the position in the output, not in the input. Output offsets
                        // differ from input ones because markers are skipped.
                        boldStart = length
                    } else {
                        addStyle(SpanStyle(fontWeight = FontWeight.Bold), boldStart, length)
                        boldStart = null
                    }
                    i += 2
                    continue
                }
                // A link needs ']' followed straight away by '(' and then a later ')'. Example:
                // "[Docs](u)" appends "Docs" tagged with url "u". The label is copied raw, so "**"
                // inside it shows literally rather than turning bold.
                if (text[i] == '[') {
                    val labelStart = i + 1
                    val closeBracket = text.indexOf(']', labelStart)
                    val urlStart = if (closeBracket != -1 && closeBracket + 1 < text.length && text[closeBracket + 1] == '(') {
                        closeBracket + 2
                    } else {
                        -1
                    }
                    val closeParen = if (urlStart != -1) text.indexOf(')', urlStart) else -1
                    if (closeBracket != -1 && urlStart != -1 && closeParen != -1) {
                        val label = text.substring(labelStart, closeBracket)
                        val url = text.substring(urlStart, closeParen)
                        val start = length
                        append(label)
                        addStringAnnotation("trade_link", url, start, length)
                        addStyle(
                            SpanStyle(color = CandleTokens.linkText, textDecoration = TextDecoration.Underline),
                            start,
                            length,
                        )
                        i = closeParen + 1
                        continue
                    }
                    // A malformed link such as "[a" outputs the '[' as a literal and resumes
                    // scanning just after it. Any text that follows is still parsed normally.
                    append(text[i])
                    i = labelStart
                    continue
                }
                append(text[i])
                i++
            }
        }
    }
    // A tap looks up the trade_link annotations covering the tapped character offset. If one is
    // found, its URL is passed on; taps outside a link do nothing.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        onClick = { offset ->
            annotated.getStringAnnotations("trade_link", offset, offset).firstOrNull()?.let { onLinkClick(it.item) }
        },
    )
}

/**
 * Every account subtype carries a service, so this only unwraps it; a null account gives null.
 */
private fun accountService(account: AssetAccount?): Service? =
    when (account) {
        null -> null
        is FiatAccount -> account.service
        is CryptoAccount -> account.service
        is StockAccount -> account.service
        is TransportAccount -> account.service
    }

// Token format: Base64(iv).Base64(ciphertext).Base64(tag), encrypting the current time.
internal fun buildConsentToken(consentId: UUID): String {
    val message = "CONSENT_SECRET_PLACEHOLDER-$consentId"
    val digest = MessageDigest.getInstance("SHA-256").digest(message.toByteArray(Charsets.UTF_8))
    val keyBytes = digest.copyOf(32)
    val key = SecretKeySpec(keyBytes, "AES")
    val iv = ByteArray(12)
    SecureRandom().nextBytes(iv)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
    val encrypted = cipher.doFinal(Instant.now().toString().toByteArray(Charsets.UTF_8))
    // GCM output from doFinal is the ciphertext followed by the 16-byte (128-bit) tag. Splitting
    // at size minus 16 separates the two for the token format.
    val ciphertext = encrypted.copyOfRange(0, encrypted.size - 16)
    val tag = encrypted.copyOfRange(encrypted.size - 16, encrypted.size)
    return listOf(iv, ciphertext, tag).joinToString(".") { bytes -> Base64.getEncoder().encodeToString(bytes) }
}

/**
 * True for assets that belong to an account (fiat, crypto, stock, transport) and false for the
 * rest.
 */
internal fun requiresAssetAccount(asset: TradeAsset): Boolean =
    when (asset) {
        is FiatAsset, is CryptoAsset, is StockAsset, is TransportAsset -> true
        is EventAsset, is FriendRequestAsset, is MessageThreadAsset, is NothingAsset, is OtherAsset -> false
    }

/**
 * An event uses its own image unless that image is blank, then falls back to its service logo.
 * Account-based assets take the logo from the account's service, so a null account gives no URL.
 */
internal fun assetLogoUrl(asset: TradeAsset, account: AssetAccount?): String? =
    when (asset) {
        is EventAsset -> if (asset.imageUrl.isBlank()) asset.service.logoUrl else asset.imageUrl
        is MessageThreadAsset -> asset.service.logoUrl
        is FriendRequestAsset -> asset.service.logoUrl
        is FiatAsset -> accountService(account)?.logoUrl
        is CryptoAsset -> accountService(account)?.logoUrl
        is StockAsset -> accountService(account)?.logoUrl
        is TransportAsset -> accountService(account)?.logoUrl
        is NothingAsset, is OtherAsset -> null
    }

/**
 * Account-based assets take the thumbhash from the account's service. Events always use the
 * service thumbhash, even when their own imageUrl is the one that gets shown.
 */
internal fun assetThumbhash(asset: TradeAsset, account: AssetAccount?): String? {
    val service = when (asset) {
        is EventAsset -> asset.service
        is MessageThreadAsset -> asset.service
        is FriendRequestAsset -> asset.service
        is FiatAsset, is CryptoAsset, is StockAsset, is TransportAsset -> accountService(account)
        is NothingAsset, is OtherAsset -> null
    }
    return service?.thumbhash
}

/**
 * Uses the uppercased first character of the name, or a fixed letter for the type when the name is
 * empty. Fiat always shows "$".
 */
internal fun assetFallbackLetter(asset: TradeAsset): String =
    when (asset) {
        is EventAsset -> asset.name.firstOrNull()?.toString()?.uppercase() ?: "E"
        is FiatAsset -> "\$"
        is CryptoAsset -> asset.name.firstOrNull()?.toString()?.uppercase() ?: "C"
        is StockAsset -> asset.name.firstOrNull()?.toString()?.uppercase() ?: "S"
        is TransportAsset -> asset.name.firstOrNull()?.toString()?.uppercase() ?: "T"
        is MessageThreadAsset -> "M"
        is FriendRequestAsset -> "F"
        is NothingAsset -> "N"
        is OtherAsset -> "O"
    }

/**
 * Only merchants and users have a logo URL. A service counterparty therefore always goes to the
 * thumbhash or letter path in TradeLogo.
 */
internal fun counterpartyLogoUrl(counterparty: Counterparty): String? =
    when (counterparty) {
        is MerchantCounterparty -> counterparty.logoUrl
        is UserCounterparty -> counterparty.logoUrl
        is ServiceCounterparty -> null
    }

/**
 * The reverse of the logo helper: only service counterparties supply a thumbhash.
 */
internal fun counterpartyThumbhash(counterparty: Counterparty): String? =
    when (counterparty) {
        is MerchantCounterparty, is UserCounterparty -> null
        is ServiceCounterparty -> counterparty.service.thumbhash
    }

/**
 * The service branch keeps the first character as it is, without uppercasing it. An empty service
 * name gives an empty string here, not a letter.
 */
internal fun counterpartyFallback(counterparty: Counterparty): String =
    when (counterparty) {
        is MerchantCounterparty -> counterparty.name.firstOrNull()?.toString()?.uppercase() ?: "M"
        is UserCounterparty -> counterparty.name.firstOrNull()?.toString()?.uppercase() ?: "U"
        is ServiceCounterparty -> counterparty.service.name.take(1)
    }

/**
 * The branches are checked in order and the first match wins. For example, fiat to crypto gives
 * NorthEast, crypto to fiat gives ArrowDownward, and an unlisted pair such as crypto to crypto
 * falls to ArrowUpward.
 */
internal fun mainIconForQuote(quote: TradeQuote): ImageVector {
    val fromAsset = quote.fromAsset
    return when {
        fromAsset is NothingAsset && quote.toAsset is EventAsset -> Icons.Default.EventSeat
        fromAsset is FiatAsset && quote.toAsset is TransportAsset -> Icons.Default.DirectionsCar
        fromAsset is FiatAsset && (quote.toAsset is CryptoAsset || quote.toAsset is StockAsset) -> Icons.Default.NorthEast
        (fromAsset is CryptoAsset || fromAsset is StockAsset) && quote.toAsset is FiatAsset -> Icons.Default.ArrowDownward
        fromAsset is OtherAsset && quote.toAsset is FiatAsset -> Icons.Default.AttachMoney
        // Fiat to other and nothing to message thread both use the Send icon.
        fromAsset is FiatAsset && quote.toAsset is OtherAsset -> Icons.AutoMirrored.Filled.Send
        fromAsset is NothingAsset && quote.toAsset is MessageThreadAsset -> Icons.AutoMirrored.Filled.Send
        fromAsset is NothingAsset && quote.toAsset is FriendRequestAsset -> Icons.Default.PersonAdd
        // A friend request turned into nothing shows the close icon.
        fromAsset is FriendRequestAsset && quote.toAsset is NothingAsset -> Icons.Default.Close
        else -> Icons.Default.ArrowUpward
    }
}
