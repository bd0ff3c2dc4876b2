/*
 * Builds the loading slot lambda for a Coil SubcomposeAsyncImage, drawing an optional placeholder
 * painter cropped to fill the image's bounds.
 */
package compose.nodes

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Loading slot: shows the given painter if there is one, otherwise nothing. */
fun LoadingImageContent(painter: Painter?): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    if (painter != null) {
        // matchParentSize works here because the slot runs in SubcomposeAsyncImageScope, a box
        // scope; with a null painter nothing is drawn while loading.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
