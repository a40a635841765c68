/*
 * Cuts a string into consecutive pieces of bounded length that concatenate back to the original
 * text exactly.
 */
package com.lanlevio.language.trans

object Language {
    /**
     * Splits text into sections of at most maxLen characters, cutting after the last space of a
     * section when it has one, so that words stay whole.
     */
    fun mLangList(text: String?, maxLen: Int): List<String> {
        val sections = ArrayList<String>()
        var rest = text ?: ""
        while (rest.length > maxLen) {
            // Example: "hello world foo" with maxLen 8. The last space at or before index 7 is at
            // 5, so the cut is 6 and gives "hello ". The next pass gives "world ", and "foo" is
            // left over. With no space, or only one at index 0, the cut falls hard at maxLen.
            val cut = rest.lastIndexOf(' ', maxLen - 1).let { if (it > 0) it + 1 else maxLen }
            sections.add(rest.substring(0, cut))
            rest = rest.substring(cut)
        }
        if (rest.isNotEmpty()) sections.add(rest)
        return sections
    }
}
