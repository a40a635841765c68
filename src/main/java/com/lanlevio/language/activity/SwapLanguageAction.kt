/*
 * Swaps the source and target languages on the translator screen. The two stored language codes
 * are exchanged in FastSave, and the input and output texts trade places. The labels and speech
 * codes are rebuilt by matching the new codes against the language code array, and the swap icon
 * turns by half a turn.
 */
package com.lanlevio.language.activity

import android.view.View
import android.view.animation.RotateAnimation
import com.lanlevio.language.JavAction
import com.lanlevio.language.R
import com.lanlevio.language.floating_translate.TranslateService
import com.lanlevio.language.share.MyApplication
import com.appizona.yehiahd.fastsave.FastSave

class SwapLanguageAction(private val translatorActivity: TranslatorActivity) : JavAction {

    override fun showInter() {
        // Missing values fall back to "auto" for the first language and "en" for the second.
        val firstLCode = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, "auto")
        val secondLCode = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        // Set to the old first code before the loop, which overwrites it only if the new second
        // code is found in langCodeList.
        translatorActivity.speechLag2 = firstLCode
        translatorActivity.langList = translatorActivity.resources.getStringArray(R.array.language_name)
        translatorActivity.langCodeList = translatorActivity.resources.getStringArray(R.array.language_code)
        // Saved crosswise, so first "auto" and second "en" become first "en" and second "auto".
        FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, secondLCode)
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, firstLCode)

        // Called only after both swapped codes are saved.
        TranslateService.updateLanguage()

        val lagCode1 = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, "auto")
        val lagCode2 = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        val temp =
            translatorActivity.binding!!.etOutput.text.toString()
        val inputText = translatorActivity.binding!!.etInput.text.toString()
        translatorActivity.binding!!.etInput.setText(temp)
        translatorActivity.binding!!.etOutput.setText(inputText)
        // Cleared first, so these labels stay blank when the new second code matches no entry in
        // the list.
        translatorActivity.binding!!.txtSecondLang.text = ""
        translatorActivity.binding!!.slang.text = ""

        for (i in translatorActivity.langCodeList.indices) {
            if (translatorActivity.langCodeList[i] == lagCode1) {
                translatorActivity.speechLag1 = lagCode1
                // With FIRST_AUTO set, which defaults to true, both first-language labels show
                // langList[0] instead of the matched name.
                if (FastSave.getInstance().getBoolean(MyApplication.FIRST_AUTO, true)) {
                    translatorActivity.binding!!.txtFirstLang.text =
                        translatorActivity.langList[0]
                    translatorActivity.binding!!.txtflang.text =
                        translatorActivity.langList[0]
                } else {
                    translatorActivity.binding!!.txtFirstLang.text =
                        translatorActivity.langList[i]
                    translatorActivity.binding!!.txtflang.text = translatorActivity.langList[i]
                }
            }
            if (translatorActivity.langCodeList[i] == lagCode2) {
                translatorActivity.speechLag2 = lagCode2
                translatorActivity.binding!!.txtSecondLang.text = translatorActivity.langList[i]
                // picLang on the activity's translator decides whether the speak icon is shown,
                // and the translator must not be null here.
                if (translatorActivity.translator!!.picLang()) {
                    translatorActivity.binding!!.speachIcon.visibility = View.VISIBLE
                } else {
                    translatorActivity.binding!!.speachIcon.visibility = View.INVISIBLE
                }
                translatorActivity.binding!!.slang.text = translatorActivity.langList[i]
            }
        }
        // The angle is kept below 360 before 180 is added, so a stored 540 animates from 180 to
        // 360. The pivot is the icon's centre, and fillAfter keeps the final angle.
        translatorActivity.mCurrRotation = translatorActivity.mCurrRotation % 360
        val fromDegrees = translatorActivity.mCurrRotation.toFloat()
        translatorActivity.mCurrRotation += 180
        val toDegrees = translatorActivity.mCurrRotation.toFloat()
        val rotateAnimation = RotateAnimation(
            fromDegrees, toDegrees,
            (translatorActivity.binding!!.imgChangeLang.width / 2).toFloat(),
            (translatorActivity.binding!!.imgChangeLang.height / 2).toFloat()
        )
        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        translatorActivity.binding!!.imgChangeLang.startAnimation(rotateAnimation)
    }
}
