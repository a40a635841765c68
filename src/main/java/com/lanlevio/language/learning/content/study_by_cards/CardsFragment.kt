/*
 * Shows the cards of one CardsType in a ViewPager2 and remembers the reader's place per type in
 * the default SharedPreferences. onViewCreated picks the list and the preference key from the
 * "type" argument, restores the saved page, and then saves it on every page change. The arrow
 * buttons step through the cards and wrap around at either end. Every fifth arrow click waits for
 * an interstitial before moving.
 */
package com.lanlevio.language.learning.content.study_by_cards

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.lanlevio.language.R
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.adapter.CardViewPagerAdapter
import com.lanlevio.language.databinding.FragmentCardsBinding
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.common.viewBinding
import kotlinx.coroutines.launch

class CardsFragment : LearningBaseFragment(R.layout.fragment_cards) {

    val binding: FragmentCardsBinding by viewBinding(FragmentCardsBinding::bind)
    lateinit var mSharedPreferences: SharedPreferences
    /**
     * Per-type preference key; it is set in onViewCreated before any listener can write with it.
     */
    var typePager: String = ""

    private fun setListeners(list: List<Card>) {
        binding.apply {
            back.setOnClickListener {
                requireActivity().onBackPressed()
            }
            adSwitch.setOnClickListener {
                lifecycleScope.launch {
                    if (prHelper.prIsNeeded()) PremActivity.start(requireContext())
                }
            }
            btnLeft.setOnClickListener {
                showInterOnFifthTime {
                    val currentPosition = viewpager2.currentItem
                    // Wraps backwards: with 5 cards, a click on card 0 moves to card 4.
                    if (currentPosition <= 0) viewpager2.currentItem =
                        list.size - 1 else viewpager2.currentItem = currentPosition - 1
                }
            }
            btnRight.setOnClickListener {
                showInterOnFifthTime {
                    val currentPosition = viewpager2.currentItem
                    if (currentPosition >= list.size - 1) {
                        viewpager2.currentItem = 0
                        // Values are stored as position + 1, as in onPageSelected, so wrapping to
                        // card 0 stores 1.
                        mSharedPreferences.edit().putInt(typePager, 1).apply()
                    } else {
                        viewpager2.currentItem = currentPosition + 1
                        // currentPosition + 2 is the new position + 1; moving from card 2 to card
                        // 3 stores 4.
                        mSharedPreferences.edit()
                            .putInt(typePager, currentPosition.plus(2))
                            .apply()
                    }
                }
            }
        }
    }

    /**
     * One counter shared by both arrow buttons, so their clicks add up together.
     */
    private var countClickInter = 0

    // Every fifth click shows an interstitial first, then runs the action
    private fun showInterOnFifthTime(action: () -> Unit) {
        lifecycleScope.launch {
            countClickInter++
            if (countClickInter == 5) {
                adHelper.showInterstitial(requireActivity(), 0) {
                    action()
                }
                // The counter resets as soon as the interstitial is requested; the move itself
                // runs from the ad's callback.
                countClickInter = 0
            } else {
                action()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The argument must hold a CardsType, or the cast fails.
        val type: CardsType = arguments?.get("type") as CardsType
        val list = getCardsByType(type, requireContext())

        val adapter = CardViewPagerAdapter(list)
        binding.viewpager2.adapter = adapter

        typePager = when (type) {
            CardsType.Verbs -> "lastItemVerbs"
            CardsType.Nouns -> "lastItemNouns"
            CardsType.Adjectives -> "lastItemAdjectives"
        }

        // Jumps to the saved value without animation, or to 0 when nothing is saved.
        binding.viewpager2.setCurrentItem(mSharedPreferences.getInt(typePager, 0), false)

        binding.viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mSharedPreferences.edit().putInt(typePager, position + 1).apply()
            }
        })
        initAd()
        // The list is passed so that the arrows know the last index when they wrap.
        setListeners(list)
    }
}
