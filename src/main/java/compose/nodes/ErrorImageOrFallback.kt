/*
 * Builds the error slot counterpart of LoadingImageOrFallback: given the same arguments, a failed
 * load looks like the loading state did, so the image area does not change when loading ends in an
 * error.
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

fun ErrorImageOrFallback(painter: Painter?, letter: String, size: Dp, background: Color, contentColor: Color): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    if (painter != null) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The letter, size and both colors pass through unchanged, so the caller alone decides how
        // the fallback looks.
        ServiceFallbackIcon(letter, size, background = background, textColor = contentColor)
    }
}
