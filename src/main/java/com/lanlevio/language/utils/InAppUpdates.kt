/*
 * Wraps the Play in-app update manager for one activity. triggerUpdate hands the check to
 * UpdateUtil, and onResume brings back an immediate update that is already running.
 */
package com.lanlevio.language.utils

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The update check of the home screen. The offer itself is UpdateUtil's dialog; an immediate
 * update that the store already runs for this app is brought back to the front on resume.
 */
class InAppUpdates(private val activity: Activity) {
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)

    fun triggerUpdate() {
        UpdateUtil(activity).checkAppUpdate()
    }

    fun onResume() {
        // The info request is asynchronous, and only a success listener is attached, so a failed
        // request changes nothing.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Only the in-progress state relaunches the flow; an update that is available but
                // not started is left alone here. The outcome returns to the activity with
                // UPDATE_REQUEST as the request code.
                appUpdateManager.startUpdateFlowForResult(
                    info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), UPDATE_REQUEST
                )
            }
        }
    }

    companion object {
        private const val UPDATE_REQUEST = 530
    }
}
