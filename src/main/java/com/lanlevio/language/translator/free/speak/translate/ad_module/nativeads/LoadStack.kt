/*
 * Marks native ad unit ids whose load is in flight, keyed by gmsId, so a second load of the same
 * unit is skipped.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.nativeads

import com.lanlevio.language.translator.free.speak.translate.ad_module.model.NativeModel

class LoadStack {
    private val stackNative = HashMap<String, Long>()

    fun addInStack(nativeModel: NativeModel) {
        stackNative[nativeModel.gmsId] = System.currentTimeMillis()
    }

    fun checkStack(nativeModel: NativeModel): Boolean {
        // True when no load is recorded; the stored timestamp is never read.
        return stackNative[nativeModel.gmsId] == null
    }

    fun removeFromStack(nativeModel: NativeModel) {
        stackNative.remove(nativeModel.gmsId)
    }
}
