/*
 * Pairs a text with its language code; displayText shows a null text as "".
 */
package com.lanlevio.language.trans

/**
 * One entry of the dictionary picker: a translation or alternative in the language lang.
 */
class ListData(val text: String?, val lang: String?) {
    fun displayText(): String = text ?: ""
}
