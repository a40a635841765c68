package com.lanlevio.language.translator.free.speak.translate.database.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The app's settings, kept in a single row with id 0.
 */
@Entity
data class SettingsDB(
    @PrimaryKey var id: Int = 0,
    var overlay: Boolean = false
)
