/*
 * Decides whether each ad format may be shown right now, for a context passed in and a database
 * injected through Koin. Every public check except isOnline rejects premium users (read from
 * premDao) and devices that isOnline reports as offline. Interstitials can also be thinned by a
 * percentage roll. Reward ads are also refused while an interstitial or open ad is showing, and
 * open ads while an interstitial shows or on the splash or ad activity. The suspend checks can
 * only be called from a coroutine, because isPrem queries the database.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.lanlevio.language.translator.free.speak.translate.ad_module.inter.InterAd
import com.lanlevio.language.translator.free.speak.translate.ad_module.open.OpenAds
import com.lanlevio.language.translator.free.speak.translate.database.data.Prem
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.google.android.gms.ads.AdActivity
import java.util.Random
import org.koin.core.KoinComponent
import org.koin.core.inject

class AvailableControl(val context: Context) : KoinComponent {
    /**
     * The database is resolved lazily through Koin on first access, not when the class is
     * constructed.
     */
    val database: AppDatabase by inject()

    /**
     * A max of 0 always passes; otherwise it passes with odds of 1 in max (max 4 passes only on a
     * roll of 0 from 0..3, so 25%); a negative max makes nextInt throw.
     */
    private fun checkChance(max: Int) = max == 0 || Random().nextInt(max) == 0
    /**
     * nextInt(100) yields 0..99 and the test is <, so max 30 passes on 30 values (30%). Both 0
     * and 100 always pass.
     */
    private suspend fun checkPercentProbability(max: Int) = max == 0 || Random().nextInt(100) < max

    // Premium when the stored record (or a default one) does not require a purchase id
    suspend fun isPrem(): Boolean {
        return (database.premDao().getPrem() ?: Prem()).prIdNeeded.not()
    }

    suspend fun isInterAvailable(probability: Int): Boolean {
        if (isPrem() || !isOnline()) return false
        // A probability outside 0..100, such as -1 or 150, skips the roll and allows the ad; 30
        // allows it on about 30% of calls.
        return (if (probability in 0..100) checkPercentProbability(probability) else true)
            .also {
                Log.d("tagDataAds", "isInterAvailable $it")

            }

    }

    suspend fun isInterAvailable() = (isPrem() || !isOnline()).not()

    suspend fun isNativeAvailable(): Boolean {

        return (isPrem() || !isOnline()).not().also {
            Log.d("tagDataAds", "isNativeAvailable $it")

        }
    }

    suspend fun isBannerAvailable(): Boolean {
        return (isPrem() || !isOnline()).not().also {
            Log.d("tagDataAds", "isBannerAvailable $it")

        }
    }

    suspend fun isRewardAvailable(): Boolean {

        // This is the only check that also blocks while an open ad is showing, as well as while an
        // interstitial is showing.
        return ((isPrem() || !isOnline()) || InterAd.interIsShowing || OpenAds.isShowing).not()
            .also {
                Log.d("tagDataAds", "isRewardAvailable $it")

            }
    }

    private fun checkSplash(currentActivity: Activity?): Boolean {
        // A null activity counts as allowed; any activity whose simple class name is
        // "SplashActivity", or any Google Mobile Ads AdActivity, is rejected.
        return currentActivity.let {
            if (it == null) true
            else (it::class.java.simpleName != "SplashActivity") && it !is AdActivity
        }
    }

    suspend fun openIsAvailable(currentActivity: Activity?): Boolean {
        // && short-circuits, so for premium users the network and activity checks are not run for
        // the result.
        return ((!isPrem()) && isOnline() && (!InterAd.interIsShowing) && checkSplash(
            currentActivity
        )).also {
            Log.d("tagDataAds", "openIsAvailable 0$it")
            // These log lines call isPrem, isOnline and checkSplash again, which means an extra
            // database query and connectivity check, so the logged parts may differ from the
            // values behind the result.
            Log.d("tagDataAds", "openIsAvailable 1${!isPrem()}")

            Log.d("tagDataAds", "openIsAvailable 2${isOnline()}")

            Log.d("tagDataAds", "openIsAvailable 3${(!InterAd.interIsShowing)}")
            Log.d("tagDataAds", "openIsAvailable 4${checkSplash(currentActivity)}")


        }
    }

    fun isOnline(): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // On Android 10 and later only the active network counts, and it must report the
            // INTERNET capability; that capability does not prove the network is validated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                        ?: return false
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop up to Android 9, any network reporting connected is enough.
                    for (network in connectivityManager.allNetworks) {
                        val networkInfo = connectivityManager.getNetworkInfo(network)
                        if (networkInfo != null && networkInfo.isConnected) {
                            return true
                        }
                    }
                } else {
                    for (tempNetworkInfo in connectivityManager.allNetworkInfo) {
                        if (tempNetworkInfo != null && tempNetworkInfo.isConnected) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while querying connectivity counts as offline, just like finding no
            // connected network.
            return false
        }
        return false
    }
}
