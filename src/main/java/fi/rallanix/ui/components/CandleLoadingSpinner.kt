/*
 * Draws a progress spinner on a Canvas: a faint full ring as the track, with a solid half ring
 * that rotates continuously over it. The rotation angle comes from an infinite transition, and
 * reading it inside the Canvas draw block re-runs the drawing on every animation frame.
 */
package fi.rallanix.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fi.rallanix.ui.theme.candleSecondaryButtonContent

@Composable
fun CandleLoadingSpinner(
    modifier: Modifier = Modifier,
    color: Color? = null,
    spinnerSize: Dp = 24.dp,
) {
    val resolvedColor = color ?: MaterialTheme.colorScheme.candleSecondaryButtonContent
    val transition = rememberInfiniteTransition(label = "candle-spinner")
    // One turn takes 700 ms, and the linear easing keeps the speed constant. Restart jumps from
    // 360 back to 0, which looks seamless because both angles are the same position. Subtracting
    // 90 below shifts drawArc's zero from three o'clock to twelve o'clock.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 700, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "candle-spinner-rotation",
    )
    // Both arcs are sized from spinnerSize and not from the Canvas's measured bounds, so the
    // modifier decides the layout space while spinnerSize decides the drawn size.
    Canvas(modifier = modifier) {
        val canvasSize = spinnerSize.toPx()
        // For example, 24dp at a density of 2 gives 48px, so the stroke is about 6.9px wide.
        val strokeWidth = canvasSize / 7f
        // Faint full ring as the track
        drawArc(
            color = resolvedColor.copy(alpha = 0.25f),
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            size = Size(canvasSize, canvasSize),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
        )
        // Rotating half arc, starting from the top
        drawArc(
            color = resolvedColor,
            startAngle = angle - 90f,
            sweepAngle = 180f,
            useCenter = false,
            size = Size(canvasSize, canvasSize),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
        )
    }
}
