/*
 * Categories the card filter matches on: verbs, nouns, adjectives.
 */
package com.lanlevio.language.learning.content.study_by_cards

enum class CardsType {
    Verbs,
    Nouns,
    Adjectives
}
