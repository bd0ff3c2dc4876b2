/*
 * Builds the error slot lambda for a Coil SubcomposeAsyncImage, so a failed load shows either the
 * caller's painter or a lettered fallback icon.
 */
package compose.nodes

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import fi.rallanix.ui.components.ServiceFallbackIcon

/** Error slot: shows the given painter, or a fallback letter icon when there is none. */
fun ErrorImageContent(painter: Painter?, size: Dp): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    if (painter != null) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The fallback always uses the letter C at the given size with ServiceFallbackIcon's
        // default colors, whatever the image was meant to show.
        ServiceFallbackIcon("C", size)
    }
}
