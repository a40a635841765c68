/*
 * Gives Room access to saved chats: insert, list all, fetch by id or by name, and delete. None of
 * the methods suspend, so Room expects them to be called off the main thread unless the database
 * allows main-thread queries.
 */
package com.lanlevio.language.translator.free.speak.translate.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData

@Dao
interface ConversationDao {
    /**
     * No conflict strategy is set, so inserting with an id that already exists throws. An id of 0
     * lets Room generate a new one.
     */
    @Insert
    fun insertConversation(conversationTranslateData: ConversationTranslateData)

    @Query("SELECT * FROM ConversationTranslateData")
    fun getAllConversation(): List<ConversationTranslateData>

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM ConversationTranslateData WHERE id = :id")
    fun getConversationById(id: Int): ConversationTranslateData?

    @Query("SELECT * FROM ConversationTranslateData WHERE name = :name LIMIT 1")
    fun getConversationByName(name: String): ConversationTranslateData?

    @Delete
    fun delete(conversationTranslateData: ConversationTranslateData)
}
