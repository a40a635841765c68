/*
 * Pairs a learning section with the drawable and string it displays with.
 */
package com.lanlevio.language.learning.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class LearningMenu(
    val id: LearningItem,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int)
