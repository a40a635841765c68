package com.lanlevio.language.translator.free.speak.translate.database.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The purchase state, in a single row with id 0. prIdNeeded is true until a purchase is found, so
 * a fresh install is not premium.
 */
@Entity
data class Prem(
    @PrimaryKey var id: Int = 0,
    var prIdNeeded: Boolean = true
)
