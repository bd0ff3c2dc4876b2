/*
 * The service grid's content type for each item: every item, including null, maps to null, so
 * all tiles share one type.
 */
package fi.rallanix.ui.screens

object ServiceGridContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
