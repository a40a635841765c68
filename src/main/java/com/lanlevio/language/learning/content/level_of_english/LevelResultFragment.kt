/*
 * Shows the outcome of the level test. It reads the score passed in the "count" argument, maps it
 * to one of five levels and shows that level's image and caption. After the view is created, ads
 * are set up first, then the buttons are wired, then the result is drawn. The back and OK buttons
 * both go to the learning home, the cards button goes to the card preview, and the premium button
 * opens the premium screen only when needed.
 */
package com.lanlevio.language.learning.content.level_of_english

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.R
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.databinding.FragmentLevelOfEnglishResultBinding
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.common.viewBinding
import kotlinx.coroutines.launch

class LevelResultFragment :
    LearningBaseFragment(R.layout.fragment_level_of_english_result) {

    val binding by viewBinding(FragmentLevelOfEnglishResultBinding::bind)

    private fun initResult() {
        // If the arguments hold no "count", getInt returns 0, which falls in the elementary band;
        // the !! below throws when the fragment has no arguments at all.
        val resultScore: Int? = arguments?.getInt("count")
        // The bands are eight wide up to 31 and nine wide for advanced (32..40); for example, a
        // score of 20 falls in 16..23 and shows intermediate. A score below 0 or above 40 matches
        // no branch, so the card and caption keep whatever the layout set.
        when (resultScore!!) {
            in 0..7 -> {
                binding.levelCard.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_flash_elementary
                    )
                )
                binding.levelCaption.text = getString(R.string.elementary)
            }

            in 8..15 -> {
                binding.levelCard.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_pre_intermediate
                    )
                )
                binding.levelCaption.text = getString(R.string.pre_Intermediate)
            }

            in 16..23 -> {
                binding.levelCard.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_intermediate
                    )
                )
                binding.levelCaption.text = getString(R.string.Intermediate)
            }

            in 24..31 -> {
                binding.levelCard.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_upper_untermediate
                    )
                )
                binding.levelCaption.text = getString(R.string.upper_Intermediate)
            }

            in 32..40 -> {
                binding.levelCard.setImageDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.ic_advanced
                    )
                )
                binding.levelCaption.text = getString(R.string.advanced)
            }
        }
    }

    /**
     * Listeners are attached before the result is drawn, so the buttons are wired even though
     * initResult runs second.
     */
    private fun lets() {
        /** Actions **/
        setupListeners()
        /** Result **/
        initResult()

    }

    private fun setupListeners() {
        binding.apply {
            /** Back **/
            back.setOnClickListener {
                // Back uses the same home action as the OK button instead of onBackPressed, which
                // the preview screen uses.
                navigateTo(R.id.action_levelResultFragment_to_learningHomeFragment)
            }
            /** AdSwitcher **/
            adSwitch.setOnClickListener {
                lifecycleScope.launch {
                    // As on the preview screen, the premium screen opens only when prIsNeeded
                    // returns true.
                    if (prHelper.prIsNeeded())
                        PremActivity.start(requireContext())
                }
            }
            /** Ok Button **/
            okButton.setOnClickListener {
                navigateTo(
                    R.id.action_levelResultFragment_to_learningHomeFragment
                )
            }
            /** Learn Cards Button **/
            cardsButton.setOnClickListener {
                // The cards button leaves the test flow for the card preview screen instead of
                // returning home.
                navigateTo(R.id.action_levelResultFragment_to_byCardPreviewFragment)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initAd runs before lets, so ad setup precedes the listeners and the result display.
        super.onViewCreated(view, savedInstanceState)
        /** Ad init **/
        initAd()
        /** Begin **/
        lets()
    }
}
