/*
 * Declares a separate Room database for conversation history, whose only table is
 * ConversationTranslateData.
 */
package com.lanlevio.language.translator.free.speak.translate.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanlevio.language.translator.free.speak.translate.database.dao.ConversationDao
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData

/**
 * Altering the table's schema requires raising this version.
 */
@Database(
    entities = [
        ConversationTranslateData::class,

        ],
    version = 3,
)
/**
 * Its version 3 is tracked apart from AppDatabase's own version 3, so each can change alone.
 */
abstract class HistoryDB:RoomDatabase() {
    /**
     * Room generates the body of this accessor.
     */
    abstract fun historyChatDao(): ConversationDao
}
