/*
 * The list is filled only when OfflineTranslate reports the downloaded models: one lang_item row
 * per offline_language_code entry, named through the parallel language_name and language_code
 * arrays. showStatus sets a row's progress bar, icon and click handler for one state, and it calls
 * itself again from the download and delete callbacks. A row therefore moves from ABSENT to
 * LOADING to DOWNLOADED and back to ABSENT without the list being rebuilt.
 */
package com.lanlevio.language.activity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanlevio.language.R
import com.lanlevio.language.data.MapLoader
import com.lanlevio.language.databinding.DialogLanguagesOfflineBinding
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.OfflineTranslate
import com.lanlevio.language.utils.RemoteModelStatus

/**
 * The languages that translate offline, each with its model's state: the row's icon downloads a
 * missing model or deletes a downloaded one, as in the language picker.
 */
class LanguagesOffline(private val activity: Activity) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated against container without attaching; the returned root is attached by the
        // DialogFragment.
        val binding = DialogLanguagesOfflineBinding.inflate(inflater, container, false)
        binding.offlineBack.setOnClickListener {
            EventUtil.sendEvent(activity, "offline_back_icon")
            dismiss()
        }
        // Each offline code must also appear in language_code; otherwise indexOf gives -1 and
        // names[-1] throws.
        val names = resources.getStringArray(R.array.language_name)
        val codes = resources.getStringArray(R.array.language_code)
        val offlineCodes = resources.getStringArray(R.array.offline_language_code)
        OfflineTranslate().getDownloadedLanguagesList(object : OfflineTranslate.OnDownloadedLanguagesListListener {
            override fun onSuccess(downloadedLanguages: List<String>) {
                // Clearing first means a second callback replaces the rows instead of adding a
                // second set.
                binding.offlineList.removeAllViews()
                for (code in offlineCodes) {
                    // Passing offlineList gives the row its layout params; the row is added to it
                    // explicitly below.
                    val row = inflater.inflate(R.layout.lang_item, binding.offlineList, false)
                    row.findViewById<TextView>(R.id.text).text = names[codes.indexOf(code)]
                    MapLoader.loadIntoImg(activity, row.findViewById(R.id.img_flag), code)
                    // The download check comes first, so a code that is both downloaded and in
                    // loadingLanguages shows as DOWNLOADED.
                    showStatus(row, code, when (code) {
                        in downloadedLanguages -> RemoteModelStatus.DOWNLOADED
                        in OfflineTranslate.loadingLanguages -> RemoteModelStatus.LOADING
                        else -> RemoteModelStatus.ABSENT
                    })
                    binding.offlineList.addView(row)
                }
            }
        })
        return binding.root
    }

    private fun showStatus(row: View, code: String, status: RemoteModelStatus) {
        val icon = row.findViewById<ImageView>(R.id.langCheck)
        // LOADING shows the progress bar and hides the icon; every other state does the reverse.
        val loading = status == RemoteModelStatus.LOADING
        row.findViewById<View>(R.id.progressBar_download).visibility = if (loading) View.VISIBLE else View.GONE
        icon.visibility = if (loading) View.GONE else View.VISIBLE
        // LOADING sets no click handler, because its icon is hidden.
        if (status == RemoteModelStatus.DOWNLOADED) {
            icon.setImageResource(R.drawable.ic_cloud_undownload)
            icon.setOnClickListener {
                // Deleting has no LOADING step; the row turns ABSENT only when the callback runs.
                OfflineTranslate().deleteLanguageModel(activity, code) {
                    showStatus(row, code, RemoteModelStatus.ABSENT)
                }
            }
        } else if (status == RemoteModelStatus.ABSENT) {
            icon.setImageResource(R.drawable.ic_cloud_download)
            icon.setOnClickListener {
                EventUtil.sendEvent(activity, "offline_download_language")
                // LOADING is shown before the download starts, which hides the icon so it can't be
                // tapped again meanwhile.
                showStatus(row, code, RemoteModelStatus.LOADING)
                OfflineTranslate().downloadLanguageModel(activity, code) {
                    // Only this callback turns the row DOWNLOADED; until it runs, the row stays in
                    // LOADING.
                    showStatus(row, code, RemoteModelStatus.DOWNLOADED)
                }
            }
        }
    }
}
