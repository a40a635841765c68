/*
 * Shows a language picker that sets either the first or the second translation language, chosen by
 * MyApplication.selected_lang_pos. onCreate fills a full list from the language_name and
 * language_code resource arrays and a recent list of at most two picks kept as Gson JSON in shared
 * preferences. It also marks offline model status on both adapters from OfflineTranslate,
 * OfflineLanguagesViewModel and the ML Kit RemoteModelManager. Tapping an item runs clickHandler,
 * which updates the recent list, saves the code with FastSave, tells TranslateService to reload
 * and closes the screen.
 */
package com.lanlevio.language.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlevio.language.R
import com.lanlevio.language.adapter.LanguageAdapter
import com.lanlevio.language.databinding.ActivityNativeLangBinding
import com.lanlevio.language.floating_translate.GlobalEvents
import com.lanlevio.language.floating_translate.TranslateService
import com.lanlevio.language.model.LanguageItem
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.utils.OfflineLanguagesViewModel
import com.lanlevio.language.utils.OfflineTranslate
import com.lanlevio.language.utils.RemoteModelStatus
import com.lanlevio.language.utils.other.DarkLightTheme
import com.appizona.yehiahd.fastsave.FastSave
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import org.koin.android.ext.android.inject
import java.util.Locale

class LanguageActivity : BaseActivity() {
    private lateinit var binding: ActivityNativeLangBinding

    private lateinit var viewModel: OfflineLanguagesViewModel
    private var languageFrom: String? = null
    private var fromService: Boolean = false

    var dataClassArrayList = ArrayList<LanguageItem>()
    var mRecyclerViewAdapter: LanguageAdapter? = null
    var mRecentAdapter: LanguageAdapter? = null
    private lateinit var langCodeList: Array<String>
    private var langList: Array<String>? = null
    var dataList = ArrayList<LanguageItem>()
    private val globalEvents: GlobalEvents by inject()

    /**
     * Adds the pick only if its code is not already stored, then trims from the front; e.g. stored
     * [fr, de] plus es gives [fr, de, es], then [de, es]. Picking de again leaves the order
     * unchanged. Because getArrayList drops "auto" in the second slot, saving from that slot
     * rewrites the stored list without "auto".
     */
    private val clickHandler: (LanguageItem) -> Unit = { langData ->
        // keep at most the two most recently picked languages
        val listSave = getArrayList()
        if (listSave.none { it.mLangCode == langData.mLangCode }) listSave.add(langData)
        if (listSave.size > 2) listSave.removeAt(0)
        saveArrayList(listSave)
        if (MyApplication.selected_lang_pos == 1) {
            // FIRST_AUTO is written only for the first slot, and every pick there rewrites it, so
            // choosing any real language after "auto" resets it to false.
            if (langData.mLangCode?.equals("auto") == true) FastSave.getInstance().saveBoolean(MyApplication.FIRST_AUTO, true)
            else FastSave.getInstance().saveBoolean(MyApplication.FIRST_AUTO, false)

            FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, langData.mLangCode)
        }

        if (MyApplication.selected_lang_pos == 2) FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, langData.mLangCode)

        TranslateService.updateLanguage()
        finish()
    }

    companion object {
        const val ARG_LANGUAGE_TO_CHANGE = "languageToChange"

        /**
         * Only sets the languageToChange extra, so onCreate's FROM_SERVICE flag falls back to
         * false for activities opened this way.
         */
        fun start(context: Context, languageToChange: String) {
            val starter = Intent(context, LanguageActivity::class.java)
            starter.putExtra(ARG_LANGUAGE_TO_CHANGE, languageToChange)
            context.startActivity(starter)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNativeLangBinding.inflate(layoutInflater)
        setContentView(binding.root)

        languageFrom = intent?.getStringExtra(ARG_LANGUAGE_TO_CHANGE)
        fromService = intent.getBooleanExtra("FROM_SERVICE", false)

        initAd()

        DarkLightTheme.statusBarColor(this)
        viewModel = ViewModelProvider(this)[OfflineLanguagesViewModel::class.java]

        binding.rvAll.hasFixedSize()
        binding.rvAll.layoutManager = LinearLayoutManager(this)
        binding.rvLast.hasFixedSize()
        binding.rvLast.layoutManager = LinearLayoutManager(this)
        binding.imgBack.setOnClickListener { onBackPressed() }

        // Tints the SearchView's built-in icons gray by looking up their framework ids inside the
        // view.
        binding.etSearch.findViewById<ImageView>(R.id.search_button)
            .setColorFilter(ContextCompat.getColor(applicationContext, R.color.gnt_gray), PorterDuff.Mode.MULTIPLY)
        binding.etSearch.findViewById<ImageView>(R.id.search_close_btn)
            .setColorFilter(ContextCompat.getColor(applicationContext, R.color.gnt_gray), PorterDuff.Mode.MULTIPLY)
        binding.etSearch.findViewById<ImageView>(R.id.search_voice_btn)
            .setColorFilter(ContextCompat.getColor(applicationContext, R.color.gnt_gray), PorterDuff.Mode.MULTIPLY)
        binding.etSearch.findViewById<ImageView>(R.id.search_mag_icon)
            .setColorFilter(ContextCompat.getColor(applicationContext, R.color.gnt_gray), PorterDuff.Mode.MULTIPLY)

        // The query text field is styled separately because it is an AutoComplete view inside
        // SearchView, not one of the icons above.
        val textView =
            binding.etSearch.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        textView.setHintTextColor(Color.GRAY)
        textView.setTextColor(Color.GRAY)
        textView.setBackgroundColor(resources.getColor(R.color.transparant))

        langList = resources.getStringArray(R.array.language_name)
        langCodeList = resources.getStringArray(R.array.language_code)

        FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, Locale.getDefault().language)
        FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")

        if (langList != null) {
            dataClassArrayList.clear()
            // The first slot lists every entry, while the second slot starts at index 1 and leaves
            // out entry 0. language_code is read at the same index, so both arrays must be
            // parallel and at least as long as language_name.
            for (i in (if (MyApplication.selected_lang_pos == 1) 0 else 1) until langList!!.size) {
                addData(langList!![i], langCodeList[i])
            }
        }

        for (i in langList!!.indices) {
            mRecyclerViewAdapter = LanguageAdapter(this@LanguageActivity, dataClassArrayList, clickHandler, currentLang(), this)
        }
        // The full list adapter is built with clickHandler and currentLang(), so both lists show
        // and act on the slot being edited.
        binding.rvAll.adapter = mRecyclerViewAdapter

        // Online mode builds the recent list here and first marks every offline_language_code
        // entry ABSENT in both adapters. Languages the view model reports as loading are then
        // switched to LOADING on each update.
        if (!isOfflineTranslate()) {
            dataList = getArrayList()
            mRecentAdapter = LanguageAdapter(this@LanguageActivity, dataList, clickHandler, currentLang(), this)
            binding.rvLast.adapter = mRecentAdapter
            mRecentAdapter?.notifyDataSetChanged()
            val offlineLanguageCodes = resources.getStringArray(R.array.offline_language_code)
            mRecentAdapter?.setItemStatus(offlineLanguageCodes.toList(), RemoteModelStatus.ABSENT)
            mRecyclerViewAdapter?.setItemStatus(offlineLanguageCodes.toList(), RemoteModelStatus.ABSENT)
            viewModel.loadingLanguagesList.observe(this) { loadingOfflineList ->
                mRecentAdapter?.setItemStatus(loadingOfflineList, RemoteModelStatus.LOADING)
                mRecyclerViewAdapter?.setItemStatus(loadingOfflineList, RemoteModelStatus.LOADING)
            }
        }

        // Runs asynchronously, so the adapters start without offline marks. The download check in
        // the view model starts only after the downloaded list is applied, so LOADING marks land
        // on top of it.
        OfflineTranslate().getDownloadedLanguagesList(object : OfflineTranslate.OnDownloadedLanguagesListListener {
            override fun onSuccess(downloadedLanguages: List<String>) {
                mRecyclerViewAdapter?.setAvailableOfflineLanguages(downloadedLanguages, isOfflineTranslate())
                mRecentAdapter?.setAvailableOfflineLanguages(downloadedLanguages, isOfflineTranslate())

                if (!isOfflineTranslate()) {
                    viewModel.checkForDownloadingLanguages()
                }
            }
        })

        // Online, the recent list was set up and marked above; offline it is set up here.
        if (isOfflineTranslate()) {
            dataList = getArrayList()
            mRecentAdapter = LanguageAdapter(this@LanguageActivity, dataList, clickHandler, currentLang(), this)
            binding.rvLast.adapter = mRecentAdapter
            mRecentAdapter?.notifyDataSetChanged()
        }

        // A second, direct ML Kit query whose result is applied only to the full list, through the
        // one-argument overload.
        getDownloadedLanguagesList()

        // Returning false keeps SearchView's default close handling, which clears and collapses
        // the field, while the header is shown again.
        binding.etSearch.setOnCloseListener {
            binding.chooseLang.visibility = View.VISIBLE
            return@setOnCloseListener false
        }

        binding.etSearch.setOnSearchClickListener { binding.chooseLang.visibility = View.INVISIBLE }

        binding.etSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke hides the header and filters only the full list; the recent list is
            // not filtered.
            override fun onQueryTextChange(newText: String): Boolean {
                binding.chooseLang.visibility = View.INVISIBLE
                if (mRecyclerViewAdapter!!.itemCount > 0) mRecyclerViewAdapter!!.filter(newText)
                else mRecyclerViewAdapter!!.filter(newText)
                return false
            }
        })
    }

    private fun addData(langName: String, langCode: String) {
        dataClassArrayList.add(LanguageItem(langName, langCode))
    }

    /**
     * Clears the language-selection flag in GlobalEvents when the screen is no longer visible,
     * whether a language was picked or not.
     */
    override fun onStop() {
        super.onStop()
        globalEvents.setSelectLangAction(false)
    }

    /**
     * Returns the code already saved for the slot being edited. With no saved value the first slot
     * falls back to "auto", or to "en" when hide_auto_detect is set, and the second slot falls
     * back to "en".
     */
    private fun currentLang(): String {
        return if (MyApplication.selected_lang_pos == 1) {
            if (!MyApplication.hide_auto_detect) FastSave.getInstance()
                .getString(MyApplication.FIRST_LANG_CODE, "auto") else FastSave.getInstance()
                .getString(MyApplication.FIRST_LANG_CODE, "en")
        } else FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
    }

    /**
     * Replaces the whole stored recent list under "last_list". apply() writes in the background,
     * and finish() follows right after in clickHandler.
     */
    private fun saveArrayList(list: ArrayList<LanguageItem>) {
        val prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE)
        val editor = prefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString("last_list", json)
        editor.apply()
    }

    /**
     * The "[]" default gives an empty list before anything has been saved. Each call builds a
     * fresh list, so callers can change the result without touching what is stored.
     */
    private fun getArrayList(): ArrayList<LanguageItem> {
        val prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE)
        val gson = Gson()
        var list: ArrayList<LanguageItem> = gson.fromJson(
            prefs.getString("last_list", "[]"),
            object : TypeToken<ArrayList<LanguageItem?>?>() {}.type
        )
        // The second slot never offers "auto", so it is removed from the recent list here; e.g.
        // [auto, fr] becomes [fr].
        if (MyApplication.selected_lang_pos == 2) list = list.filter { it.mLangCode != "auto" }.toCollection(ArrayList())

        return list
    }

    private fun getDownloadedLanguagesList() {
        val remoteModelManager = RemoteModelManager.getInstance()
        remoteModelManager.getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { remoteModels ->
                val translateModelsList = ArrayList<String>()
                // Each downloaded TranslateRemoteModel contributes its language code, which is
                // what the adapter matches against.
                translateModelsList.addAll(remoteModels.map { it.language })
                mRecyclerViewAdapter?.setAvailableOfflineLanguages(translateModelsList)
            }
            .addOnFailureListener { e ->
                println("getDownloadedModels() failed")
                // On failure the error is only logged, and the full list keeps whatever offline
                // marks it already has.
                e.printStackTrace()
            }
    }
}
