/*
 * Backs a language picker: the items passed in are copied once into mRecyclerViewItems, the full
 * set, while `list` holds only the rows the current search shows. filter rebuilds `list` from the
 * full set, and setAvailableOfflineLanguages reorders and marks the full set, then calls
 * filter(""), which resets any search. Each row shows a download, delete or progress state taken
 * from its item's status. Downloads and deletes change that status and redraw the row through
 * notifyShown, which looks the item up by identity in the shown list. The current language's row
 * gets the highlighted background.
 */
package com.lanlevio.language.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.R
import com.lanlevio.language.activity.LanguageActivity
import com.lanlevio.language.data.MapLoader
import com.lanlevio.language.model.LanguageItem
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.OfflineTranslate
import com.lanlevio.language.utils.RemoteModelStatus
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import kotlinx.coroutines.launch

class LanguageAdapter(
    context2: Context,
    private val list: MutableList<LanguageItem>,
    var listener: (LanguageItem) -> Unit,
    private val currentLang: String,
    private val languageActivity: LanguageActivity
) : RecyclerView.Adapter<LanguageAdapter.ItemViewHolder>() {

    var context: Context = languageActivity
    /**
     * Full, unfiltered set of items, filled from `list` in init. filter,
     * setAvailableOfflineLanguages and setItemStatus read this set, so items outside the current
     * search can still be found.
     */
    private var mRecyclerViewItems: MutableList<LanguageItem> = ArrayList()
    /**
     * Set while binding the hidden auto-detect row, so that the next "en" row bound after it is
     * highlighted once and the flag is cleared. The flag carries between bind calls, so the result
     * depends on the order in which rows are bound.
     */
    private var changeLang = false

    /**
     * position indexes the shown list, not the full set. The item is captured here so the
     * completion callback updates the same object even if a search has changed `list` in the
     * meantime.
     */
    fun startLoading(position: Int, langCode: String) {
        // Update UI to mark item loading has started
        val item = list[position]
        item.status = RemoteModelStatus.LOADING
        notifyItemChanged(position)

        // Start language model downloading
        OfflineTranslate().downloadLanguageModel(
            context, langCode,
            onComplete = {
                // Update UI to mark item loading has finished; a search may have moved its row
                item.status = RemoteModelStatus.DOWNLOADED
                notifyShown(item)
            })
    }

    fun filter(str: String) {
        // Spaces are removed and case is folded before matching. For example, "Fr" becomes "fr",
        // which matches code "fr" and also name "French" ("french" contains "fr").
        val queryStr =
            str
                .replace(" ".toRegex(), "")
                .lowercase(Locale.getDefault())
        // `list` is cleared in place. mRecyclerViewItems is a separate list holding the same
        // items, so the full set is not affected.
        list.clear()

        if (queryStr.isEmpty()) {
            list.addAll(mRecyclerViewItems)
        } else {
            for (item in mRecyclerViewItems) {
                if (item.mLang.lowercase(Locale.getDefault()).contains(queryStr) ||
                    item.mLangCode.lowercase(Locale.getDefault()).contains(queryStr)
                ) {
                    list.add(item)
                }
            }
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(itemViewHolder: ItemViewHolder, position: Int) {
        val item = list[position]
        // The trim drops whitespace and control characters, that is, every character at or below
        // the space character.
        val langName = item.mLang.trim { it <= ' ' }
        val langCode = item.mLangCode.trim { it <= ' ' }
        itemViewHolder.itemInput.text = langName

        // While MyApplication.hide_auto_detect is set, clicks on the "auto" row do nothing. Every
        // other row passes its item to listener.
        itemViewHolder.itemView.setOnClickListener { if (item.mLangCode != "auto" || !MyApplication.hide_auto_detect) listener(item) }

        // Holders are reused, so the progress bar is hidden first and only the LOADING branch
        // shows it again.
        itemViewHolder.progress.visibility = View.GONE

        if (item.mLangCode == "auto" && MyApplication.hide_auto_detect) {
            itemViewHolder.langBgrd.setBackgroundResource(R.drawable.drop_down_back_dark)
            itemViewHolder.itemInput.typeface = Typeface.SANS_SERIF
            changeLang = true
        } else if (item.mLangCode == currentLang) {
            itemViewHolder.langBgrd.setBackgroundResource(R.drawable.send_btn)
            itemViewHolder.itemInput.typeface = Typeface.DEFAULT_BOLD
        } else if (changeLang && item.mLangCode == "en") {
            changeLang = false
            itemViewHolder.langBgrd.setBackgroundResource(R.drawable.send_btn)
            itemViewHolder.itemInput.typeface = Typeface.DEFAULT_BOLD
        } else {
            itemViewHolder.langBgrd.setBackgroundResource(R.drawable.drop_down_back)
            itemViewHolder.itemInput.typeface = Typeface.SANS_SERIF
        }

        // Each branch yields an icon resource, and 0 means no icon. For LOADING and other statuses
        // no new click listener is set, so one from an earlier bind may stay on the hidden icon.
        val drawableRes = when(item.status) {
            RemoteModelStatus.DOWNLOADED -> {
                itemViewHolder.langCheck.setOnClickListener {
                    EventUtil.sendEvent(itemViewHolder.langCheck.context, "offline_download_language")
                    // When the delete finishes, the callback sets the item to ABSENT and redraws
                    // it, so the row then shows the download icon.
                    OfflineTranslate().deleteLanguageModel(
                        it.context,
                        langCode
                    ) {
                        item.status = RemoteModelStatus.ABSENT
                        notifyShown(item)
                    }
                }
                R.drawable.ic_cloud_undownload
            }

            RemoteModelStatus.LOADING -> {
                itemViewHolder.progress.visibility = View.VISIBLE
                0
            }

            RemoteModelStatus.ABSENT -> {
                itemViewHolder.langCheck.setOnClickListener {
                    // position is the row's index at the time of this bind, and startLoading reads
                    // the item from `list` with it.
                    languageActivity.lifecycleScope.launch {
                        startLoading(position, langCode)
                    }
                }
                R.drawable.ic_cloud_download
            }

            else -> 0
        }

        itemViewHolder.langCheck.setImageResource(drawableRes)
        // A resource of 0 hides the icon, as for LOADING and NONE.
        itemViewHolder.langCheck.visibility = if (drawableRes == 0) View.GONE else View.VISIBLE

        MapLoader.loadIntoImg(context,itemViewHolder.langFlagImage, langCode)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView: View = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.lang_item, viewGroup, false)

        return ItemViewHolder(itemView)
    }

    // When isOfflineTranslate is true, only downloaded models are kept and no download status is shown
    fun setAvailableOfflineLanguages(
        offlineList: List<String>,
        isOfflineTranslate: Boolean = false
    ) {
        // The list is reversed because each found code is moved to index 0 in turn, so the last
        // one moved ends up first. Example: ["fr","de"] reversed is ["de","fr"]; "de" moves to the
        // front, then "fr" goes before it, leaving fr, de in offlineList order.
        val availableLangList = offlineList.toMutableList()
        availableLangList.reverse()

        var hasCurrentLang = currentLang in mRecyclerViewItems.map(LanguageItem::mLangCode)
        if (!hasCurrentLang ) {
            // Drop the current language when it isn't in the item list
            availableLangList.remove(currentLang)
        }

        availableLangList.forEach { langCode ->
            val index = mRecyclerViewItems.indexOfFirst { it.mLangCode == langCode }
            if (index >= 0) {
                mRecyclerViewItems[index].status = RemoteModelStatus.DOWNLOADED
                // The item is moved to the top of the full set. Items never named in offlineList
                // keep their relative order after the moved ones.
                mRecyclerViewItems.add(0, mRecyclerViewItems.removeAt(index))
            }
        }

        // In this mode only the downloaded items stay, in offlineList order. Status NONE then
        // makes onBindViewHolder hide the icon.
        if(isOfflineTranslate) {
            // Remove models that aren't downloaded
            mRecyclerViewItems.removeAll { it.status != RemoteModelStatus.DOWNLOADED }
            // Remove download status
            mRecyclerViewItems.forEach { languageItem ->  languageItem.status = RemoteModelStatus.NONE }
        }
        // The shown list is rebuilt from the reordered full set, which also clears any active
        // search.
        filter("")
    }

    /**
     * Does nothing when langCodes is null. The item is found in the full set and redrawn where it
     * is shown.
     */
    fun setItemStatus(langCodes: List<String>?, status: RemoteModelStatus) {
        langCodes?.forEach { langCode ->
            val index = mRecyclerViewItems.indexOfFirst { it.mLangCode == langCode }
            if (index >= 0) {
                mRecyclerViewItems[index].status = status
                notifyShown(mRecyclerViewItems[index])
            }
        }
    }

    /** Redraws the item's row, if the current search shows it. */
    private fun notifyShown(item: LanguageItem) {
        // Items are compared by identity, because status changes are made on the same objects that
        // both lists hold.
        val shown = list.indexOfFirst { it === item }
        if (shown >= 0) notifyItemChanged(shown)
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val langBgrd: LinearLayout =view.findViewById(R.id.card_item)
        var itemInput: TextView = view.findViewById(R.id.text)
        var langCheck: AppCompatImageView = view.findViewById(R.id.langCheck)
        val langFlagImage: CircleImageView = view.findViewById(R.id.img_flag)
        val progress: ProgressBar = view.findViewById(R.id.progressBar_download)
    }

    /**
     * Runs after the property initializers, so mRecyclerViewItems already exists when the
     * constructor's items are copied into it.
     */
    init {
        mRecyclerViewItems.addAll(list)
    }
}
