/*
 * Registers AdHelper and OpenAds as Koin singletons, each created once on first request.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module

import com.lanlevio.language.translator.free.speak.translate.ad_module.open.OpenAds
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val adModule = module {


    single {
        AdHelper(androidContext())
    }



    single {
       // OpenAds gets the application plus an OpenAds.AdEvent resolved from the graph, which this
       // module does not bind.
       OpenAds(androidApplication(),get<OpenAds.AdEvent>())
    }


}
