package com.lanlevio.language.activity

/**
 * Marks the native ad row in the learning menu.
 */
class NativeAdLearn : LearnItem
