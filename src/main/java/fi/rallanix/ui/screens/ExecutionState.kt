/*
 * Models an operation's lifecycle as one of four states; only Error carries a title.
 */
package fi.rallanix.ui.screens

sealed interface ExecutionState {
    data object Initial : ExecutionState
    data object Loading : ExecutionState
    data object Success : ExecutionState
    data class Error(val title: String) : ExecutionState
}
