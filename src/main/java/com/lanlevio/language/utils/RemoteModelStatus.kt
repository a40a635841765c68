package com.lanlevio.language.utils

/**
 * State of a language's offline translation model, as a language row shows it.
 */
enum class RemoteModelStatus { NONE, ABSENT, LOADING, DOWNLOADED }
