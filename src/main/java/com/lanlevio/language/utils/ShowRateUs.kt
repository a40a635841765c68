/*
 * Shows a rating dialog sized to the usable screen width, where the star count a user picks
 * decides what the send button does. The rating lives in a local variable shared by the rating-bar
 * listener and the send handler. Ratings 1–3 open the mail screen, while 4–5 set a flag in
 * "SharedPref" and open the store listing. The other button logs its events and also opens the
 * mail screen. With isFinish true, every dismissal (button, back or touch outside) finishes the
 * calling activity through the dismiss listener.
 */
package com.lanlevio.language.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import com.lanlevio.language.R
import com.lanlevio.language.activity.SendMailActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.willy.ratingbar.ScaleRatingBar

object ShowRateUs {

    /**
     * On API 30 and up this subtracts the left and right system-bar insets even while the bars are
     * hidden. Older versions return the raw display widthPixels with no inset subtraction.
     */
    fun getWidth(activity: Activity): Int{
        val metrics = DisplayMetrics()
        val width: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            width = windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            width= metrics.widthPixels
        }
        return width
    }
    fun show(context: Activity, isFinish: Boolean, firebaseAnalytics: FirebaseAnalytics){
        val view = android.view.View.inflate(context, R.layout.dlg_exit1, null)
        val dialog = Dialog(context)
        val simpleRatingBar : ScaleRatingBar = view.findViewById(R.id.simpleRatingBar)
        // 0 means no star has been picked yet. It is updated by the rating listener and read when
        // the send button is clicked.
        var rating = 0
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setOnDismissListener {
            if (isFinish) {
                context.finish()
            }
        }

        simpleRatingBar?.setOnRatingChangeListener { ratingBar, ratingCount, isFromUser ->
            Log.d("TAG", "show: $ratingCount")
            // toInt truncates, so a fractional rating such as 3.5 becomes 3 and takes the mail
            // branch.
            rating = ratingCount.toInt()
        }

        val rateUs = view.findViewById<LinearLayout>(R.id.rateus)
        val shareApp = view.findViewById<LinearLayout>(R.id.shareapp)
        rateUs.setOnClickListener{
            EventUtil.sendEvent(context,"rate_us_5_stars")
            firebaseAnalytics.logEvent("rate_send", null)
            if (rating == 0){
                simpleRatingBar.animate()
            } else if (rating in 1..3){
                SendMailActivity.start(context)
            } else {
                // The "firstL" flag is written only for ratings of 4 or more.
                val preferences: SharedPreferences = context.getSharedPreferences("SharedPref", Activity.MODE_PRIVATE)
                preferences.edit().putBoolean("firstL", true).apply()
                val appPackageName: String = context.packageName
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // This is the fallback for when no app handles the market scheme. It opens the
                    // store page in a browser instead.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            }
            // This runs after every branch, including rating 0, so the dialog closes even without
            // a chosen rating.
            dialog.dismiss()
        }
        shareApp.setOnClickListener{
            EventUtil.sendEvent(context,"rate_us_complaint")
            firebaseAnalytics.logEvent("rate_better", null)
            // The dialog is dismissed before the mail screen starts. With isFinish true, the
            // dismiss listener finishes the activity at this point.
            dialog.dismiss()
            context.startActivity(Intent(context, SendMailActivity::class.java))
        }

        // This must come before setContentView, because Android rejects window feature requests
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        val window: Window? = dialog.window
        // The width is divided by 100 before it is multiplied. For example, 1080 px gives 10 × 95
        // = 950 px.
        window?.setLayout((ShowRateUs.getWidth(context) / 100) *95, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.show()
    }
}
