/*
 * Loading or finished states for a history list; loading defaults to empty.
 */
package com.lanlevio.language.vm

sealed class HistoryState {
    data class Loading(val list: List<Any> = emptyList()) : HistoryState()
    data class Finished(val list: List<Any>) : HistoryState()
}
