/*
 * Checks data the app keeps through its real application and Koin graph: the premium and ad state,
 * the stored settings row, the bundled phrase book, and saved conversations. The premium test
 * first makes the device look online, so that only the purchase state decides whether ads apply.
 * It then records a purchase through UpdatePurchaseStatusUseCase and waits until both prHelper and
 * the ad LiveData change.
 */
package com.lanlevio.language

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.widget.SwitchCompat
import com.lanlevio.language.activity.HomeActivity
import com.lanlevio.language.activity.PhraseBookItem
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.translator.free.speak.translate.database.HistoryDataHelper
import com.lanlevio.language.translator.free.speak.translate.database.HistoryType
import com.lanlevio.language.translator.free.speak.translate.database.data.ConversationTranslateData
import com.lanlevio.language.translator.free.speak.translate.database.data.SettingsDB
import com.lanlevio.language.translator.free.speak.translate.database.data.TranslateData
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.lanlevio.language.translator.free.speak.translate.purchase_module.UpdatePurchaseStatusUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class DataTest {

    @After
    fun tearDown() {
        org.koin.core.context.stopKoin()
    }

    private val app get() = MyApplication.instance
    /**
     * Resolved on every use, because each test's application starts its own Koin context.
     */
    private val koin get() = KoinContextHandler.get()

    @Test
    fun freshInstallIsNotPremiumUntilAPurchaseIsRecorded() {
        // online, as a device would be, so that only the purchase state decides about ads
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The capabilities are attached to the active network, so connectivity checks see internet
        // access.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)

        // With no purchase recorded, a fresh install needs the premium offer and the ad LiveData
        // turns true.
        assertTrue(runBlocking { app.prHelper.prIsNeeded() })
        waitFor { app.adHelper.adEventLiveData.value == true }

        // After update(false), the test expects prIsNeeded to turn false and ad events to turn
        // false.
        koin.get<UpdatePurchaseStatusUseCase>().update(false)

        waitFor { !runBlocking { app.prHelper.prIsNeeded() } }
        waitFor { app.adHelper.adEventLiveData.value == false }
    }

    @Test
    fun storedOverlaySettingShowsInANewHomeScreen() {
        val settings = koin.get<AppDatabase>().settingsDao()
        // The settings row is written before the home screen exists, so the switch can get its
        // state only from the database.
        runBlocking { settings.updateSettingsLang(SettingsDB().apply { overlay = true }) }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        waitFor { home.findViewById<SwitchCompat>(R.id.switch_widget).isChecked }
        // Reading back shows that building the screen did not reset the stored value.
        assertTrue(runBlocking { settings.getSettings()!!.overlay })
    }

    @Test
    fun phraseBookDataHasFifteenCategoriesWithAlignedLanguages() {
        // itemData can hold other item types; only PhraseBookItem entries count as categories.
        val categories = app.itemData.filterIsInstance<PhraseBookItem>()
        assertEquals(15, categories.size)
        categories.forEach { item ->
            val en = item.map.first { it.langCode == "en" }.data
            assertTrue(en.isNotEmpty())
            item.map.forEach { assertEquals(en.size, it.data.size) }
        }
    }

    @Test
    fun savedConversationReadsBackWithItsTurns() {
        val helper = HistoryDataHelper(app)
        // One left turn and one right turn, so the round trip must also keep each turn's subtype.
        val turns = listOf(
            TranslateData.LeftData(0, "hello", "hallo"),
            TranslateData.RightData(1, "danke", "thanks")
        )
        helper.saveChat(ConversationTranslateData(name = "trip", date = 1L, listTranslateData = turns, fromLang = "en", toLang = "de"))

        // single fails if anything other than exactly one conversation is stored; each test starts
        // with a new application.
        val saved = helper.getData(HistoryType.CONVERSATION).single() as ConversationTranslateData
        // The saved id loads the turns back equal and in order.
        assertEquals(turns, helper.getHistoryDataForId(saved.id).listTranslateData)
        assertTrue(helper.chatWithNameAlreadyExists("trip"))
    }
}
