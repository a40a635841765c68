/*
 * Robolectric tests of the ad flows. They cover the splash interstitial that leads home, the
 * rewarded gate in front of chat, AdJavHelper's interstitial and native ad, banners, the open-ad
 * check over the splash screen, and reward slot bookkeeping. Success is judged by which activities
 * start, the views that appear and the messages logged under "tagDataAdsRelease". tearDown stops
 * Koin after every test, because Koin cannot be started again while it is running.
 */
package com.lanlevio.language

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanlevio.language.activity.ChatActivity
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.activity.SplashActivity
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.translator.free.speak.translate.ad_module.AvailableControl
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.RewardList
import kotlinx.coroutines.runBlocking
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @After
    fun tearDown() {
        org.koin.core.context.stopKoin()
    }

    /** Every activity started from [from] so far, in order, as class names. */
    private fun started(from: android.app.Activity, seen: MutableList<String>): List<String> {
        // Drains the shadow's queue of started activities into seen. Each call consumes the queue,
        // so the same list must be passed every time or earlier starts are lost.
        while (true) {
            val next: Intent = shadowOf(from).nextStartedActivity ?: return seen
            // An intent without a component is recorded as "", so the order of starts is kept.
            seen.add(next.component?.className ?: "")
        }
    }

    @Test
    fun splashShowsItsInterstitialThenOpensHome() {
        goOnline()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val seen = mutableListOf<String>()

        // Searches the whole history, so the wait also succeeds when other activities started
        // before Home.
        waitFor { HomeActivity::class.java.name in started(splash, seen) }
        assertTrue(splash.isFinishing)
        // Ties the test to the exact log tag and to the "SPLASH_INTER" text; changing either
        // message breaks this check.
        assertTrue(ShadowLog.getLogsForTag("tagDataAdsRelease").any { it.msg.contains("SPLASH_INTER") })
    }

    @Test
    fun conversationButtonOpensChatOnlyWhenTheRewardIsEarned() {
        // Microphone and camera permissions are granted before Home is built, so its permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val seen = mutableListOf<String>()

        // offline no rewarded ad can be watched: the paywall opens instead
        home.findViewById<View>(R.id.conversationButton).performClick()
        waitFor { PremActivity::class.java.name in started(home, seen) }
        // seen holds every start so far, so this also rules out chat having opened before the
        // paywall.
        assertTrue(ChatActivity::class.java.name !in seen)

        goOnline()
        // A second click on the same Home after goOnline; this time the test expects chat and a
        // log starting with "requestReward".
        home.findViewById<View>(R.id.conversationButton).performClick()
        waitFor { ChatActivity::class.java.name in started(home, seen) }
        assertTrue(ShadowLog.getLogsForTag("tagDataAdsRelease").any { it.msg.startsWith("requestReward") })
    }

    @Test
    fun javHelperRunsTheActionAfterTheInterstitialAndBindsANativeAd() {
        goOnline()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var actionRan = false
        val holder = FrameLayout(activity)

        AdJavHelper.showInter(100, activity, object : JavAction {
            override fun showInter() {
                actionRan = true
            }
        })
        AdJavHelper.showNative(activity, holder, true)

        // Both conditions are checked in one wait, since the interstitial action and the native ad
        // may finish in either order.
        waitFor { actionRan && holder.childCount == 1 }
        assertTrue(ShadowLog.getLogsForTag("tagDataAdsRelease").any { it.msg.startsWith("showInter") })
        // A null from findViewById makes the .text access throw, so a missing nativeHeadline view
        // fails the test here.
        val headline = holder.findViewById<TextView>(R.id.nativeHeadline).text.toString()
        assertTrue(headline.isNotEmpty())
        assertEquals(View.VISIBLE, holder.visibility)
    }

    @Test
    fun bannerLoadsIntoItsHolderWhileAdsApply() {
        goOnline()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The holder becomes the content view so that it is attached to the activity's window.
        val holder = FrameLayout(activity).also { activity.setContentView(it) }
        MyApplication.instance.adHelper.showBanner(activity, holder)
        // Expects an AdView at index 0 of the holder, with one child of its own once the ad loads.
        // Anything else at index 0 counts as 0, and the wait goes on.
        waitFor { ((holder.getChildAt(0) as? AdView)?.childCount ?: 0) == 1 }
    }

    @Test
    fun openAdIsRefusedOverTheSplashScreenOnly() {
        goOnline()
        val control = AvailableControl(RuntimeEnvironment.getApplication())
        // Both activities are built but not set up, so only the activity passed can differ between
        // the two checks, not its lifecycle state.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        val other = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        // runBlocking, because openIsAvailable suspends.
        assertFalse(runBlocking { control.openIsAvailable(splash) })
        assertTrue(runBlocking { control.openIsAvailable(other) })
    }

    @Test
    fun rewardSlotsAreReplacedWhenLoadedAndShown() {
        val slots = RewardList()
        val slot = slots.getForLoading().first()
        slots.setLoaded(slot)
        slots.setShowing(slot)
        // Loading a slot and then showing it must leave three slots offered for loading again, as
        // the test name says: the shown slot is replaced.
        assertEquals(3, slots.getForLoading().size)
    }
}
