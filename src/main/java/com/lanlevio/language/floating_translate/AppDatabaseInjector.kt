/*
 * Resolves AppDatabase on demand: invoking an instance reaches Koin through the given component
 * and fetches the database from the root scope with the stored qualifier and parameters.
 */
package com.lanlevio.language.floating_translate

import android.content.ComponentCallbacks

import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppDatabaseInjector(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> AppDatabase {
    override fun invoke(): AppDatabase {
        // Each call repeats the lookup, and nothing is cached here.
        return callbacks
            .getKoin()
            ._scopeRegistry
            .rootScope
            .get<AppDatabase>(AppDatabase::class, qualifier, parameters)
    }

}
