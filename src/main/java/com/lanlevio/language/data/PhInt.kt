package com.lanlevio.language.data

/**
 * One language's phrases of a phrase-book category; index i means the same phrase in every
 * language.
 */
data class PhInt(val langCode: String, val data: List<String>)
