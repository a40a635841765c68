/*
 * Contract for putting a banner ad into a given FrameLayout.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.banner

import android.app.Activity
import android.widget.FrameLayout

interface BannerAd {
    fun showBanner(activity: Activity,view: FrameLayout)
}
