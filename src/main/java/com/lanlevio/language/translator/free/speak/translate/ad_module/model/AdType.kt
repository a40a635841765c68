/*
 * Kinds of ad unit, each tagged with a numeric id.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

enum class AdType(val id: Int) {
    NATIVE(0),
    REWARD(1),
    INTER(2),
    BANNER(3),
    OPEN(2)
}
