/*
 * Handles the overlay permission result inside HomeActivity's lifecycleScope, so the work is tied
 * to the activity's lifecycle.
 */
package com.lanlevio.language.activity

import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.overlay.ShowXiaomiPermRequest
import kotlinx.coroutines.launch

internal class HomeOverlayPermissionCallback(
    private val activity: HomeActivity,
) : (Boolean) -> Unit {

    override fun invoke(overlayPermissionGranted: Boolean) {
        activity.lifecycleScope.launch {
            if (overlayPermissionGranted) {
                // On a grant, the settings overlay refreshes only from the completion lambda of
                // the request built here, and that lambda launches its own coroutine in
                // lifecycleScope.
                ShowXiaomiPermRequest(activity) {
                    activity.lifecycleScope.launch {
                        activity.updateSettingsOverlay()
                    }
                }
            } else {
                // A denial passes false straight away, with no request shown.
                activity.updateSettingsOverlay(false)
            }
        }
    }
}
