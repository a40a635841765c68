/*
 * Shows the learning menu as a list read from MyApplication.instance.learningData, mixing tappable
 * menu rows with native ad rows, and wires the back button, system back and the ad switch.
 * onViewCreated runs lets(), which sets the listeners, the list and back handling, and then runs
 * initAd(). The list adapter picks a holder by item type. Holder maps a LearningItem id to a
 * navigation, an activity launch or a coming-soon dialog. NativeAdHolder fills its slot through
 * adHelper once, when it is created.
 */
package com.lanlevio.language.learning.content.home

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.R
import com.lanlevio.language.activity.ActivityPhraseBook
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.activity.LearnItem
import com.lanlevio.language.activity.LearningItem
import com.lanlevio.language.activity.NativeAdLearn
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.databinding.FragmentLearningHomeBinding
import com.lanlevio.language.databinding.PhraseBookItemBinding
import com.lanlevio.language.learning.common.LearningBaseFragment
import com.lanlevio.language.learning.common.viewBinding
import com.lanlevio.language.share.MyApplication
import kotlinx.coroutines.launch

class LearningHomeFragment : LearningBaseFragment(R.layout.fragment_learning_home) {

    val binding by viewBinding(FragmentLearningHomeBinding::bind)

    val adapter = LearningMenuAdapter(this)


    /**
     * All three steps use binding or viewLifecycleOwner, so this must run once the view exists.
     */
    private fun lets() {
        setupListeners()
        setupRecyclerView()
        setupOnBackPressed()
    }

    private fun setupListeners() {
        // This goes through the activity's back handling, so the callback from setupOnBackPressed
        // catches it and opens HomeActivity.
        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The ad switch can only be tapped while the latest ad event is true. The observer is tied
        // to this fragment's view, so it stops when the view is destroyed.
        adHelper.adEventLiveData.observe(viewLifecycleOwner) {
            binding.adSwitch.isClickable = it
            binding.adSwitch.isEnabled = it
        }

        binding.adSwitch.setOnClickListener {
            // prIsNeeded suspends, so the check runs in the fragment's lifecycleScope.
            // PremActivity opens only when the check returns true; otherwise the tap does nothing.
            lifecycleScope.launch {
                if (prHelper.prIsNeeded()) {
                    PremActivity.start(requireContext())
                }
            }
        }
    }

    private fun setupOnBackPressed() {
        // Enabled from the start, so back on this menu opens HomeActivity instead of doing the
        // default back handling. It is tied to this fragment's view, so it ends with it.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val i = Intent(requireContext(), HomeActivity::class.java)
                requireActivity().startActivity(i)
            }
        }


        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, callback
        )
    }

    private fun setupRecyclerView() {

        binding.menu.layoutManager = LinearLayoutManager(requireContext())
        binding.menu.adapter = object : RecyclerView.Adapter<BaseHolder>() {

            // Type 1 gets a menu row. Every other type, which in practice is 2, gets the native ad
            // slot.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
                return if (viewType == 1) {
                    Holder(PhraseBookItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

                } else {
                    NativeAdHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.native_ad_item, parent, false)
                    )
                }

            }

            override fun onBindViewHolder(holder: BaseHolder, position: Int) {
                // Count, view type and binding all read learningData by position, so all
                // three must see the same list.
                holder.bind(MyApplication.instance.learningData[position])
            }

            override fun getItemCount(): Int {
                return MyApplication.instance.learningData.size
            }


            // A NativeAdLearn that is not a LearningItem gives 2. Everything else gives 1 and goes
            // to Holder, including a LearnItem of neither kind, and Holder's bind only fills
            // LearningItem rows.
            override fun getItemViewType(position: Int): Int {
                val item = MyApplication.instance.learningData[position]
                if (item !is LearningItem) {
                    if (item is NativeAdLearn) {
                        return 2
                    }
                }
                return 1
            }

        }
    }

    /**
     * The ad is requested once at creation, not on each bind, so a recycled holder keeps the ad it
     * already has. The root of native_ad_item must be a FrameLayout for the cast to hold.
     */
    inner class NativeAdHolder(view: View) : BaseHolder(view) {
        init {
            // This runs in the fragment's lifecycleScope, so it is cancelled when the fragment
            // itself is destroyed.
            lifecycleScope.launch {
                try {
                    adHelper.showNative(
                        activity!!,
                        view as FrameLayout,
                        true
                    )
                } catch (e: Exception){
                    // a failed native ad just leaves the slot empty
                }
            }
        }

        /**
         * Left empty because the ad is set up in init and does not depend on the item.
         */
        override fun bind(item: LearnItem) {

        }
    }

    inner class Holder(val binding: PhraseBookItemBinding) : BaseHolder(binding.root) {
        override fun bind(item: LearnItem) {
            // The click listener is set again on every bind, so a recycled row always acts on its
            // current item's id.
            if (item is LearningItem) {
                binding.root.setOnClickListener {
                    // Ids 0 and 2 navigate within the graph, and 1 starts ActivityPhraseBook. Ids
                    // 3 and 4 show the coming-soon dialog with their own title, and any other id
                    // makes the tap do nothing.
                    when (item.id) {
                        0 -> navigateTo( R.id.action_learningHomeFragment_to_levelPreviewFragment)
                        1 -> startActivity(Intent(requireActivity(), ActivityPhraseBook::class.java))
                        2 -> navigateTo( R.id.action_learningHomeFragment_to_byCardPreviewFragment)
                        3 -> showComingSoonAlert(getString(R.string.learning_audiobooks))
                        4 -> {
                            showComingSoonAlert(getString(R.string.learning_teachers_method))
                        }
                    }
                }

                binding.itemImage.setImageResource(item.resId)
                binding.itemText.text = getString(item.text)
            }

        }
    }

    /**
     * A shared base lets the one list adapter bind both row kinds through a single call.
     */
    abstract class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: LearnItem)
    }




    private fun showComingSoonAlert(title: String) {
        val alertDialog: AlertDialog
        val dialogBuilder = AlertDialog.Builder(requireContext())

        val inflater: LayoutInflater = layoutInflater
        // The view is inflated with no parent because the dialog supplies the window it is shown
        // in.
        val dialogView: View = inflater.inflate(R.layout.alert_coming_soon, null)

        dialogBuilder.setView(dialogView)

        alertDialog = dialogBuilder.create()
        // Clears the window's default background so that only what the inflated layout draws is
        // visible.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val titleView = dialogView.findViewById<TextView>(R.id.title)
        titleView.text = title

        val closeBtn = dialogView.findViewById<ImageView>(R.id.close)
        // Close is the only dismiss wired here. The dialog's default cancel on back or an outside
        // tap is left unchanged.
        closeBtn.setOnClickListener { alertDialog.dismiss() }

        alertDialog.show()



    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here because binding and viewLifecycleOwner both need the created view.
        lets()
        initAd()
    }
}
