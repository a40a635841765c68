/*
 * Ranks ad units: a lower id sorts first in the lists.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

enum class AdPriority(val id: Int) {
    MAX(0),
    MEDIUM(1),
    LOW(2)
}
