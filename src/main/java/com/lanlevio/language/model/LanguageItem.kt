/*
 * Holds one language's display name, code, and a mutable remote-model status.
 */
package com.lanlevio.language.model

import com.lanlevio.language.utils.RemoteModelStatus

data class LanguageItem(
    val mLang: String = "",
    val mLangCode: String = "",
    var status: RemoteModelStatus = RemoteModelStatus.NONE
)
