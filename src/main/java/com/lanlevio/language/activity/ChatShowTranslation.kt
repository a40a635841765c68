/*
 * Both speakers' translations end in the same steps: the new bubble is announced to the chat
 * adapter and scrolled into view, and it may be spoken. Only the language chosen before speaking
 * differs.
 */
package com.lanlevio.language.activity

/**
 * Called on the main thread after onActivityResult has added the left speaker's bubble. The
 * translation is in the second language, so picLang is chosen before speaking.
 */
internal fun showLeftTranslation(activity: ChatActivity, translated: String) {
    showTranslation(activity, translated) { activity.translator.picLang() }
}

/**
 * The right speaker's translation is in the first language, so pickFirstLang is chosen.
 */
internal fun showRightTranslation(activity: ChatActivity, translated: String) {
    showTranslation(activity, translated) { activity.translator.pickFirstLang() }
}

/**
 * Shows the last bubble and scrolls to it. With "autoSpeak" on (default true, as in ChatActivity)
 * the translation is spoken without its "###dict" part.
 */
private fun showTranslation(activity: ChatActivity, translated: String, pickLang: () -> Boolean) {
    // The bubble must already be in the adapter's data, so the last index is the new item.
    val last = activity.rvAdapterChat.itemCount - 1
    activity.rvAdapterChat.notifyItemInserted(last)
    activity.binding.rv.scrollToPosition(last)
    if (activity.mSharedPreferences.getBoolean("autoSpeak", true)) {
        // The Boolean that pickLang returns is ignored, so speak runs whatever it reports.
        pickLang()
        activity.translator.speak(activity.getTextFromVoice(translated))
    }
}
