/*
 * Moves purchase-status work off the caller's thread: each method launches a coroutine on the
 * shared IO scope below and returns before that work finishes.
 */
package com.lanlevio.language.translator.free.speak.translate.purchase_module

import com.lanlevio.language.translator.free.speak.translate.database.data.Prem
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpdatePurchaseStatusUseCase(private val appDatabase: AppDatabase) {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    fun restore(billingClient: BillingClient) {
        scope.launch {
            restorePurchases(billingClient, this@UpdatePurchaseStatusUseCase)
        }
    }

    fun update(prIsNeeded: Boolean) {
        scope.launch {
            // Each call builds a Prem with the fixed first argument 0 plus prIsNeeded, and
            // separate launches run on IO threads with no ordering between them.
            appDatabase.premDao().updatePrem(Prem(0, prIsNeeded))
        }
    }
}
