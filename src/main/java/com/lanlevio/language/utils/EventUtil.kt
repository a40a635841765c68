/*
 * Sends named analytics events to Firebase Analytics. The constants are the event names, grouped
 * by screen or area: main, translate, premium, conversation, phrases, history, document
 * translation, burger menu, offline and rate-us. Callers pass one of them to sendEvent. sendEvent
 * attaches the local time as a "time" string, writes the name to Logcat and hands both to
 * FirebaseAnalytics. The object keeps no mutable state, so calls need no set-up step and no fixed
 * order.
 */
package com.lanlevio.language.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

object EventUtil {

    /**
     * These strings are sent unchanged as Firebase event names, so changing a value reports under
     * a new event name. As const vals they are inlined into callers at compile time, so callers
     * must be recompiled to see a change.
     */
    const val MAIN_TRANSLATE = "main_translate"
    const val MAIN_CONVERSATION = "main_conversation"
    const val MAIN_TRANSLATION_HISTORY = "main_translation_history"
    const val DOCUMENT_TRANSLATE_PREMIUM = "document_translate_premium"
    const val MAIN_PHRASE_BOOK = "main_phrase_book"
    const val MAIN_CAMERA_TRANSLATION = "main_camera_translation"
    const val MAIN_BURGER = "main_burger"

    const val TRANSLATE_FIRST_LANG = "translate_first_lang"
    const val TRANSLATE_REVERS = "translate_revers"
    const val TRANSLATE_SECOND_LANG = "translate_second_lang"
    const val TRANSLATE_PHOTO = "translate_photo"
    const val TRANSLATE_BACK = "translate_back"
    const val TRANSLATE_BACK_ICON = "translate_back_icon"
    const val TRANSLATE_FIELD = "translate_field"
    const val TRANSLATE_VOICE = "translate_voice"
    const val TRANSLATE_LISTEN = "translate_listen"
    const val TRANSLATE_COPY = "translate_copy"
    const val TRANSLATE_OFFLINE_MODE = "translate_offline_mode"
    const val TRANSLATE_SHARE = "translate_share"
    const val TRANSLATE_DONE = "translate_done"

    const val PREMIUM_SCREEN_BACK = "premium_screen_back"
    const val PREMIUM_SCREEN_CLOSE = "premium_screen_close"
    const val PREMIUM_SCREEN_BUY_NOW = "premium_screen_buy_now"
    const val PREMIUM_SCREEN_RESTORE_PURCHASES = "premium_screen_restore_purchases"

    const val CONVERSATION_FIRST_LANGUAGE = "conversation_first_language"
    const val CONVERSATION_SECOND_LANGUAGE = "conversation_second_language"
    const val CONVERSATION_FIRST_VOICE = "conversation_first_voice"
    const val CONVERSATION_SECOND_VOICE = "conversation_second_voice"
    const val CONVERSATION_BACK = "conversation_back"
    const val CONVERSATION_BACK_ICON = "conversation_back_icon"
    const val CONVERSATION_AUTO_SPEAK = "conversation_auto_speak"
    const val CONVERSATION_LISTEN = "conversation_listen"
    const val CONVERSATION_LANGUAGE_CHANGE = "conversation_language_change"

    const val PHRASE_FIRST_LANGUAGE = "phrase_first_language"
    const val PHRASE_SECOND_LANGUAGE = "phrase_second_language"
    const val PHRASE_BACK = "phrase_back"
    const val PHRASE_BACK_ICON = "phrase_back_icon"
    /**
     * The PHRASES_ prefix and the PHRASE_ prefix give different strings, for example
     * "phrases_back" and "phrase_back". These are separate events even where the suffix matches.
     */
    const val PHRASES_BACK = "phrases_back"
    const val PHRASES_COPY = "phrases_copy"
    const val PHRASES_LISTEN = "phrases_listen"
    const val PHRASES_BACK_ICON = "phrases_back_icon"

    /**
     * One name per phrase-book category, all sharing the phrase_ prefix with the phrase screen's
     * own buttons above.
     */
    const val PHRASE_CONVERSATION = "phrase_conversation"
    const val PHRASE_MONTH = "phrase_month"
    const val PHRASE_WEEK = "phrase_week"
    const val PHRASE_NUMBERS = "phrase_numbers"
    const val PHRASE_DATE = "phrase_date"
    const val PHRASE_SIGNS = "phrase_signs"
    const val PHRASE_COLOR = "phrase_color"
    const val PHRASE_TRANSPORTATION = "phrase_transportation"
    const val PHRASE_HOTEL = "phrase_hotel"
    const val PHRASE_PAYMENT_MONEY = "phrase_payment_money"
    const val PHRASE_SERVICES = "phrase_services"
    const val PHRASE_SICKNESS = "phrase_sickness"
    const val PHRASE_RESTAURANT_CAFE_BAR = "phrase_restaurant_cafe_bar"
    const val PHRASE_STORE_GROCERIES = "phrase_store_groceries"
    const val PHRASE_CAR = "phrase_car"

    const val HISTORY_BACK = "history_back"
    const val HISTORY_BACK_ICON = "history_back_icon"
    const val HISTORY_DELETE = "history_delete"

    const val DOCUMENT_TRANSLATE_BACK = "document_translate_back"
    const val DOCUMENT_TRANSLATE_BACK_ICON = "document_translate_back_icon"
    const val DOCUMENT_TRANSLATE_BURGER = "document_translate_burger"
    const val DOCUMENT_TRANSLATE_FIRST_LANGUAGE = "document_translate_first_language"
    const val DOCUMENT_TRANSLATE_CHANGE_LANGUAGE = "document_translate_change_language"
    const val DOCUMENT_TRANSLATE_SECOND_LANGUAGE = "document_translate_second_language"
    const val DOCUMENT_TRANSLATE_COMMUNITY = "document_translate_community"
    const val DOCUMENT_TRANSLATE_HISTORY = "document_translate_history"
    /**
     * This is the longest name here at 37 characters. Firebase caps event names at 40 characters,
     * so longer names must be checked against that limit.
     */
    const val DOCUMENT_TRANSLATE_SELECT_ON_COMPUTER = "document_translate_select_on_computer"
    const val DOCUMENT_TRANSLATE_FAVORITE = "document_translate_favorite"
    const val DOCUMENT_TRANSLATE_SIGN_UP = "document_translate_sign_up"

    const val BURGER_BACK = "burger_back"
    const val BURGER_CHANGE_LANGUAGE = "burger_change_language"
    const val BURGER_BUY_PREMIUM = "burger_buy_premium"
    const val BURGER_DARK_MODE = "burger_dark_mode"
    const val BURGER_AUTO_SPEAK = "burger_auto_speak"
    const val BURGER_OFFLINE = "burger_offline"
    const val BURGER_SHARE_APP = "burger_share_app"
    const val BURGER_RESTORE_PURCHASES = "burger_restore_purchases"
    const val BURGER_MORE_APPS = "burger_more_apps"
    const val BURGER_RATE_US = "burger_rate_us"
    const val BURGER_CONTACT_US = "burger_contact_us"
    const val BURGER_PRIVACY_POLICY = "burger_privacy_policy"


    const val OFFLINE_BACK_ICON = "offline_back_icon"
    const val OFFLINE_DOWNLOAD_LANGUAGE = "offline_download_language"

    const val RATE_US_5_STARS = "rate_us_5_stars"
    const val RATE_US_BACK = "rate_us_back"
    const val RATE_US_COMPLAINT = "rate_us_complaint"

    /**
     * Stands apart from the per-screen groups, so it is not tied to one screen's prefix.
     */
    const val OPEN_PREMIUM_SCREEN = "open_premium_screen"

    /**
     * A new SimpleDateFormat is made on every call because that class is not thread-safe and
     * sendEvent may run on any thread. With no Locale or TimeZone given, the text follows the
     * device's defaults: two-digit day and month, four-digit year and a 24-hour clock.
     */
    private fun getCurrentDate(): String {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        return dateFormat.format(Date())
    }

    @JvmStatic
    fun sendEvent(context: Context, eventName: String) {
        // getInstance returns the app-wide analytics instance, so fetching it on each call creates
        // no extra clients.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        val bundle = Bundle()
        // The time goes in as a 19-character string rather than a number. It reflects the device
        // clock at the moment the event is sent.
        bundle.putString("time", getCurrentDate())

        // Debug-level log under the tag "tagDataIvent", written before the event is handed to
        // Firebase. Filter Logcat by that tag to watch events as they fire.
        Log.d("tagDataIvent", eventName)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

}
