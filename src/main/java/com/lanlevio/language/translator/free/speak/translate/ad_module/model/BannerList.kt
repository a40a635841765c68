/*
 * Holds three banner ad units ordered MAX, MEDIUM, LOW and steps through them. getNext(null) gives
 * the top unit, and getNext with an id gives the unit after it.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

class BannerList {

    private val list = arrayListOf(
        BannerModel(
            "YOUR_BANNER_AD_UNIT_ID_MAX",
            AdType.BANNER,
            AdPriority.MAX
        ),
        BannerModel(
            "YOUR_BANNER_AD_UNIT_ID_MEDIUM",
            AdType.BANNER,
            AdPriority.MEDIUM
        ),
        BannerModel(
            "YOUR_BANNER_AD_UNIT_ID_LOW",
            AdType.BANNER,
            AdPriority.LOW
        ),
    )

    // Id after the given one; the first id if the given one is unknown, null past the end
    private fun getNextItem(gmsId: String): String? {
        sortByPriority()
        var position = 0
        // Position stays 0 when no id matches. For the MEDIUM id it becomes 2, giving LOW. For the
        // LOW id it becomes 3, which is out of range and caught as null.
        list.onEachIndexed { index, item ->
            if (gmsId == item.gmsId) position = index + 1
        }
        return try {
            list[position].gmsId
        } catch (e: Exception) {
            null
        }
    }

    private fun sortByPriority(){
        list.sortBy { it.priority.id }
    }

    fun getItem(): BannerModel? {
        sortByPriority()
        return list.firstOrNull()
    }

    fun getNext(gmsId: String?): String? {
        return if(gmsId == null) getItem()?.gmsId else getNextItem(gmsId)
    }
}
