/*
 * Represents a translation entry as one of two serializable variants with identical fields, so
 * callers distinguish them by subtype.
 */
package com.lanlevio.language.translator.free.speak.translate.database.data

import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, an exhaustive when needs only these two branches.
 */
@Serializable
sealed class TranslateData {
    @Serializable
    data class LeftData(
        val id: Int,
        val text: String,
        val translateText: String,
    ) : TranslateData()

    @Serializable
    data class RightData(
        val id: Int,
        val text: String,
        val translateText: String,
    ) : TranslateData()
}
