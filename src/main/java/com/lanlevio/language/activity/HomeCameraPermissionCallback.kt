/*
 * Handles HomeActivity's camera permission result. A grant starts camera cropping with the
 * activity's cropper, and a denial opens PremActivity.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.utils.ImageRecognitionUtil

internal class HomeCameraPermissionCallback(
    private val activity: HomeActivity,
) : (Boolean) -> Unit {

    override fun invoke(permissionGranted: Boolean) {
        if (permissionGranted) {
            ImageRecognitionUtil.startCameraCrop(activity, activity.cropper)
        } else {
            PremActivity.start(activity)
        }
    }
}
