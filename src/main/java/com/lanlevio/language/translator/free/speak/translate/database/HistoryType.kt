/*
 * Selects which store getData reads: text search entries or saved conversations.
 */
package com.lanlevio.language.translator.free.speak.translate.database

enum class HistoryType {
    TEXT, CONVERSATION
}
