/*
 * Declares the Room database that stores the SettingsDB and Prem tables at schema version 3. Room
 * generates the implementation, including both DAO accessors.
 */
package com.lanlevio.language.translator.free.speak.translate.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanlevio.language.translator.free.speak.translate.database.dao.PremDao
import com.lanlevio.language.translator.free.speak.translate.database.dao.SettingsDao
import com.lanlevio.language.translator.free.speak.translate.database.data.Prem
import com.lanlevio.language.translator.free.speak.translate.database.data.SettingsDB

/**
 * Changing either entity without raising this version makes Room reject the existing on-device
 * schema when it opens the database.
 */
@Database(entities = [SettingsDB::class, Prem::class], version = 3)
abstract class AppDatabase : RoomDatabase(){
    abstract fun settingsDao(): SettingsDao
    abstract fun premDao():PremDao
}
