/*
 * Turns the overlay off by saving a new SettingsDB, with overlay set to false, through the
 * settings DAO.
 */
package com.lanlevio.language.floating_translate

import com.lanlevio.language.translator.free.speak.translate.database.data.SettingsDB

suspend fun TranslateService.disableOverlaySetting() {
    database.settingsDao()
        .updateSettingsLang(
            SettingsDB().apply {
                overlay = false
            }
        )
}
