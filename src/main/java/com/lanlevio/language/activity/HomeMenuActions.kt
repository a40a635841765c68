/*
 * Each function takes the HomeActivity and works through its binding and context. Drawer rows
 * close the drawer after starting their target, link rows pass a string-resource URL to showLink,
 * and dark mode reads the current night bits and hands the opposite mode to DarkLightTheme. The
 * voice, learning and documents buttons only start their activities and leave the drawer as it is.
 */
package com.lanlevio.language.activity

import android.content.Intent
import android.content.res.Configuration
import android.view.Gravity
import androidx.appcompat.app.AppCompatDelegate
import com.lanlevio.language.R
import com.lanlevio.language.learning.LearningActivity
import com.lanlevio.language.utils.ShowRateUs
import com.lanlevio.language.utils.other.DarkLightTheme

// Home buttons and drawer rows that HomeActivity launches from its lifecycleScope.

internal fun openMainMenu(activity: HomeActivity) {
    // Gravity.LEFT is the same absolute edge that the closeDrawer calls below use.
    activity.binding.drawL.openDrawer(Gravity.LEFT)
}

/**
 * Unlike the back-press dialog, dismissing this one leaves the home screen open.
 */
internal fun rateUs(activity: HomeActivity) {
    activity.binding.drawL.closeDrawer(Gravity.LEFT)
    ShowRateUs.show(activity, false, activity.firebaseAnalytics)
}

internal fun shareApp(activity: HomeActivity) {
    // ACTION_SEND with text/plain offers every app that accepts shared text; the chooser title
    // comes from R.string.share_app.
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
    }
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)))
    // The drawer closes only after the chooser has been started.
    activity.binding.drawL.closeDrawer(Gravity.LEFT)
}

internal fun privacyPolicy(activity: HomeActivity) {
    activity.showLink(activity.getString(R.string.privacy_policy_url))
}

internal fun moreApps(activity: HomeActivity) {
    activity.showLink(activity.getString(R.string.more_apps_url))
}

internal fun buyPremium(activity: HomeActivity) {
    PremActivity.start(activity)
    activity.binding.drawL.closeDrawer(Gravity.LEFT)
}

/**
 * Anything but an explicit day mode counts as night, as the dark-mode row's icon does, so the
 * row always switches to what it shows.
 */
internal fun toggleDarkMode(activity: HomeActivity) {
    // The mask keeps only the night bits. For example, UI_MODE_NIGHT_UNDEFINED is not NIGHT_NO, so
    // night is true and MODE_NIGHT_NO is set.
    val uiMode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val night = uiMode != Configuration.UI_MODE_NIGHT_NO
    DarkLightTheme.setMode(
        activity,
        if (night) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
    )
}

/**
 * No drawer call here: these three entries only start an activity.
 */
internal fun startVoiceTranslation(activity: HomeActivity) {
    activity.startActivity(Intent(activity, TranslatorActivity::class.java))
}

internal fun openLearning(activity: HomeActivity) {
    activity.startActivity(Intent(activity, LearningActivity::class.java))
}

internal fun openDocuments(activity: HomeActivity) {
    activity.startActivity(Intent(activity, WebActivity::class.java))
}
