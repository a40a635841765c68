/*
 * Holds one displayed phrase with its text and its translation.
 */
package com.lanlevio.language.activity

data class PhItem(val id: Int, val text: String, val translate: String): PhraseItem
