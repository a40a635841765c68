/*
 * Helpers shared by the Robolectric tests: a polling wait that drives the paused main looper, and
 * a switch that gives the active network internet access.
 */
package com.lanlevio.language

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Runs the main looper until the condition holds, moving the clock on by step each round, and
 * fails if it never does. Work on Room's and the IO threads lands in between.
 */
fun waitFor(step: Duration = Duration.ZERO, condition: () -> Boolean) {
    // 250 rounds of 50 ms real sleep give background work about 12.5 s. With a step of 100 ms, the
    // looper clock also moves on 25 s in all.
    repeat(250) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(50)
    }
    // The condition is checked once more after the last round, so a result that lands during the
    // final sleep still passes.
    assertTrue(condition())
}

/** Ads apply only online: give the active network internet access, as on a device. */
fun goOnline() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}
