package com.lanlevio.language.floating_translate

import kotlinx.coroutines.delay

//repositioning window
//if window missing from screen (x or y axis) then reposition window to screen
suspend fun TranslateService.repositionWindow() {

    //waiting window adding to screen
    delay(100)
    // The view has no size until it is laid out, hence the delay. Example: screen width 1080, x
    // 900, view width 300 gives x 780.
    if (displayMetrics.widthPixels <= params.x + binding.root.width) {
        params.x = displayMetrics.widthPixels - binding.root.width
    }
    if (displayMetrics.heightPixels <= params.y + binding.root.height) {
        params.y = displayMetrics.heightPixels - binding.root.height
    }
}
