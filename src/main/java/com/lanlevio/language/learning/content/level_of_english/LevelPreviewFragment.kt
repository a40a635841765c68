/*
 * Shows the intro screen of the level-of-English test. Once the view exists, it sets up ads and
 * then wires the back, premium and start buttons. Each ad event from adHelper reloads the native
 * ad into adHolder2. Pressing start goes through an interstitial call, and that call's callback
 * moves on to the questions screen.
 */
package com.lanlevio.language.learning.content.level_of_english

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.R
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.databinding.FragmentLevelOfEnglishPreviewBinding
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.common.viewBinding
import kotlinx.coroutines.launch

class LevelPreviewFragment :
    LearningBaseFragment(R.layout.fragment_level_of_english_preview) {

    val binding by viewBinding(FragmentLevelOfEnglishPreviewBinding::bind)

    private fun lets() {
        /** Observe ad state **/
        adHelper.adEventLiveData.observe(viewLifecycleOwner) {
            // The observer is bound to viewLifecycleOwner, so it stops with the view, and every
            // emission asks for a fresh native ad.
            loadNativeAds()
        }
        /** Actions **/
        setupListeners()
        setupRecyclerView()
    }

    /** Ad native **/
    private fun loadNativeAds() {
        // showNative is called inside a coroutine on the fragment's lifecycleScope rather than
        // directly.
        lifecycleScope.launch {
            adHelper.showNative(
                requireActivity(),
                binding.adHolder2,
                false
            )
        }
    }

    private fun setupListeners() {
        binding.apply {
            /** Back **/
            back.setOnClickListener { requireActivity().onBackPressed() }
            /** AdSwitcher **/
            adSwitch.setOnClickListener {
                lifecycleScope.launch {
                    // The premium screen opens only when prIsNeeded returns true; otherwise the
                    // tap does nothing.
                    if (prHelper.prIsNeeded())
                        PremActivity.start(requireContext())
                }
            }
            /** Get started **/
            getStartedButton.setOnClickListener {
                lifecycleScope.launch {
                    // Navigation is handed to the callback given to showInterstitial, so the
                    // questions screen opens only when that call invokes it.
                    adHelper.showInterstitial(requireActivity(), 0) {
                        navigateTo(R.id.action_levelPreviewFragment_to_levelQuestionsFragment)
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // initAd runs before lets, so ad setup comes ahead of the ad observer and the click
        // listeners.
        super.onViewCreated(view, savedInstanceState)
        /** Ad init **/
        initAd()
        /** Begin **/
        lets()
    }

}
