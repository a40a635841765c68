/*
 * Shows one phrase book as a scrolling list of phrases with their translations and a single native
 * ad row. onCreate reads the saved first and second language codes and the book id and title from
 * the intent. createItemList then builds a flat PhraseItem list once, and the anonymous adapter
 * maps each item to a phrase holder or an ad holder. Tapping a row's mic speaks that row's
 * translation through SpeechTranslatorUtil, which is created in onCreate and shut down in
 * onDestroy. The back press and the back icon each send their own analytics events.
 */
package com.lanlevio.language.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlevio.language.R
import com.lanlevio.language.databinding.ActivityPhraseItemsBinding
import com.lanlevio.language.databinding.PhraseItemBinding
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.other.DarkLightTheme
import com.appizona.yehiahd.fastsave.FastSave

import java.util.Locale

import kotlinx.coroutines.launch

class PhrasesActivity : BaseActivity() {

    lateinit var binding: ActivityPhraseItemsBinding

    lateinit var translator: SpeechTranslatorUtil
    lateinit var firstLang: String
    lateinit var secondLang: String
    var id: Int = 0

    var title = ""

    override fun onBackPressed() {
        super.onBackPressed()
        EventUtil.sendEvent(applicationContext, "phrases_back")
    }

    override fun onDestroy() {
        super.onDestroy()
        translator.shutdown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DarkLightTheme.statusBarColor(this)
        binding = ActivityPhraseItemsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        firebaseTag = "phrase_prem2"
        initAd()

        translator = SpeechTranslatorUtil(this)
        // The first language falls back to the device language and the second to "en" when nothing
        // is saved.
        firstLang = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
        secondLang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        // The intent must carry "title", or the !! throws, and its "id" must match a
        // PhraseBookItem in itemData.
        id = intent.getIntExtra("id", 0)
        title = intent.getStringExtra("title")!!
        binding.textView62.text = title

        binding.back.setOnClickListener {
            EventUtil.sendEvent(this, "phrases_back_icon")
            firebaseAnalytics.logEvent("phrase_back", null)
            finish()
        }

        val list = createItemList()

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = object : RecyclerView.Adapter<BaseHolder>() {
            override fun getItemCount(): Int {
                return list.size
            }

            // Phrase rows use type 1 and ad rows type 2, and any other item falls back to the
            // phrase layout.
            override fun getItemViewType(position: Int): Int {
                return when (list[position]) {
                    is PhItem -> 1

                    is NativeAd -> 2

                    else -> 1
                }
            }

            // Only phrase rows are bound here, because an ad row loads its content once when its
            // holder is created.
            override fun onBindViewHolder(holder: BaseHolder, position: Int) {
                if (holder is Holder) {
                    holder.bind(list[position])
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BaseHolder {
                return when(viewType) {
                    1 -> {
                        val binding = PhraseItemBinding
                            .inflate(LayoutInflater.from(parent.context), parent, false)

                        Holder(binding)
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.native_ad_item, parent, false)
                        NativeHolder(view)
                    }
                }


            }

        }
    }

    private fun createItemList(): List<PhraseItem> {
        val itemData = MyApplication.instance.itemData
        val list = ArrayList<PhraseItem>()
        // The cast fails if no PhraseBookItem has this id, so the id from the intent must exist in
        // itemData.
        val bookItem = itemData.firstOrNull { it is PhraseBookItem && it.id == id } as PhraseBookItem

        // The first language's list (not "auto"), or English when the map has none for it.
        val pi1 = bookItem.map.firstOrNull { it.langCode == firstLang && it.langCode != "auto" }
            ?: bookItem.map.firstOrNull { it.langCode == "en" }
        // When the map has no list for the second language, every translation becomes an empty
        // string.
        val pi2 = bookItem.map.firstOrNull { it.langCode == secondLang }

        pi1?.data?.forEachIndexed { index, s ->
            // a native ad row goes after the first phrase
            if (index == 1) {
                list.add(NativeAd())
            }
            // For example, the phrases ["A","B","C"] become PhItem(0,A), NativeAd, PhItem(1,B) and
            // PhItem(2,C), and a single phrase gets no ad row.
            list.add(PhItem(index, s, pi2?.data?.get(index) ?: ""))
        }

        return list
    }

    /**
     * The load runs in lifecycleScope, so it is cancelled when the activity is destroyed, and the
     * layout's root must be a FrameLayout for the cast to succeed.
     */
    inner class NativeHolder(val view: View) : BaseHolder(view) {
        init {
            lifecycleScope.launch {
                try {
                    adHelper.showNative(this@PhrasesActivity, view as FrameLayout, false)
                } catch (e: Exception) {
                    // the ad row stays empty if the ad can't be shown
                }
            }

        }
    }

    inner class Holder(val binding: PhraseItemBinding) : BaseHolder(binding.root) {


        fun bind(item: PhraseItem) {
            when (item) {
                is PhItem -> {
                    // The listener is set again on every bind, so a recycled row speaks its
                    // current item and not the one it showed before.
                    binding.mic.setOnClickListener {
                        EventUtil.sendEvent(applicationContext, "phrases_listen")
                        firebaseAnalytics.logEvent("phrase_speak", null)
                        translator.picLang()
                        translator.speak(item.translate)
                    }
                    binding.text.text = item.text
                    binding.translate.text = item.translate
                }
            }
        }
    }
    /**
     * This open base type lets onCreateViewHolder return either the phrase holder or the ad
     * holder.
     */
    open inner class BaseHolder(view: View): RecyclerView.ViewHolder(view)

}
