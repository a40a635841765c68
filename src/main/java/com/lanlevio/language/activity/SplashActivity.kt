/*
 * Launch screen. It applies a saved language, waits for adHelper to show its splash ad, then opens
 * HomeActivity and finishes itself. Separately, it registers launcher shortcuts, and how many it
 * adds depends on the flag that isPr passes back. Each shortcut opens its screen in a fresh task.
 */
package com.lanlevio.language.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.R
import com.lanlevio.language.utils.other.DarkLightTheme
import java.util.Locale
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    /**
     * With the flag true, only the translator shortcut is pushed. With false, the chat and camera
     * shortcuts are added too, three in all.
     */
    private fun addShortcuts(isPr: Boolean) {
        addShortcut(buildShortcut(getString(R.string.translate_tx), R.drawable.ic_translate_shortcut, TranslatorActivity::class.java))
        if (!isPr) {
            addShortcut(buildShortcut(getString(R.string.live_chat), R.drawable.ic_conversation_shortcut, ChatActivity::class.java))
            addShortcut(buildShortcut(getString(R.string.camera_translation), R.drawable.ic_camera_shortcut, HomeActivity::class.java))
        }
    }
    private fun Context.addShortcut(shortcut: ShortcutInfoCompat) { ShortcutManagerCompat.pushDynamicShortcut(this, shortcut) }
    private fun buildShortcut(title: String, iconRes: Int, activity: Class<*>): ShortcutInfoCompat {
        // The shortcut id is the lowercased title, so pushing a shortcut with the same title again
        // updates it instead of adding a second one.
        return ShortcutInfoCompat.Builder(this, title.lowercase()).setShortLabel(title).setLongLabel(title)
            .setIcon(IconCompat.createWithResource(this, iconRes)).setIntent(buildIntent(activity)).build()
    }
    private fun buildIntent(activity: Class<*>): Intent {
        return Intent(this, activity).apply {
            action = Intent.ACTION_VIEW
            // NEW_TASK together with CLEAR_TASK clears any existing task, so the chosen screen
            // starts as the task's only root.
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Only the camera shortcut carries this extra; the other two shortcuts start their
            // screens with no extras.
            if (activity == HomeActivity::class.java) {this.putExtra("shortcut", "cam") }
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        DarkLightTheme.statusBarColor(this)
        // Runs after setContentView, so the splash layout is already inflated with the old locale.
        // The change affects the default locale and resources loaded later through baseContext.
        getLocale()
        lifecycleScope.launch {
            adHelper.showInterWhenLoadedSplash(
                this@SplashActivity
            ) {
                // Finishing after starting HomeActivity keeps the splash off the back stack.
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                finish()
        }}

        isPr {
            addShortcuts(it)
        }
    }

    private fun setLocale(langCode: String) {
        val locale = Locale(langCode)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        baseContext.resources.updateConfiguration(
            configuration,
            baseContext.resources.displayMetrics
        )
    }

    private fun getLocale(){
        val shp = getSharedPreferences("Locale", MODE_PRIVATE)
        // "non" is returned when no language has been saved, and then the locale is left as it is.
        val lang = shp.getString("current_locale", "non")
        if (lang != "non") {
            setLocale(lang!!)
        }
    }
}
