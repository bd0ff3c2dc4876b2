/*
 * Part of the backend replacement (the real backend can't be had here): draws the plain placeholder
 * logo a stub service shows, one solid disc of the service's accent colour on a clear 64x64 PNG.
 */
package stubs

import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object PlaceholderPng {
    /** [accentColor] is "#RRGGBB". */
    fun disc(accentColor: String, size: Int = 64): ByteArray {
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = java.awt.Color(accentColor.removePrefix("#").toInt(16))
        g.fillOval(4, 4, size - 8, size - 8)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
