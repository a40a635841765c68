/*
 * Base class for learning screens. It inflates the given layout and gets AdHelper and
 * PurchaseService from Koin. It also offers shortcuts for navigation and toasts. initAd reads view
 * and viewLifecycleOwner, so it can only be called once the fragment's view exists. It drives the
 * ad switch icon and the banner and native slots from adHelper's LiveData.
 */
package com.lanlevio.language.learning.common

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lanlevio.language.R
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.translator.free.speak.translate.ad_module.AdHelper
import com.lanlevio.language.translator.free.speak.translate.purchase_module.PurchaseService
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

open class LearningBaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    val adHelper: AdHelper by inject()
    val prHelper: PurchaseService by inject()

    fun initAd() {
        // This is null when the layout has no adSwitch view, and then the safe calls skip all icon
        // and click updates.
        val uiView = view?.findViewById<ImageView>(R.id.adSwitch)
        // Ads reload on every emission, whatever its value. Only the switch icon and its click
        // depend on it. The observer is tied to the view, so it ends with it.
        adHelper.adEventLiveData.observe(viewLifecycleOwner) { isDisabled ->
            if (isDisabled) {
                uiView?.setImageResource(R.drawable.off)
                uiView?.setOnClickListener {
                    PremActivity.start(requireContext())
                }
            } else {
                uiView?.setImageResource(R.drawable.on)
            }

            // Each emission launches a new coroutine. It tries the banner and then the native ad,
            // and each attempt has its own catch so a failure in one doesn't stop the other. A
            // missing holder view is simply skipped.
            lifecycleScope.launch {
                try {
                    view?.findViewById<FrameLayout>(R.id.adHolderB)?.let {
                        adHelper.showBanner(requireActivity(), it)
                    }
                } catch (ignore: Exception) {
                }

                try {
                    view?.findViewById<FrameLayout>(R.id.nativeHolder)?.let {
                        adHelper.showNative(requireActivity(), it)
                    }
                } catch (ignore: Exception) {
                }
            }
        }
    }

    fun navigateTo(actionId: Int) {
        // findNavController throws if this fragment is not hosted in a navigation graph.
        findNavController().navigate(actionId)
    }

    fun toast(message: String) {
        // requireContext throws if the fragment is not attached, so call this only while it is.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }


}
