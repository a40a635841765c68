/*
 * A full-screen translucent dialog that shows the InterLoadBinding layout over a transparent
 * window, so the activity behind stays visible.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.lanlevio.language.translator.free.speak.translate.ad_module.databinding.InterLoadBinding

class DialogInterLoading(activity: Activity) :
    Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
    private lateinit var binding: InterLoadBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = InterLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // Clearing the window background after setContentView lets only the inflated layout draw
        // on screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    private fun initView() {
    }
}
