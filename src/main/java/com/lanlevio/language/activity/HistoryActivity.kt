/*
 * Shows the user's saved translation history in one list, switched between a text tab and a
 * conversation tab. onCreate sets up the toolbar, view model, list, tab bar and ad, in that order.
 * The view model's state flow drives the screen: Loading shows the spinner and Finished hands the
 * list to the adapter. Tab buttons set the view model's currentTabType and then ask it to reload.
 * Text entries are deleted here by editing the adapter's list and rewriting the "History"
 * preference, while conversation entries are deleted through the view model.
 */
package com.lanlevio.language.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlevio.language.R
import com.lanlevio.language.adapter.HistoryAdapter
import com.lanlevio.language.databinding.ActivityHistoryBinding
import com.lanlevio.language.model.NativeAdData
import com.lanlevio.language.translator.free.speak.translate.database.HistoryType
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.other.DarkLightTheme
import com.lanlevio.language.vm.HistoryState
import com.lanlevio.language.vm.HistoryViewModel
import com.google.gson.Gson
import kotlinx.coroutines.launch

class HistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityHistoryBinding
    private var viewModel: HistoryViewModel? = null
    /**
     * Its item list can hold NativeAdData entries mixed in with history entries, so adapter
     * positions are not positions in the saved history.
     */
    private var mRecyclerViewAdapter: HistoryAdapter? = null

    /**
     * Position i indexes the adapter list with ads included. Ads are dropped before saving, and
     * the order is reversed. Example: displayed [C, ad, B, A] with i = 0 becomes [ad, B, A], then
     * [B, A], and is saved as [A, B].
     */
    private fun deleteTextItem(i: Int) {
        val list = mRecyclerViewAdapter!!.mRecyclerViewItems
        list.removeAt(i)
        // Save the remaining non-ad items back to preferences, in reversed order
        val historyItems: MutableList<Any> = ArrayList()
        for (next in list) {
            if (next !is NativeAdData) {
                historyItems.add(next)
            }
        }
        historyItems.reverse()
        // The shared list was changed in place, so the adapter must be told to redraw.
        mRecyclerViewAdapter?.notifyDataSetChanged()
        val stringHis = Gson().toJson(historyItems)
        // This overwrites the whole "History" value with the filtered, reversed JSON array.
        val edit = getSharedPreferences("mPref", MODE_PRIVATE).edit()
        edit.putString("History", stringHis)
        edit.apply()
    }

    private fun setupRecycler() {
        binding.rvHistorylist.layoutManager = LinearLayoutManager(this)
        mRecyclerViewAdapter = HistoryAdapter(this, object : HistoryAdapter.DeleteItem {
            override fun clickDelete(item: Int) {
                deleteItem(item)
            }

            override fun clickDelete(conversationTranslateData: ConversationTranslateData) {
                deleteItem(conversationTranslateData)
            }

            // Opening a conversation passes only its id, under the "conversationId" extra.
            override fun itemClick(conversationTranslateData: ConversationTranslateData) {
                val i = Intent(this@HistoryActivity, ChatActivity::class.java)
                i.putExtra("conversationId", conversationTranslateData.id)
                startActivity(i)
            }

            // A text entry tap only closes this screen; the search and translated strings are not
            // used here.
            override fun itemClick(searchString: String, translateText: String) {
                finish()
            }
        }, firebaseAnalytics)
        binding.rvHistorylist.adapter = mRecyclerViewAdapter
    }

    private fun setupToolbar() {
        DarkLightTheme.statusBarColor(this)
        binding.imgBack.setOnClickListener {
            EventUtil.sendEvent(this, "history_back_icon")
            firebaseAnalytics.logEvent("history_back", null)
            finish()
        }
    }

    private fun setupTypeBar() {
        binding.btnConversation.setOnClickListener {
            viewModel?.currentTabType = HistoryType.CONVERSATION
            updateTypeBar()
            // The tab type must be set before this call because the reload reads currentTabType.
            this.viewModel?.getHistoryForType()
        }
        binding.btnText.setOnClickListener {
            viewModel?.currentTabType = HistoryType.TEXT
            updateTypeBar()
            this.viewModel?.getHistoryForType()
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[HistoryViewModel::class.java]

        // The collection runs for the lifetime of the activity's lifecycleScope and reacts to
        // every state the view model emits.
        lifecycleScope.launch {
            viewModel?.mutableStateFlow?.collect { state ->
                when (state) {
                    is HistoryState.Finished -> {
                        updateList(state.list)
                    }

                    is HistoryState.Loading -> {
                        showProgress()
                    }

                    else -> {}
                }
            }
        }

        // This triggers the first load for whatever tab type the view model already holds.
        viewModel?.getHistoryForType()
    }

    private fun showProgress() {
        binding.progress.visibility = View.VISIBLE
    }

    private fun updateList(list: List<Any>) {
        Log.e("info", "List==>${list.size}")
        binding.progress.visibility = View.GONE
        // The adapter gets a mutable copy, which deleteTextItem later edits in place.
        mRecyclerViewAdapter?.setItems(list.toMutableList())
        binding.txtEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateTypeBar() {
        // This throws if called before setupViewModel. It is only reached from the tab buttons,
        // which are wired after the view model exists.
        val type = viewModel?.currentTabType!!
        binding.btnText.setTextColor(if (type == HistoryType.TEXT) Color.WHITE else resources.getColor(R.color.black))
        binding.btnConversation.setTextColor(if (type == HistoryType.CONVERSATION) Color.WHITE else resources.getColor(R.color.black))
        binding.btnConversation.setBackgroundResource(if (type == HistoryType.CONVERSATION) R.drawable.type_bar_selected else android.R.color.transparent)
        binding.btnText.setBackgroundResource(if (type == HistoryType.TEXT) R.drawable.type_bar_selected else android.R.color.transparent)
    }

    /**
     * The int overload is the text-history delete path and logs an event; the conversation
     * overload leaves removal to the view model.
     */
    fun deleteItem(i: Int) {
        EventUtil.sendEvent(this, "history_delete")
        deleteTextItem(i)
    }

    fun deleteItem(conversationTranslateData: ConversationTranslateData) {
        viewModel?.deleteChatItem(conversationTranslateData)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // The event is sent after super.onBackPressed(), so it follows the back handling.
        EventUtil.sendEvent(this, "history_back")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupViewModel runs before setupRecycler, so the first state can arrive while
        // mRecyclerViewAdapter is still null; updateList's safe call then skips setItems.
        setupToolbar()
        setupViewModel()
        setupRecycler()
        setupTypeBar()
        initAd()
    }
}
