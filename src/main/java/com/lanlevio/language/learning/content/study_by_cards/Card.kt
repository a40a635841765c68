/*
 * Holds one vocabulary card's category, word, transcription and translation.
 */
package com.lanlevio.language.learning.content.study_by_cards

data class Card(
    val type: CardsType,
    val word: String,
    val transcription: String,
    val translate: String
)
