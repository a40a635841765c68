package com.lanlevio.language.activity

/**
 * One learning menu row: the id picks its action, resId is its icon and text its title string.
 */
data class LearningItem(val id: Int, val resId: Int, val text: Int) : LearnItem
