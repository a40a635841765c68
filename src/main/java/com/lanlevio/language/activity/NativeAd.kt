package com.lanlevio.language.activity

/**
 * Marks the native ad row in the phrase lists.
 */
class NativeAd : PhraseItem
