/*
 * The markdown a trade row shows: **bold** spans and [label](url) links rendered without their
 * markers, a link tagged with its URL, and malformed markers left as plain text.
 */
package fi.rallanix.ui.screens

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Renders assetSummaryRow in a Robolectric compose rule, finds the node by its marker-free text,
 * and reads its AnnotatedString back through the text semantics. Bold runs are found by span font
 * weight, and links by "trade_link" string annotations that carry the URL.
 */
@RunWith(RobolectricTestRunner::class)
class TradeMarkdownTextTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * single() requires the node to expose exactly one text value, so a row split into several
     * texts fails here.
     */
    private fun shown(plain: String): AnnotatedString =
        rule.onNodeWithText(plain).fetchSemanticsNode().config.getOrNull(SemanticsProperties.Text)!!.single()

    @Test
    fun boldAndLinksLoseTheirMarkers() {
        rule.setContent {
            assetSummaryRow(null, null, "C", "To book from **[1 Main St](https://maps.example/d)**\nusing your **Personal** profile")
        }
        val text = shown("To book from 1 Main St\nusing your Personal profile")
        val bold = text.spanStyles.filter { it.item.fontWeight == FontWeight.Bold }
            .map { text.text.substring(it.start, it.end) }
        assertEquals(listOf("1 Main St", "Personal"), bold)
        // The annotation covers only the link label, which is also bold because ** wrapped the
        // link.
        val link = text.getStringAnnotations("trade_link", 0, text.length).single()
        assertEquals("https://maps.example/d", link.item)
        assertEquals("1 Main St", text.text.substring(link.start, link.end))
    }

    @Test
    fun malformedMarkersStayPlain() {
        rule.setContent { assetSummaryRow(null, null, "C", "[a] (b) and **open") }
        // The lone ** still drops from the shown text, while the brackets and parentheses stay.
        val text = shown("[a] (b) and open")
        // Markers that don't pair up produce no style span and no link annotation.
        assertEquals(emptyList<Any>(), text.spanStyles)
        assertEquals(emptyList<Any>(), text.getStringAnnotations("trade_link", 0, text.length))
    }
}
