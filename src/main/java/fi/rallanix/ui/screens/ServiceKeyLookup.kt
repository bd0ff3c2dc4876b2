/*
 * Index-to-key lookup that applies block to items at that index.
 */
package fi.rallanix.ui.screens

class ServiceKeyLookup(
    val block: (Any?) -> Any,
    val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = block(items[index])
}
