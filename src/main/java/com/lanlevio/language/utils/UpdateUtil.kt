/*
 * Decides on each call whether to offer an app update, using counters kept in "UPD_PREFS". Every
 * checkAppUpdate call increments version_checks and then queries Play asynchronously. The success
 * listener stores the available version code in latestVersion, which the dialog reads, so the
 * dialog only appears after that value is set. The dialog's skip and later buttons write
 * per-version skip flags and a postponement target through the shared editor.
 */
package com.lanlevio.language.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.Window
import com.lanlevio.language.R
import com.lanlevio.language.databinding.DialogRequestUpdateBinding
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateUtil(val context: Context) {
    private val mAppUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    private var preferences: SharedPreferences = context.getSharedPreferences("UPD_PREFS", Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = preferences.edit()
    /**
     * This placeholder is replaced by the version code string before any dialog is shown.
     */
    private var latestVersion: String = "1.0"
    private val prefVersionCheck = "version_checks"

    fun checkAppUpdate(){
        // The count is incremented before the request, so the listener sees a total that includes
        // this call.
        editor.putInt(prefVersionCheck, preferences.getInt(prefVersionCheck, 0)+1)
        editor.apply()
        val appUpdateInfoTask = mAppUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            latestVersion = appUpdateInfo.availableVersionCode().toString()
            val availableVersionCode = appUpdateInfo.availableVersionCode()
            // A "later" ends once the count reaches it: it is cleared, so the offer (and a skip)
            // works again as before. While it is pending, skipped versions are ignored and the
            // dialog does not show.
            if (preferences.getInt(prefVersionCheck, 0) >= preferences.getInt("later", Int.MAX_VALUE)) {
                editor.remove("later").apply()
            }
            // true means no postponement is pending.
            val check = preferences.getInt("later",-1) == -1
            val skipVersion = preferences.getBoolean("skipped_$availableVersionCode", false) && check
            // For example, if a "later" is stored at count 9, checks 6–8 find it pending and show
            // nothing. Check 9 clears it at the step above, so check becomes true.
            val showUpdate =
                (preferences.getInt(prefVersionCheck, 0) == preferences.getInt("later", -1)) || check

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && !skipVersion && showUpdate){
                showUpdRequestDialog(context)
            }
        }

    }

    private fun showUpdRequestDialog(context: Context) {
        val dialog = Dialog(context, R.style.ThemeOverlay_AppCompat_Light)
        val dialogBinding = DialogRequestUpdateBinding.inflate(LayoutInflater.from(context))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#81000000")))
        dialog.setContentView(dialogBinding.root)
        dialogBinding.newAppVersion.text = "Latest version $latestVersion"

        dialogBinding.updateBtn.setOnClickListener {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                )
            )
            dialog.dismiss()
        }

        dialogBinding.skip.setOnClickListener {
            // The key uses the same version-code string that the listener builds, so the next
            // check finds it.
            editor.putBoolean("skipped_$latestVersion", true)
            editor.apply()
            dialog.dismiss()
        }

        dialogBinding.later.setOnClickListener {
            // This sets the target four checks ahead. For example, tapping at count 5 stores 9.
            editor.putInt("later", preferences.getInt(prefVersionCheck, 0)+4)
            editor.apply()
            dialog.dismiss()
        }

        dialog.show()
    }
}
