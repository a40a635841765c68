package com.lanlevio.language.translator.free.speak.translate.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanlevio.language.translator.free.speak.translate.database.dao.ConversationDao

/**
 * Both tables share version 3; altering either one's schema requires raising this version.
 */
@Database(
    entities = [
        ConversationItem::class,
        paststring::class,

        ],
    version = 3,
)
abstract class HistoryDB:RoomDatabase() {
    abstract fun historyChatDao(): ConversationDao
}
