/*
 * loadIntoImg picks one of six fixed colours from the code's hash and sets it as a ColorDrawable;
 * context is not used.
 */
package com.lanlevio.language.data

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

/**
 * Flag images of the languages. Placeholder art: a plain colour chosen by the language code.
 */
object MapLoader {
    private val colours = intArrayOf(
        Color.rgb(0xC6, 0x28, 0x28), Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0x2E, 0x7D, 0x32),
        Color.rgb(0xF9, 0xA8, 0x25), Color.rgb(0x6A, 0x1B, 0x9A), Color.rgb(0x00, 0x83, 0x8F)
    )

    fun loadIntoImg(context: Context, imageView: ImageView, langCode: String) {
        // floorMod keeps the index in 0..5 even for a negative hash: -7 gives 5. Equal codes
        // always get the same colour.
        imageView.setImageDrawable(ColorDrawable(colours[Math.floorMod(langCode.hashCode(), colours.size)]))
    }
}
