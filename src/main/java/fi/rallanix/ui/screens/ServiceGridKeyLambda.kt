/*
 * A function that maps every item, including null, to null.
 */
package fi.rallanix.ui.screens

object ServiceGridKeyLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
