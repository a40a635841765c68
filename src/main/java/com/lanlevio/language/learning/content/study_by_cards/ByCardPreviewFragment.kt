/*
 * Shows a menu for picking a card category. Each category button opens the cards screen and passes
 * the chosen CardsType under TYPE_ARG. The other buttons go back or may open the premium screen.
 * Listeners are attached before the ad setup runs.
 */
package com.lanlevio.language.learning.content.study_by_cards

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lanlevio.language.R
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.databinding.FragmentStudyByCardsBinding
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.common.viewBinding
import kotlinx.coroutines.launch

class ByCardPreviewFragment : LearningBaseFragment(R.layout.fragment_study_by_cards) {

    companion object {

        /**
         * Argument key under which the chosen category is passed to the cards screen.
         */
        const val TYPE_ARG = "type"
    }

    val binding by viewBinding(FragmentStudyByCardsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lets()
        initAd()
    }

    private fun lets() {
        setupListeners()
    }

    private fun setupListeners() {
        binding.back.setOnClickListener { requireActivity().onBackPressed() }
        binding.adSwitch.setOnClickListener {
            // The premium check runs in a coroutine tied to the fragment's lifecycle; if it
            // returns false, the click does nothing.
            lifecycleScope.launch {
                if (prHelper.prIsNeeded()) {
                    PremActivity.start(requireContext())
                }
            }
        }
        // All three category buttons use one navigation action and differ only in the CardsType
        // they pass.
        binding.btnVerbs.setOnClickListener {
            findNavController().navigate(
                R.id.action_byCardPreviewFragment_to_cardsFragment,
                bundleOf(TYPE_ARG to CardsType.Verbs)
            )
        }
        binding.btnAdjectives.setOnClickListener {
            findNavController().navigate(
                R.id.action_byCardPreviewFragment_to_cardsFragment,
                bundleOf(TYPE_ARG to CardsType.Adjectives)
            )
        }
        binding.btnNouns.setOnClickListener {
            findNavController().navigate(
                R.id.action_byCardPreviewFragment_to_cardsFragment,
                bundleOf(TYPE_ARG to CardsType.Nouns)
            )
        }
    }
}
