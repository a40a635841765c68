/*
 * Shows a full-screen dialog with an optional bitmap and a line view that slides up and down
 * without end, each animation's end starting the opposite one.
 */
package com.lanlevio.language.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lanlevio.language.R
import com.lanlevio.language.databinding.DialogScanBinding

class ScanProgressDialog(context: Context) : Dialog(context, R.style.Theme_AppCompat_Light) {

    private var bitmap: Bitmap? = null

    private lateinit var binding: DialogScanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogScanBinding.inflate(layoutInflater)
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(binding.root)
        // The image is read from the field, so the bitmap has to be stored before the first
        // show().
        binding.image.setImageBitmap(bitmap)
        slideToAbove()
    }

    /**
     * Stores the bitmap, which may be null, then shows the dialog. The first showing runs
     * onCreate, which applies it.
     */
    fun show(bitmap: Bitmap?) {
        this.bitmap = bitmap
        show()
    }

    /**
     * Its end calls slideToDown, which calls back here, so the two slides alternate for as long as
     * the listeners fire.
     */
    private fun slideToAbove() {
        val slide: Animation =
            AnimationUtils.loadAnimation(context, R.anim.bottom_to_top)
        slide.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationRepeat(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {
                slideToDown()
            }
        })
        binding.lineAnim.startAnimation(slide)
    }

    private fun slideToDown() {
        val slide: Animation =
            AnimationUtils.loadAnimation(context, R.anim.top_to_bottom)
        slide.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationRepeat(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {
                slideToAbove()
            }
        })
        binding.lineAnim.startAnimation(slide)
    }
}
