/*
 * Lets Room store a chat's list of TranslateData subclasses in one text column and rebuild them
 * with their exact types.
 */
package com.lanlevio.language.translator.free.speak.translate.database.data

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Stores a chat's turns as JSON: each turn as a pair of its class name and its fields, so decoding
 * rebuilds the same subclass.
 */
class TranslateDataConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromList(list: List<TranslateData>): String =
        gson.toJson(list.map { arrayOf(it.javaClass.name, gson.toJson(it)) })

    /**
     * Each element is read as a two-string array of class name and element JSON. Class.forName
     * must still find the stored name, so renaming or moving a subclass breaks rows saved earlier.
     */
    @TypeConverter
    fun toList(json: String): List<TranslateData> =
        gson.fromJson(json, Array<Array<String>>::class.java)
            .map { gson.fromJson(it[1], Class.forName(it[0])) as TranslateData }
}
