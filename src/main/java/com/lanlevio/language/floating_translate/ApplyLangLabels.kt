/*
 * Puts the source and target language names on the overlay labels. It finds the service's
 * firstLang and secondLang codes in langCodeList and uses the name at the same index in langList.
 */
package com.lanlevio.language.floating_translate

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//function for changing lang labels in view elements
suspend fun TranslateService.applyLangLabels(
    langCodeList: Array<String>,
    langList: Array<String>
) {
    // View text is changed on the main thread, so the loops run under Dispatchers.Main.
    withContext(Dispatchers.Main) {
        //translateFrom
        langCodeList.forEachIndexed { index, code ->
            if (code == firstLang) {
                Log.d("Lang", "firLang: ${langList[index]}")
                // langList is read at each code's position, so it must be at least as long as
                // langCodeList.
                binding.topFirstLang.text = langList[index]
                binding.txtflang.text = langList[index]
            }

            //translateTo
            langCodeList.forEachIndexed { secIndex, secCode ->
                if (secCode == secondLang) {
                    Log.d("Lang", "secLang: ${langList[secIndex]}")
                    binding.topSecondLang.text = langList[secIndex]
                    binding.txtslang.text = langList[secIndex]
                }
            }
        }

    }

}
