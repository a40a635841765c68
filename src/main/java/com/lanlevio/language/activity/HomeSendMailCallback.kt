/*
 * Opens SendMailActivity and closes the left drawer. startActivity returns at once, so the drawer
 * closes right after the start call.
 */
package com.lanlevio.language.activity

import android.content.Intent
import android.view.Gravity

internal class HomeSendMailCallback(
    private val activity: HomeActivity,
) : () -> Unit {

    override fun invoke() {
        Intent(activity, SendMailActivity::class.java).apply {
            activity.startActivity(this)
        }
        activity.binding.drawL.closeDrawer(Gravity.LEFT)
    }
}
