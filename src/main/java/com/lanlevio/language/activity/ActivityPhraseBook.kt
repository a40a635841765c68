/*
 * Shows a list of phrase categories mixed with native ad rows, plus the two chosen language names.
 * The RecyclerView adapter reads MyApplication.instance.itemData on every call and picks a Holder
 * or a NativeAdHolder for each entry. Tapping a category opens PhrasesActivity with that
 * category's title and id. Tapping a language row opens LanguageActivity, and setLang() re-reads
 * the stored codes and labels on each resume, so a new choice shows on return.
 */
package com.lanlevio.language.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.language.R
import com.lanlevio.language.databinding.ActivityPhraseBookBinding
import com.lanlevio.language.databinding.PhraseBookItemBinding
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.EventUtil
import com.appizona.yehiahd.fastsave.FastSave
import java.util.Locale
import kotlinx.coroutines.launch

class ActivityPhraseBook : BaseActivity() {
    lateinit var binding: ActivityPhraseBookBinding
    /**
     * Stored language codes, refreshed from FastSave by setLang() on every resume.
     */
    var firstLang: String = ""
    var secondLang: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhraseBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        firebaseTag = "phrase_prem1"
        initAd()
        binding.back.setOnClickListener {
            EventUtil.sendEvent(this, "phrase_back_icon")
            firebaseAnalytics.logEvent("phrase_back", null)
            finish()

        }
        binding.relFirstLang2.setOnClickListener {
            EventUtil.sendEvent(this, "phrase_first_language")
            firebaseAnalytics.logEvent("phrase_lang1", null)
            // Both language rows open the same LanguageActivity. They differ only in the
            // selected_lang_pos value (1 or 2) written to MyApplication first, and only the first
            // row also sets hide_auto_detect.
            MyApplication.selected_lang_pos = 1
            MyApplication.hide_auto_detect = true
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        binding.relSecondLang2.setOnClickListener {
            EventUtil.sendEvent(this, "phrase_second_language")
            firebaseAnalytics.logEvent("phrase_lang2", null)
            MyApplication.selected_lang_pos = 2
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        firstLang = FastSave.getInstance()
            .getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
        secondLang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        binding.rv.layoutManager = LinearLayoutManager(this@ActivityPhraseBook)
        // The adapter keeps no list of its own and indexes the shared itemData each time. A change
        // to that list shows only after the adapter is notified.
        binding.rv.adapter = object : RecyclerView.Adapter<BaseHolder>() {
            override fun getItemCount() = MyApplication.instance.itemData.size
            // 1 = phrase category, 2 = native ad
            override fun getItemViewType(position: Int): Int {
                // Every entry that is not a NativeAd, PhraseBookItem or otherwise, gets view type
                // 1.
                val item = MyApplication.instance.itemData[position]
                return if(item is PhraseBookItem)
                    1
                else
                    if(item is NativeAd) 2 else 1
            }

            override fun onBindViewHolder(holder: BaseHolder, position: Int) {
                holder.bind(MyApplication.instance.itemData[position])
            }

            // Any type other than 1 builds an ad row from native_ad_item. NativeAdHolder later
            // casts that layout's root to FrameLayout.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = when(viewType) {
                1 ->
                    Holder(PhraseBookItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> NativeAdHolder(LayoutInflater.from(parent.context).inflate(R.layout.native_ad_item, parent, false))
            }
        }
    }

    inner class Holder(val binding: PhraseBookItemBinding)
        : BaseHolder(binding.root) {
        /**
         * The click listener is set again on every bind and replaces the previous one, so a
         * recycled row opens its current item. For an entry that is not a PhraseBookItem, the row
         * keeps whatever it showed before.
         */
        override fun bind(item: PhraseItem) {
            if(item is PhraseBookItem) {
                binding.root.setOnClickListener {
                    val intent = Intent(this@ActivityPhraseBook, PhrasesActivity::class.java)
                    // The title is resolved from the item's string resource before it is passed,
                    // so PhrasesActivity receives text, not an id.
                    intent.putExtra("title", getString(item.text))
                    intent.putExtra("id", item.id)
                    startActivity(intent)
                    firebaseAnalytics.logEvent(item.firebaseEvent, null)
                    // Only ids 0 to 14 send an EventUtil event. For any other id the Firebase
                    // event above is still logged.
                    when (item.id) {
                        0 -> EventUtil.sendEvent(applicationContext, "phrase_conversation")
                        1 -> EventUtil.sendEvent(applicationContext, "phrase_numbers")
                        2 -> EventUtil.sendEvent(applicationContext, "phrase_date")
                        3 -> EventUtil.sendEvent(applicationContext, "phrase_week")
                        4 -> EventUtil.sendEvent(applicationContext, "phrase_month")
                        5 -> EventUtil.sendEvent(applicationContext, "phrase_hotel")
                        6 -> EventUtil.sendEvent(applicationContext, "phrase_car")
                        7 -> EventUtil.sendEvent(applicationContext, "phrase_signs")
                        8 -> EventUtil.sendEvent(applicationContext, "phrase_transportation")
                        9 -> EventUtil.sendEvent(applicationContext, "phrase_services")
                        10 -> EventUtil.sendEvent(applicationContext, "phrase_restaurant_cafe_bar")
                        11 -> EventUtil.sendEvent(applicationContext, "phrase_payment_money")
                        12 -> EventUtil.sendEvent(applicationContext, "phrase_store_groceries")
                        13 -> EventUtil.sendEvent(applicationContext, "phrase_color")
                        14 -> EventUtil.sendEvent(applicationContext, "phrase_sickness")
                    }
                }
                // resId is used as a drawable resource and text as a string resource.
                binding.itemImage.setImageResource(item.resId)
                binding.itemText.text = getString(item.text)
            }
        }
    }

    inner class NativeAdHolder(view: View) : BaseHolder(view) {
        override fun bind(item: PhraseItem) = Unit
        /**
         * The ad request starts when the holder is created, not when it is bound. A recycled
         * holder keeps its ad, and each new holder makes one request. The coroutine runs in the
         * activity's lifecycleScope, so it is cancelled when the activity is destroyed.
         */
        init {
            lifecycleScope.launch {
                // Ad loading failures are ignored
                try {
                    adHelper.showNative(this@ActivityPhraseBook, view as FrameLayout, false)
                } catch (e: Exception) {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setLang()
    }

    /**
     * The defaults here are the device language and "en", as on the other screens. Because
     * onResume always follows onCreate, these values replace the ones read in onCreate before the
     * screen shows.
     */
    private fun setLang() {
        firstLang = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
        secondLang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        val languageNames: Array<String> = resources.getStringArray(R.array.language_name)
        val languageCodes: Array<String> = resources.getStringArray(R.array.language_code)

        // language_name and language_code are read as parallel arrays, so they must have the same
        // order and length. For example, if firstLang matches the code at index 5, the label
        // becomes languageNames[5]. If the stored code is "auto", it becomes languageNames[1]. If
        // nothing matches, the label keeps its previous text.
        var i = 0
        for (lang in languageCodes) {
            if (lang == firstLang && lang != "auto") {
                binding.txtFirstLang2.text = languageNames[i]
            } else if (lang == firstLang) {
                binding.txtFirstLang2.text = languageNames[1]
            }
            i++
        }
        var i2 = 0
        // The second language has no "auto" case, so a matching code always shows the name at its
        // own index.
        for (lang in languageCodes) {
            if (lang == secondLang) {
                binding.txtSecondLang2.text = languageNames[i2]
            }
            i2++
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is sent after super.onBackPressed() has run.
        EventUtil.sendEvent(this, "phrase_back")
    }

    /**
     * Both row kinds share this type so the adapter can return either one. bind() takes the plain
     * PhraseItem, and each subclass checks the concrete type itself.
     */
    abstract class BaseHolder(view: View): RecyclerView.ViewHolder(view) {
        abstract fun bind(item: PhraseItem)
    }
}
