/*
 * Reads and writes translation history from two stores. Saved conversations go through a Room
 * ConversationDao on the "HistoryDB" file. Text search history is read from a JSON list stored
 * under "History" in the "mPref" shared preferences. getData picks the store by HistoryType, and
 * for text history it rebuilds dataClassArrayList in reverse of the stored order.
 */
package com.lanlevio.language.translator.free.speak.translate.database

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.room.Room
import com.lanlevio.language.translator.free.speak.translate.database.dao.ConversationDao
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import com.lanlevio.language.translator.free.speak.translate.database.data.SearchData
import com.lanlevio.language.translator.free.speak.translate.database.db.HistoryDB
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HistoryDataHelper(val context: Context) {
    private val db: ConversationDao =
        Room.databaseBuilder(context, HistoryDB::class.java, "HistoryDB")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build().historyChatDao()

    var dataClassArrayList: ArrayList<Any> = ArrayList()

    fun saveChat(conversationTranslateData: ConversationTranslateData) {
        db.insertConversation(conversationTranslateData)
    }

    fun getData(type: HistoryType): List<Any> {
        if (type == HistoryType.CONVERSATION) {
            return db.getAllConversation()
        } else {
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences("mPref", Context.MODE_PRIVATE)
            val str: String? =
                sharedPreferences.getString("History", "")
            Log.e("info", "Str:$str")
            // With nothing stored, the default string is empty and Gson returns null. In that case
            // dataClassArrayList keeps whatever an earlier call put in it.
            val searchDataList: ArrayList<SearchData>? =
                Gson().fromJson(str, object : TypeToken<ArrayList<SearchData>>() {}.type)
            if (searchDataList != null) {
                Log.e("info", "httpParamList:" + searchDataList.size)
                dataClassArrayList.clear()
                // Walks from the last stored entry to the first, so stored [a, b, c] comes back as
                // [c, b, a].
                for (i in searchDataList.size - 1 downTo 0) {
                    addData(
                        searchDataList[i].searchText,
                        searchDataList[i].resultText
                    )
                }
            }
            // Returns the shared field itself, so a caller's list is cleared and refilled by the
            // next text-history getData call.
            return dataClassArrayList
        }
    }

    fun getHistoryDataForId(id: Int): ConversationTranslateData {
        // Throws NullPointerException when no conversation has this id.
        return db.getConversationById(id)!!
    }

    private fun addData(searchText: String, resultText: String) {
        val data = SearchData()
        data.searchText = searchText
        data.resultText = resultText
        dataClassArrayList.add(data)
    }

    fun chatWithNameAlreadyExists(chatName: String): Boolean {
        return db.getConversationByName(chatName) != null
    }

    fun deleteChat(conversationTranslateData: ConversationTranslateData) {
        db.delete(conversationTranslateData)
    }
}
