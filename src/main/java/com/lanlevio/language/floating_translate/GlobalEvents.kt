/*
 * Relays app-wide events through coroutines on the main dispatcher. A language-selection flag goes
 * out both as LiveData and as a conflated broadcast channel. A collapse signal goes through a
 * rendezvous channel whenever the ad event's show callback fires.
 */
package com.lanlevio.language.floating_translate

import androidx.lifecycle.MutableLiveData
import com.lanlevio.language.translator.free.speak.translate.ad_module.open.OpenAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch

class GlobalEvents : OpenAds.AdEvent {
    private val localScope = CoroutineScope(Dispatchers.Main)

    val openLangSelectingLiveData = MutableLiveData<Boolean>()
    val openLangSelectingChannel = ConflatedBroadcastChannel<Boolean>()
    /**
     * With rendezvous capacity, each send suspends until a receiver takes the value, so every
     * show() leaves a launched coroutine waiting until something collects it.
     */
    val collapseChannel = Channel<Boolean>(Channel.RENDEZVOUS)

    private fun setCollapseChannel(collapseFloatWindow: Boolean) {
        localScope.launch {
            collapseChannel.send(collapseFloatWindow)
        }
    }

    fun setSelectLangAction(isActivityOpen: Boolean) {
        localScope.launch {
            // Setting LiveData.value must happen on the main thread, which the Dispatchers.Main
            // scope provides.
            openLangSelectingLiveData.value = isActivityOpen
            openLangSelectingChannel.send(isActivityOpen)
        }
    }

    override fun show() {
        setCollapseChannel(true)
    }
}
