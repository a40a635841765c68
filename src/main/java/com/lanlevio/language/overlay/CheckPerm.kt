/*
 * go first tries an explicit intent for the MIUI security centre's permission editor. If no such
 * activity is found, it opens ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI.
 */
package com.lanlevio.language.overlay

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens MIUI's own permission editor for this app, where "display pop-up windows" is granted;
 * without it, the app's system settings page.
 */
class CheckPerm {
    fun go(activity: Activity) {
        val miui = Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", activity.packageName)
        try {
            activity.startActivity(miui)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
            )
        }
    }
}
