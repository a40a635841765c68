/*
 * Loads saved history for the selected tab on the IO dispatcher and publishes it as a Loading
 * state, then a Finished state. Deleting a chat entry goes through the same helper and then
 * reloads the current tab.
 */
package com.lanlevio.language.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanlevio.language.translator.free.speak.translate.database.HistoryDataHelper
import com.lanlevio.language.translator.free.speak.translate.database.HistoryType
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
     /**
      * Starts as Loading with an empty list, so observers have a state before any load.
      */
     val mutableStateFlow = MutableStateFlow<HistoryState>(HistoryState.Loading())
     private val dataHelper = HistoryDataHelper(application)
     var currentTabType : HistoryType = HistoryType.TEXT // Default to text tab

    fun getHistoryForType () {
        viewModelScope.launch(Dispatchers.IO) {
            mutableStateFlow.value = HistoryState.Loading()
            // Reads currentTabType only when the coroutine runs, so set the tab before calling.
            val data = dataHelper.getData(currentTabType)
            mutableStateFlow.value = HistoryState.Finished(data)
        }
    }
    fun deleteChatItem(conversationTranslateData: ConversationTranslateData) {
        viewModelScope.launch(Dispatchers.IO) {
            dataHelper.deleteChat(conversationTranslateData)
            // Starts its own coroutine, so the reload is not awaited here.
            getHistoryForType()
        }
    }
}
