/*
 * Keeps a fixed set of native ad slots, chosen by screen, and hands them out by priority. Every
 * query first sorts the shared list by ascending priority id and then filters it. Slots with no
 * ad, or that are already shown, go out for loading. Loaded slots that are not yet shown go out
 * for display. Callers report back through setLoaded, which swaps in the loaded copy by gmsId, and
 * setShowing, which flags the stored slot. getNext instead rotates through indexes 0 to 2.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

class NativeAdList (
    private val screen: Screen
) {

    private val list: ArrayList<NativeModel>

    /**
     * Rotating index for getNext, cycling through 0, 1 and 2.
     */
    private var counter = 0
    /**
     * Time in milliseconds of the last updateCounter call, and 0 until the first call.
     */
    private var lastSetCounter = 0L
    /**
     * Milliseconds (10 s) after which getCounter resets counter to 0.
     */
    private val timeFormUpdate = 10000L

    init {
        // PRE_SCREEN and the default branch get three slots, while TRANSLATOR and TRANSLATOR_SMALL
        // get one slot each.
        list = when(screen){
            Screen.PRE_SCREEN -> arrayListOf(
                NativeModel("ca-app-pub-0000000000000000/0000000004",
                    AdType.NATIVE, AdPriority.MAX, false, null),
                NativeModel("ca-app-pub-0000000000000000/0000000005",
                    AdType.NATIVE, AdPriority.MEDIUM, false, null),
                NativeModel("ca-app-pub-0000000000000000/0000000006",
                    AdType.NATIVE, AdPriority.LOW, false, null)
            )
            Screen.TRANSLATOR -> arrayListOf(
                NativeModel("ca-app-pub-0000000000000000/0000000007",
                    AdType.NATIVE, AdPriority.MAX, false, null)
            )
            Screen.TRANSLATOR_SMALL -> arrayListOf(
                NativeModel("ca-app-pub-0000000000000000/0000000008",
                    AdType.NATIVE, AdPriority.MAX, false, null)
            )
            else -> arrayListOf(
                NativeModel("ca-app-pub-0000000000000000/0000000001",
                    AdType.NATIVE, AdPriority.MAX, false, null),
                NativeModel("ca-app-pub-0000000000000000/0000000002",
                    AdType.NATIVE, AdPriority.MEDIUM, false, null),
                NativeModel("ca-app-pub-0000000000000000/0000000003",
                    AdType.NATIVE, AdPriority.LOW, false, null)
            )
        }
    }

    // The counter falls back to 0 once timeFormUpdate has passed since its last update
    private fun getCounter(): Int {
        if (System.currentTimeMillis() - lastSetCounter > timeFormUpdate)
            counter = 0

        return counter
    }

    private fun sortByPriority() {
        // Sorts by ascending priority.id, and the sort is stable, so slots with equal ids keep
        // their relative order.
        list.sortWith(compareBy { it.priority.id })
    }

    private fun updateCounter() {
        // Example: 0 becomes 1, 1 becomes 2, and 2 wraps to 0.
        if (counter < 2)
            counter += 1
        else
            counter = 0

        lastSetCounter = System.currentTimeMillis()
    }

    fun getAll(): ArrayList<NativeModel> {
        sortByPriority()
        // Returns the internal list itself, so any change the caller makes alters this object's
        // state.
        return list
    }

    fun getForLoading(): ArrayList<NativeModel> {
        sortByPriority()

        val listForLoading = ArrayList<NativeModel>()
        list.forEach {
            // Shown slots count as free again, so an ad that has been displayed is queued to be
            // replaced.
            if (it.nativeAd == null || it.isShowing)
                listForLoading.add(it)
        }

        return listForLoading
    }

    fun getForShow(): NativeModel? {
        sortByPriority()

        list.forEach {
            if (it.nativeAd != null && !it.isShowing)
                return it
        }

        return null
    }

    fun getNext(): NativeModel? {
        sortByPriority()
        // The counter is advanced before it is read, so the first call returns index 1, not 0.
        // lastSetCounter is stamped just before getCounter reads it.
        updateCounter()

        return try {
            list[getCounter()]
        } catch (e: Exception) {
            // An index past the end, such as 1 on a single-slot TRANSLATOR list, throws and falls
            // back to the first slot, or to null if the list is empty.
            list.firstOrNull()
        }
    }

    fun setLoaded(nativeModel: NativeModel) {
        var index: Int? = null
        // Keeps the last match. With no match, index stays null and the !! below throws into the
        // catch, which leaves the list unchanged.
        list.forEachIndexed { i, model -> if (model.gmsId == nativeModel.gmsId) index = i }
        try {
            list[index!!] = nativeModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setShowing(nativeModel: NativeModel) {
        var index: Int? = null
        list.forEachIndexed { i, model -> if (model.gmsId == nativeModel.gmsId) index = i }
        try {
            // Flags the stored entry rather than the argument, so it works even when the caller
            // holds a different copy.
            list[index!!].isShowing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
