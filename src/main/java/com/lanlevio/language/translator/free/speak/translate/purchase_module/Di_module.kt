/*
 * Declares Koin bindings that connect AppDatabase to purchase handling.
 */
package com.lanlevio.language.translator.free.speak.translate.purchase_module

import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val purchaseModule = module{
    // A factory binding builds a new use case on every lookup.
    factory {
        UpdatePurchaseStatusUseCase(get<AppDatabase>())
    }

    // A single binding creates one PurchaseService on first request; its get() resolves the
    // factory above once.
    single {
        PurchaseService(
            context = androidApplication(),
            get<AppDatabase>(),
            updatePurchaseStatusUseCase = get()
        )
    }
}
