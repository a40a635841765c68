package com.lanlevio.language.translator.free.speak.translate.database.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * One saved chat: its name, the time it was saved and its turns, with the language pair it used.
 */
@Entity
@TypeConverters(TranslateDataConverter::class)
data class ConversationTranslateData(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val date: Long,
    val listTranslateData: List<TranslateData>,
    val fromLang: String,
    val toLang: String,
)
