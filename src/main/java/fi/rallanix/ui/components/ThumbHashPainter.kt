/*
 * Turns a Base64 ThumbHash string into a small placeholder Painter. decodeThumbHash reads a packed
 * header, then calls decodeThumbHashChannel for luminance, two color channels and optional alpha
 * in that fixed order, because all of them share one running nibble cursor. Each pixel is then
 * rebuilt from cosine-weighted coefficients and converted to RGB.
 */
package fi.rallanix.ui.components

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Composable
fun rememberThumbHashPainter(encoded: String?): Painter? {
    // Keyed on encoded, so decoding reruns only when the string changes. A null string, invalid
    // Base64 or too few bytes all end as null instead of throwing.
    val bitmapState = remember(encoded) {
        encoded?.let {
            runCatching {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                decodeThumbHash(bytes).let { triple ->
                    val (width, height, pixels) = triple
                    Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).asImageBitmap()
                }
            }.getOrNull()
        }
    }
    // Remembered per bitmap, so recompositions reuse one BitmapPainter.
    return bitmapState?.let { remember(it) { BitmapPainter(it) } }
}

// Decodes a ThumbHash into its width, height and ARGB pixels.
fun decodeThumbHash(bytes: ByteArray): Triple<Int, Int, IntArray> {
    // The first three bytes form a little-endian 24-bit header and the next two a 16-bit one. The
    // fields below are cut out of them with shifts and masks.
    val header = (bytes[0].toInt() and 0xff) or
        ((bytes[1].toInt() and 0xff) shl 8) or
        ((bytes[2].toInt() and 0xff) shl 16)
    val header2 = (bytes[3].toInt() and 0xff) or (((bytes[4].toInt() and 0xff)) shl 8)

    // A field of 63 gives lDc 1, and pDc 63/31.5 - 1 = 1.
    val lDc = (header and 63) / 63f
    val pDc = (((header shr 6) and 63) / 31.5f) - 1f
    val qDc = (((header shr 12) and 63) / 31.5f) - 1f
    val lScale = (header shr 18 and 31) / 31f
    val hasAlpha = (header shr 23 and 1) != 0

    val pScale = (header2 shr 3 and 63) / 63f
    val qScale = (header2 shr 9 and 63) / 63f
    val isLandscape = (header2 shr 15 and 1) != 0

    // Only the shorter side's count is stored. The longer side is 7, or 5 when alpha is present.
    val rawLx = if (isLandscape) if (hasAlpha) 5 else 7 else header2 and 7
    val rawLy = if (isLandscape) header2 and 7 else if (hasAlpha) 5 else 7

    val aDc: Float
    val aScale: Float
    if (hasAlpha) {
        val b5 = bytes[5].toInt() and 0xff
        aDc = (b5 and 15) / 15f
        aScale = ((b5 shr 4) and 15) / 15f
    } else {
        aDc = 1f
        aScale = 1f
    }

    val lx = max(3, rawLx)
    val ly = max(3, rawLy)

    // A one-element array serves as a mutable cursor, so each channel read starts where the
    // previous one stopped.
    val ref = intArrayOf(0)
    val lChannel = decodeThumbHashChannel(bytes, hasAlpha, ref, lx, ly, lScale)
    val pChannel = decodeThumbHashChannel(bytes, hasAlpha, ref, 3, 3, pScale * 1.25f)
    val qChannel = decodeThumbHashChannel(bytes, hasAlpha, ref, 3, 3, qScale * 1.25f)
    val aChannel = if (hasAlpha) decodeThumbHashChannel(bytes, hasAlpha, ref, 5, 5, aScale) else FloatArray(0)

    // The longer side becomes 32 pixels. For example, rawLx 7 and rawLy 4 give a ratio of 1.75, so
    // w is 32 and h is round(18.29), which is 18.
    val ratio = rawLx.toFloat() / rawLy
    val w = max(1, (if (ratio > 1f) 32f else 32f * ratio).roundToInt())
    val h = max(1, (if (ratio > 1f) 32f / ratio else 32f).roundToInt())

    // The cosine tables must cover both the luminance grid and the 5x5 alpha grid.
    val fxNx = max(lx, if (hasAlpha) 5 else 3)
    val fyNy = max(ly, if (hasAlpha) 5 else 3)

    val pixels = IntArray(w * h)
    for (y in 0 until h) {
        val fy = FloatArray(fyNy)
        for (ji in 0 until fyNy) {
            fy[ji] = cos(PI / h * (y + 0.5) * ji).toFloat()
        }
        for (x in 0 until w) {
            val fx = FloatArray(fxNx)
            for (ii in 0 until fxNx) {
                fx[ii] = cos(PI / w * (x + 0.5) * ii).toFloat()
            }
            var l = lDc
            var p = pDc
            var q = qDc
            var a = aDc

            // The coefficients are walked in exactly the triangular order decodeThumbHashChannel
            // stored them, skipping the DC cell that seeded l.
            var j = 0
            var idx = 0
            while (j < ly) {
                val fy2 = fy[j] * 2f
                var i = if (j == 0) 1 else 0
                while (i * ly < (ly - j) * lx) {
                    l += lChannel[idx] * fx[i] * fy2
                    idx++
                    i++
                }
                j++
            }

            j = 0
            idx = 0
            while (j < 3) {
                val fy2 = fy[j] * 2f
                var i = if (j == 0) 1 else 0
                while (i < 3 - j) {
                    val f = fx[i] * fy2
                    p += pChannel[idx] * f
                    q += qChannel[idx] * f
                    idx++
                    i++
                }
                j++
            }

            // Without alpha, a stays at 1, so the pixels are opaque.
            if (hasAlpha) {
                j = 0
                idx = 0
                while (j < 5) {
                    val fy2 = fy[j] * 2f
                    var i = if (j == 0) 1 else 0
                    while (i < 5 - j) {
                        a += aChannel[idx] * fx[i] * fy2
                        idx++
                        i++
                    }
                    j++
                }
            }

            // For example, l=0.5 with p=q=0 gives b=0.5, r=(1.5-0.5)/2=0.5 and g=0.5, which is a
            // neutral gray.
            val b = l - 2f / 3f * p
            val r = (3f * l - b + q) / 2f
            val g = r - q
            // Clamping keeps each component within 0..255 before Color.argb packs it.
            fun clamp(v: Float) = min(1f, max(0f, v)) * 255f
            pixels[x + w * y] = Color.argb(
                clamp(a).roundToInt(),
                clamp(r).roundToInt(),
                clamp(g).roundToInt(),
                clamp(b).roundToInt()
            )
        }
    }

    return Triple(w, h, pixels)
}

// Reads one channel's 4-bit AC coefficients, advancing the shared nibble index in ref[0].
fun decodeThumbHashChannel(bytes: ByteArray, hasAlpha: Boolean, ref: IntArray, nx: Int, ny: Int, scale: Float): FloatArray {
    // Only cells with cx*ny < (ny-cy)*nx are read, except the DC cell. For a 3x3 grid that is five
    // values.
    val ac = ArrayList<Float>(nx * ny)
    for (cy in 0 until ny) {
        var cx = if (cy == 0) 1 else 0
        while (cx * ny < (ny - cy) * nx) {
            // Coefficients follow the five header bytes, or six when an alpha byte is present.
            val byteIdx = (if (hasAlpha) 6 else 5) + (ref[0] shr 1)
            // An even cursor takes the low nibble and an odd cursor the high one. The value
            // v/7.5-1 maps 0 to -1 and 15 to 1.
            val value = (bytes[byteIdx].toInt() and 0xff) shr ((ref[0] and 1) shl 2) and 0x0f
            ac.add((value.toFloat() / 7.5f - 1f) * scale)
            ref[0]++
            cx++
        }
    }
    return ac.toFloatArray()
}
