/*
 * Builds a loading slot for a Coil SubcomposeAsyncImage that shows a placeholder painter if given,
 * otherwise a lettered fallback icon in caller-chosen colors.
 */
package compose.nodes

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import fi.rallanix.ui.components.ServiceFallbackIcon

fun LoadingImageOrFallback(painter: Painter?, letter: String, size: Dp, background: Color, contentColor: Color): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    if (painter != null) {
        // ContentScale.Crop fills the slot's parent box, so a painter with another aspect ratio is
        // clipped rather than letterboxed.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
    } else {
        // Unlike ErrorImageContent's fixed fallback, the letter and both colors come from the
        // caller here.
        ServiceFallbackIcon(letter, size, background = background, textColor = contentColor)
    }
}
