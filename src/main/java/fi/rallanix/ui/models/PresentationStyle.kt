/*
 * How the link sheet is shown: as a modal bottom sheet or drawn in place over the full screen.
 */
package fi.rallanix.ui.models

enum class PresentationStyle {
    Sheet,
    FullScreen,
}
