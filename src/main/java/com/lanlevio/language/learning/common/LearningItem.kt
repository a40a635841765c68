/*
 * Identifies the five learning sections, used as menu entry ids.
 */
package com.lanlevio.language.learning.common

enum class LearningItem {
    LEVEL_OF_ENGLISH,
    PHRASES,
    STUDY_BY_CARDS,
    AUDIOBOOKS,
    TEACHERS_METHOD
}
