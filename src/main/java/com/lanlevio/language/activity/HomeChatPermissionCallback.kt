/*
 * Handles the chat permission result. A grant opens ChatActivity from HomeActivity, and a denial
 * sends the user to PremActivity.
 */
package com.lanlevio.language.activity

import android.content.Intent

internal class HomeChatPermissionCallback(
    private val activity: HomeActivity,
) : (Boolean) -> Unit {

    override fun invoke(chatPermissionGranted: Boolean) {
        if (chatPermissionGranted) {
            activity.startActivity(Intent(activity, ChatActivity::class.java))
        } else {
            PremActivity.start(activity)
        }
    }
}
