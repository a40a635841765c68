/*
 * Backs a RecyclerView whose single list of Any mixes search history entries, saved conversations
 * and a native ad row. setItems replaces the list, and loadAd asks AdJavHelper for an ad; when the
 * helper reports success, loadAd puts a NativeAdData marker after the first entry. getItemViewType
 * picks each row's type from its element's class, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder sends taps to the DeleteItem listener and turns the delete icon into a
 * copy, share or delete popup.
 */
package com.lanlevio.language.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.AdJavHelper
import com.lanlevio.language.R
import com.lanlevio.language.databinding.PopItemBinding
import com.lanlevio.language.model.NativeAdData
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import com.lanlevio.language.translator.free.speak.translate.database.data.SearchData
import com.lanlevio.language.translator.free.speak.translate.database.data.TranslateData
import com.google.firebase.analytics.FirebaseAnalytics

class HistoryAdapter(
    context: Activity,
    itemClickListener: DeleteItem,
    firebaseAnalytics: FirebaseAnalytics
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * loadAd can swap this reference for a new list, so read the field each time instead of
     * keeping the list.
     */
    var mRecyclerViewItems: MutableList<Any> = ArrayList()
    var itemClickListener: DeleteItem
    var context: Activity
    var firebaseAnalytics: FirebaseAnalytics

    init {
        this.context = context
        this.itemClickListener = itemClickListener
        this.firebaseAnalytics = firebaseAnalytics
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Listeners are set again on every bind and replace the ones left by the item the recycled
     * holder showed before, so each tap acts on the current element. Ad rows need no binding
     * because AdHolder fills its view when it is created.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            AD_ITEM -> {}
            CHAT_ITEM -> if (viewHolder is ItemViewHolder) {
                val conversationTranslateData = mRecyclerViewItems[position] as ConversationTranslateData
                viewHolder.item_input.setText(conversationTranslateData.name)
                viewHolder.cardView.setOnClickListener {
                    itemClickListener.itemClick(
                        conversationTranslateData
                    )
                }
                viewHolder.deleteIcon.setOnClickListener {
                    val winBinding = PopItemBinding.inflate(
                        LayoutInflater.from(context))
                    // The popup is 100 by 120 dp, converted by toPx, and focusable. Each option
                    // dismisses it before acting.
                    val popupWindow =
                        PopupWindow(winBinding.getRoot(), toPx(100), toPx(120), true)
                    winBinding.clickItem1.setOnClickListener {
                        popupWindow.dismiss()
                        copyTo(buildTextFromConversationData(conversationTranslateData))
                    }
                    winBinding.clickItem2.setOnClickListener {
                        popupWindow.dismiss()
                        shareText(buildTextFromConversationData(conversationTranslateData))
                    }
                    winBinding.clickItem3.setOnClickListener {
                        popupWindow.dismiss()
                        itemClickListener.clickDelete(conversationTranslateData)
                    }
                    popupWindow.showAsDropDown(viewHolder.deleteIcon)
                }
            }
            HISTORY_ITEM -> if (viewHolder is ItemViewHolder) {
                val resultItemData = mRecyclerViewItems[position] as SearchData
                // The predicate trims every character up to and including the space, so leading
                // and trailing control characters are removed along with blanks.
                val originalText: String =
                    resultItemData.getSearchText().trim { it <= ' ' }
                val translateText: String = resultItemData.getResultText().trim { it <= ' ' }
                viewHolder.item_input.setText(originalText)
                viewHolder.item_result.setText(translateText)
                viewHolder.cardView.setOnClickListener { view ->
                    itemClickListener.itemClick(
                        originalText, translateText
                    )
                }
                viewHolder.deleteIcon.setOnClickListener { view ->
                    val winBinding = PopItemBinding.inflate(
                        LayoutInflater.from(context))
                    val popupWindow =
                        PopupWindow(winBinding.getRoot(), toPx(100), toPx(120), true)
                    winBinding.clickItem1.setOnClickListener { view ->
                        popupWindow.dismiss()
                        // History rows copy and share only the translation, not the search text.
                        copyTo(translateText)
                    }
                    winBinding.clickItem2.setOnClickListener { view ->
                        popupWindow.dismiss()
                        shareText(translateText)
                    }
                    winBinding.clickItem3.setOnClickListener { view ->
                        popupWindow.dismiss()
                        // This is the position captured at bind time in the displayed list, so it
                        // counts the ad row when the ad sits before this item.
                        itemClickListener.clickDelete(position)
                    }
                    popupWindow.showAsDropDown(viewHolder.deleteIcon)
                }
            }
        }
        if (viewHolder is AdHolder) {
        }
    }

    /**
     * Each entry adds a newline, then a Left: or Right: header line, then its text followed
     * directly by its translation. Entries of any other TranslateData kind add only the newline.
     * One left entry with text Hi and translation Salut gives a newline, Left:, a newline, then
     * HiSalut. An empty list gives an empty string.
     */
    private fun buildTextFromConversationData(conversationData: ConversationTranslateData): String {
        var text = ""
        for (callBackData in conversationData.listTranslateData) {
            text += "\n"
            if (callBackData is TranslateData.LeftData) {
                text += "Left:\n"
                text += callBackData.text
                text += callBackData.translateText
            } else if (callBackData is TranslateData.RightData) {
                text += "Right:\n"
                text += callBackData.text
                text += callBackData.translateText
            }
        }
        return text
    }

    private fun copyTo(text: String) {
        // The toast appears before the copy, even if no clipboard service is returned. The clip is
        // set only when the service is non-null.
        Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
        val clipboard: ClipboardManager? =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("text", text)
        clipboard?.setPrimaryClip(clip)
    }


    /**
     * Called only from setItems. When the callback reports true, a non-empty list is rebuilt with
     * the ad at index 1, and an empty list gets just the ad. For items A, B, C, max is 4: at i 0
     * the loop copies A and puts the ad at 1, at i 2 it copies B, and at i 3 it copies C, giving
     * A, ad, B, C.
     */
    private fun loadAd() {
        val newItems: MutableList<Any> = ArrayList()
        AdJavHelper.showAd(context) {
            if (it) {
                if (mRecyclerViewItems.size > 0) {
                    // Place the native ad right after the first item
                    val max = mRecyclerViewItems.size + 1
                    var i = 0
                    while (i < max) {
                        if (i == 0) {
                            newItems.add(i, mRecyclerViewItems[i])
                            // The extra increment skips the ad slot, which is why later indexes
                            // read mRecyclerViewItems[i - 1].
                            i++
                            newItems.add(i, NativeAdData())
                        } else {
                            newItems.add(i, mRecyclerViewItems[i - 1])
                        }
                        i++
                    }
                    mRecyclerViewItems = newItems
                } else {
                    mRecyclerViewItems.add(NativeAdData())
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun shareText(textToShare: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, textToShare)
        intent.type = "text/plain"
        val shareIntent = Intent.createChooser(intent, null)
        context.startActivity(shareIntent)
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 2.75,
     * 100 dp gives 275 px.
     */
    private fun toPx(dp: Int): Int {
        val resources: Resources = context.getResources()
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            resources.getDisplayMetrics()
        ).toInt()
    }

    override fun getItemViewType(position: Int): Int {
        // NativeAdData is checked first and SearchData second. Every other element counts as a
        // conversation and is later cast to ConversationTranslateData.
        return if (mRecyclerViewItems[position] is NativeAdData) AD_ITEM else if (mRecyclerViewItems[position] is SearchData) HISTORY_ITEM else CHAT_ITEM
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AD_ITEM) {
            val adapterLayout: View = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.native_ad, viewGroup, false)
            AdHolder(adapterLayout)
        } else {
            val adapterLayout: View = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.data_item, viewGroup, false)
            ItemViewHolder(adapterLayout)
        }
    }

    /**
     * This notifyDataSetChanged shows the new items even when the ad callback reports false. A
     * successful callback notifies again itself after inserting the ad.
     */
    fun setItems(newItems: List<Any>) {
        mRecyclerViewItems.clear()
        mRecyclerViewItems.addAll(newItems)
        loadAd()
        notifyDataSetChanged()
    }

    /**
     * Receives row actions: deletion by position for history rows or by object for conversations,
     * and taps that carry either the conversation or the trimmed search and translation texts.
     */
    interface DeleteItem {
        fun clickDelete(item: Int)
        fun clickDelete(conversationTranslateData: ConversationTranslateData)
        fun itemClick(conversationTranslateData: ConversationTranslateData)
        fun itemClick(searchString: String, translateText: String)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_input: TextView
        var item_result: TextView
        var deleteIcon: ImageView
        var cardView: View

        init {
            cardView = itemView.findViewById(R.id.nativeHolder123)
            item_input = itemView.findViewById(R.id.item_input)
            item_result = itemView.findViewById(R.id.item_result)
            deleteIcon = itemView.findViewById(R.id.deleteIcon)
        }
    }

    inner class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            try {
                // The ad goes into the row's root, which has to be a FrameLayout, once when the
                // holder is created. Any exception from the cast or the helper is caught and
                // ignored, so the holder is still returned.
                AdJavHelper.showNative(context, (itemView as FrameLayout), true)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        private const val HISTORY_ITEM = 0
        private const val CHAT_ITEM = 1
        private const val AD_ITEM = 2
    }
}
