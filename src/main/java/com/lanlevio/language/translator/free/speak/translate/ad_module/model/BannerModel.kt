/*
 * Describes one banner ad unit by its id, type and priority.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

data class BannerModel(
    val gmsId: String,
    val adType: AdType,
    val priority: AdPriority
)
