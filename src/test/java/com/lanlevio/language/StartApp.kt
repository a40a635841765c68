/*
 * Boots the app from its launch intent under Robolectric, waits for the first activity to start
 * another, builds that second screen and prints the texts it shows. Before anything starts, a
 * translation server is started and its base URL is put in the property that LangJsonParser reads,
 * so any translation made during start-up goes to it. The finally block stops the server and Koin
 * whether or not a screen was reached.
 */
package com.lanlevio.language

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlevio.language.trans.LangJsonParser
import com.lanlevio.standin.translateservice.TranslateServiceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): starts the app as the launcher would, under Robolectric, with the
 * stand-in translation server running, and prints what the screen it reaches shows.
 * Not a test (surefire's default includes skip it): run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = TranslateServiceStandIn.start(0)
        // This is set before any activity is built, so every translation request the app makes
        // during this run reaches this server.
        System.setProperty(LangJsonParser.URL_PROPERTY, server.baseUrl())
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // setup() runs create, start, postCreate, resume and visible, so the first activity
            // does all its launch-time work here.
            val splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get()
            var next: Intent? = null
            // Polls up to 100 rounds with a 50 ms real sleep each, about 5 s in all. Each round
            // first runs the tasks already due on the main looper, and the sleep gives background
            // threads time to post their results.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(splash).nextStartedActivity
                if (next != null) break
                Thread.sleep(50)
            }
            checkNotNull(next) { "${splash.javaClass.simpleName} started no screen" }
            // Robolectric only records a started Intent and does not launch it, so the next screen
            // is built by hand from that intent.
            val screen = Robolectric.buildActivity(activityClass(next), next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("${app.getString(R.string.app_name)}: ${screen.javaClass.simpleName}")
            // Starting at the decor view covers the whole window, not just the content layout.
            printTexts(screen.window.decorView, "")
        } finally {
            // Stopping Koin lets a later application in the same JVM start Koin again.
            server.stop()
            stopKoin()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun printTexts(view: View, indent: String) {
        // A hidden or gone view is skipped with its whole subtree, so only what is on screen is
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) {
            // Any clickable TextView is reported as a button, including a clickable label.
            val kind = if (view.isClickable) "button" else "text"
            println("$indent[$kind] ${view.text}")
        }
        // The indent is passed down unchanged, so the output is a flat list in layout order, not
        // an indented tree.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
