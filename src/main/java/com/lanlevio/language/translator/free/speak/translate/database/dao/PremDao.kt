/*
 * Gives Room access to the single purchase-state row with id 0, as a stream or a one-off read, and
 * replaces it on write.
 */
package com.lanlevio.language.translator.free.speak.translate.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanlevio.language.translator.free.speak.translate.database.data.Prem
import kotlinx.coroutines.flow.Flow

@Dao
interface PremDao {
    /**
     * Emits again whenever the Prem table changes, and emits null while no row exists.
     */
    @Query("SELECT * FROM Prem WHERE id = 0")
    fun getPremFlow(): Flow<Prem?>

    /**
     * Null before the first write.
     */
    @Query("SELECT * FROM Prem WHERE id = 0")
    suspend fun getPrem(): Prem?

    /**
     * Writes the row, creating it when it does not exist yet.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updatePrem(prem: Prem)
}
