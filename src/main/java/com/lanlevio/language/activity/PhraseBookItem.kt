/*
 * Holds a phrase book entry whose per-language phrase lists are kept in map.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.data.PhInt

data class PhraseBookItem(val id: Int, val resId: Int, val text: Int, val map: List<PhInt>, val firebaseEvent: String): PhraseItem
