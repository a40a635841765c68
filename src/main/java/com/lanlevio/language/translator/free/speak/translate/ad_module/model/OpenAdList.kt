/*
 * Tracks three app-open ad slots, ordered by ascending priority id. getForLoading hands out slots
 * with no ad, and getForShow returns the first slot holding one. setLoaded and setShowing write
 * results back by matching gmsId.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

class OpenAdList {

    private val list = arrayListOf(
        OpenModel("ca-app-pub-0000000000000000/0000000009",
            AdType.OPEN, AdPriority.MAX, null),
        OpenModel("ca-app-pub-0000000000000000/0000000010",
            AdType.OPEN, AdPriority.MEDIUM, null),
        OpenModel("ca-app-pub-0000000000000000/0000000011",
            AdType.OPEN, AdPriority.LOW, null)
    )

    private fun sortByPriority() {
        list.sortWith(compareBy { it.priority.id })
    }

    fun getForLoading(): ArrayList<OpenModel> {
        sortByPriority()
        val listForLoading = ArrayList<OpenModel>()
        list.forEach {
            if (it.appOpenAd == null)
                listForLoading.add(it)
        }
        return listForLoading
    }

    fun getForShow(): OpenModel? {
        sortByPriority()
        // Returns the first loaded slot after sorting, or null when no slot is loaded.
        return list.find { it.appOpenAd != null }
    }

    fun setLoaded(openModel: OpenModel) {
        var index: Int? = null
        list.forEachIndexed { i, model -> if (model.gmsId == openModel.gmsId) index = i }
        try {
            // An unknown gmsId leaves index null, so the !! throws and the catch keeps the list as
            // it is.
            list[index!!] = openModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setShowing(openModel: OpenModel) {
        // Clearing the ad on the argument before storing it makes the slot appear in getForLoading
        // again.
        openModel.appOpenAd = null
        var index: Int? = null
        list.forEachIndexed { i, model -> if (model.gmsId == openModel.gmsId) index = i }
        try {
            list[index!!] = openModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
