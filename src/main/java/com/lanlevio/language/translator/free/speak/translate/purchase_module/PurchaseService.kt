/*
 * Links Play billing to the premium state stored in the Prem row. Building a PurchaseService opens
 * the billing connection. When the connection succeeds, the client goes to
 * UpdatePurchaseStatusUseCase.restore and the subscription details are fetched; those details both
 * enable createPurchase and publish the price. A finished purchase flow returns through
 * onPurchasesUpdated and triggers the same restore. restorePurchases queries the owned
 * subscriptions, acknowledges new ones and passes the use case whether none is owned. prIsNeeded
 * reads the stored answer back from the database.
 */
package com.lanlevio.language.translator.free.speak.translate.purchase_module

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanlevio.language.translator.free.speak.translate.database.data.Prem
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase

/** The subscription that makes the app premium. */
private const val SUBSCRIPTION_ID = "premium_subscription"

/**
 * Connects to Play billing at creation; once connected it restores the purchases and fetches the
 * subscription's price. The premium state itself lives in the Prem row.
 */
class PurchaseService(
    context: Context,
    private val appDatabase: AppDatabase,
    private val updatePurchaseStatusUseCase: UpdatePurchaseStatusUseCase
) : PurchasesUpdatedListener {

    /**
     * Formatted price of the first pricing phase of the first offer. It stays empty until the
     * details query succeeds, and it is posted from the billing callback thread.
     */
    private val _priseLiveData = MutableLiveData<String>()
    val priseLiveData: LiveData<String>
        get() = _priseLiveData

    /**
     * Set once the details arrive; until then createPurchase returns without doing anything.
     */
    private var productDetails: ProductDetails? = null

    /**
     * The service is its own listener, so the outcome of launchBillingFlow arrives in
     * onPurchasesUpdated. Pending purchases are enabled for one-time products, which the billing
     * library requires when it builds the client.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // After a failed setup, neither restore nor the details query runs. The price then
                // stays empty and createPurchase does nothing.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                updatePurchaseStatusUseCase.restore(billingClient)
                queryProductDetails()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(SUBSCRIPTION_ID)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, list ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryProductDetailsAsync
            // Only the first product returned is kept. An empty list returns before the
            // assignment, so productDetails keeps its previous value and no price is posted.
            productDetails = list.firstOrNull() ?: return@queryProductDetailsAsync
            // The chain goes from the first offer to its first pricing phase; any missing step
            // skips the post.
            productDetails?.subscriptionOfferDetails?.firstOrNull()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                ?.let { _priseLiveData.postValue(it.formattedPrice) }
        }
    }

    /** True while no purchase is recorded (no Prem row also counts as not premium). */
    suspend fun prIsNeeded(): Boolean = (appDatabase.premDao().getPrem() ?: Prem()).prIdNeeded

    /** Opens the Play purchase flow for the subscription; does nothing until its details arrived. */
    fun createPurchase(activity: Activity) {
        // No details yet, because the connection or the query has not finished or has failed: the
        // call does nothing.
        val details = productDetails ?: return
        // Takes the first offer, the same one whose price is shown, so the displayed price and the
        // bought offer agree.
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken(offerToken)
                    .build()
            )
        ).build()
        // Returns at once; the outcome comes later through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // The purchases argument is ignored: an OK result triggers a fresh restore instead. A
        // cancelled or failed flow leaves the stored state as it is.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            updatePurchaseStatusUseCase.restore(billingClient)
        }
    }
}

/**
 * Asks Play for the owned subscriptions, acknowledges new ones, and records whether a purchase is
 * still needed. A failed query leaves the stored state as it is.
 */
fun restorePurchases(billingClient: BillingClient, useCase: UpdatePurchaseStatusUseCase) {
    // Only subscriptions are queried; one-time products never count toward premium.
    val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
    billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
        // Pending purchases are left out, so a purchase still awaiting payment does not count as
        // owned.
        val owned = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Acknowledgement results are ignored, and the state update below does not wait for them.
        owned.filter { !it.isAcknowledged }.forEach {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            ) {}
        }
        // Passes true, meaning a purchase is still needed, when no purchased subscription is
        // owned. For example, one PURCHASED and one PENDING purchase give false. Any owned
        // subscription counts, whatever its product id.
        useCase.update(owned.isEmpty())
    }
}
