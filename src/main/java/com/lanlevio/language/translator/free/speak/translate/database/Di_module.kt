/*
 * Koin module that registers two singletons, the Room AppDatabase and HistoryDB, each built once
 * with the application context. fallbackToDestructiveMigration drops and recreates a database that
 * has no migration for its schema version, losing the stored data.
 */
package com.lanlevio.language.translator.free.speak.translate.database

import androidx.room.Room
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.lanlevio.language.translator.free.speak.translate.database.db.HistoryDB
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val databaseModule = module {
    single {
        Room.databaseBuilder(androidApplication(), AppDatabase::class.java, "AppDatabase")
            .fallbackToDestructiveMigration()
            .build()
    }

    single {
        Room.databaseBuilder(androidApplication(), HistoryDB::class.java, "HistoryDB")
            .fallbackToDestructiveMigration()
            .build()
    }
}
