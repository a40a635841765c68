/*
 * Keeps the three interstitial units for a screen and tracks which of them hold a loaded ad.
 * Loading code reads forLoading and writes results back with setLoaded. Showing code reads forShow
 * and then calls setShowing to clear the used ad.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

data class InterList(val screen: Screen) {

    /**
     * SPLASH and PRE_SCREEN get their own units, and every other screen shares the default set.
     */
    private val list = when (screen) {
        Screen.SPLASH -> arrayListOf(
            InterModel("YOUR_SPLASH_INTER_AD_UNIT_ID_MAX", AdType.INTER, AdPriority.MAX, null),
            InterModel("YOUR_SPLASH_INTER_AD_UNIT_ID_MEDIUM", AdType.INTER, AdPriority.MEDIUM, null),
            InterModel("YOUR_SPLASH_INTER_AD_UNIT_ID_LOW", AdType.INTER, AdPriority.LOW, null)
        )
        Screen.PRE_SCREEN -> arrayListOf(
            InterModel("YOUR_PRE_SCREEN_INTER_AD_UNIT_ID_MAX", AdType.INTER, AdPriority.MAX, null),
            InterModel("YOUR_PRE_SCREEN_INTER_AD_UNIT_ID_MEDIUM", AdType.INTER, AdPriority.MEDIUM, null),
            InterModel("YOUR_PRE_SCREEN_INTER_AD_UNIT_ID_LOW", AdType.INTER, AdPriority.LOW, null)
        )
        else -> arrayListOf(
            InterModel("YOUR_INTER_AD_UNIT_ID_MAX", AdType.INTER, AdPriority.MAX, null),
            InterModel("YOUR_INTER_AD_UNIT_ID_MEDIUM", AdType.INTER, AdPriority.MEDIUM, null),
            InterModel("YOUR_INTER_AD_UNIT_ID_LOW", AdType.INTER, AdPriority.LOW, null)
        )
    }

    private fun sortByPriority() {
        list.sortBy { it.priority.id }
    }

    /**
     * Built fresh on each read from the same model objects, keeping priority order.
     */
    val forLoading: ArrayList<InterModel>
        get() {
            sortByPriority()
            val listN = arrayListOf<InterModel>()
            list.forEach {
                if (it.interstitialAd == null)
                    listN.add(it)
            }

            return listN
        }

    val firstForLoad: InterModel?
        get() {
            return forLoading.firstOrNull()
        }

    /**
     * Highest-priority unit with an ad, or null when none is loaded.
     */
    val forShow: InterModel?
        get() {
            sortByPriority()
            return list.firstOrNull { it.interstitialAd != null }
        }

    fun getNextForLoading(interModelParam: InterModel?): InterModel? {
        val listN = forLoading

        if (interModelParam == null) return listN.firstOrNull()

        var position: Int? = null
        listN.onEachIndexed { index, interModel ->
            if (interModel.gmsId == interModelParam.gmsId)
                position = index + 1
        }
        // Example with MEDIUM loaded, so forLoading is [MAX, LOW]: MAX gives LOW. LOW gives index
        // 2, which is out of range and caught as null. A unit not in the list leaves position
        // null.
        return try {
            position?.let { listN[it] }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Replaces the entry with the same gmsId. With no match the !! throws, the error is printed
     * and the list stays unchanged.
     */
    fun setLoaded(interModel: InterModel) {
        var position: Int? = null
        list.onEachIndexed { index, iter ->
            if (iter.gmsId == interModel.gmsId) position = index
        }

        try {
            list[position!!] = interModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setShowing(interModel: InterModel) {
        var position: Int? = null
        interModel.interstitialAd = null
        list.onEachIndexed { index, iter ->
            if (iter.gmsId == interModel.gmsId) position = index
        }

        try {
            list[position!!] = interModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
