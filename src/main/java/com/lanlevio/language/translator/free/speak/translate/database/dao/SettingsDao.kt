/*
 * Gives Room access to the settings row: observed as LiveData, read once, or replaced whole.
 */
package com.lanlevio.language.translator.free.speak.translate.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanlevio.language.translator.free.speak.translate.database.data.SettingsDB

@Dao
interface SettingsDao {
    /**
     * No id filter: the first row found is returned, and null on an empty table. The LiveData
     * queries again whenever the table changes.
     */
    @Query("SELECT * FROM SettingsDB LIMIT 1")
    fun getSettingsLiveData(): LiveData<SettingsDB?>

    @Query("SELECT * FROM SettingsDB LIMIT 1")
    suspend fun getSettings(): SettingsDB?

    /**
     * Writes the row, creating it when it does not exist yet.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSettingsLang(settings: SettingsDB)
}
