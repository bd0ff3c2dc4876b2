/*
 * Turns a per-item function into an index lookup over items.
 */
package fi.rallanix.ui.screens

class ServiceItemLookup(
    val block: (Any?) -> Any?,
    val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = block(items[index])
}
