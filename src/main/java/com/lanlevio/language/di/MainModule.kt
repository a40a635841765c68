/*
 * Declares the app's Koin singletons, each created once on first request and then shared.
 */
package com.lanlevio.language.di

import com.lanlevio.language.floating_translate.GlobalEvents
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.translator.free.speak.translate.ad_module.open.OpenAds
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * GlobalEvents is also the OpenAds.AdEvent that the ad module asks for.
 */
val mainModule = module {
    single { GlobalEvents() } bind OpenAds.AdEvent::class

    // androidContext() needs the Android context to have been given when Koin was started.
    single { SpeechTranslatorUtil(androidContext()) }
}
