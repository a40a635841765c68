/*
 * Asks for the draw-over-other-apps permission and passes the outcome to a stored callback when
 * the settings screen returns.
 */
package com.lanlevio.language.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class PermissionOverlay {

    companion object {
        /**
         * Below API 23 this permission is not a runtime setting, so it counts as granted.
         */
        fun checkOverlay(context: Context) =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else Settings.canDrawOverlays(
                context
            )
    }

    private val resultLauncher: ActivityResultLauncher<Intent>

    val activity: AppCompatActivity

    private var action: ((Boolean) -> Unit)? = null

    fun requestOverlayPerm(activity: AppCompatActivity, action: (Boolean) -> Unit) {
        this.action = action
        if (checkOverlay(activity)) {
            action.invoke(true)
        } else {
            resultLauncher.launch(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity.packageName}")
                )
            )
        }
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so construct this
     * early, for example in onCreate.
     */
    constructor(activity: AppCompatActivity) {
        this.activity = activity
        this.resultLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // The result code is ignored and the permission is read again. Nothing happens if
                // no request has stored an action.
                action?.invoke(checkOverlay(this.activity))
            }
    }

}
