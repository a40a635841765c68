/*
 * Builds the fixed learning menu, one entry per LearningItem, each with its icon and title
 * resources. It also holds a singleton-wide phrase list that other code assigns and reads.
 */
package com.lanlevio.language.learning.common

import com.lanlevio.language.R
import com.lanlevio.language.activity.PhraseItem
import com.lanlevio.language.learning.common.LearningItem.AUDIOBOOKS
import com.lanlevio.language.learning.common.LearningItem.LEVEL_OF_ENGLISH
import com.lanlevio.language.learning.common.LearningItem.PHRASES
import com.lanlevio.language.learning.common.LearningItem.STUDY_BY_CARDS
import com.lanlevio.language.learning.common.LearningItem.TEACHERS_METHOD

object LearningMenuHelper {
    /**
     * Builds a new list on each call, with one entry for each of the five enum values in their
     * declared order.
     */
    fun generateMenuItems(): List<LearningMenu> {
        return listOf(
            LearningMenu(
                id = LEVEL_OF_ENGLISH,
                iconRes = R.drawable.ic_learning_level_of_eng,
                titleRes = R.string.learning_level_of_english
            ),
            LearningMenu(
                id = PHRASES,
                iconRes = R.drawable.ic_learning_phrases,
                titleRes = R.string.learning_phrase
            ),
            LearningMenu(
                id = STUDY_BY_CARDS,
                iconRes = R.drawable.ic_learning_cards,
                titleRes = R.string.learning_cards
            ),
            LearningMenu(
                id = AUDIOBOOKS,
                iconRes = R.drawable.ic_learning_audiobook,
                titleRes = R.string.learning_audiobooks
            ),
            LearningMenu(
                id = TEACHERS_METHOD,
                iconRes = R.drawable.ic_learning_teachers_method,
                titleRes = R.string.learning_teachers_method
            ))
    }

    /**
     * This is shared mutable state on the singleton. Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemData: List<PhraseItem>
}
