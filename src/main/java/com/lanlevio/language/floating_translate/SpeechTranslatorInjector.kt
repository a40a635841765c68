/*
 * Provides SpeechTranslatorUtil on demand: invoking an instance reaches Koin through the component
 * callbacks and resolves it from the root scope.
 */
package com.lanlevio.language.floating_translate

import android.content.ComponentCallbacks

import com.lanlevio.language.trans.SpeechTranslatorUtil

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SpeechTranslatorInjector(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> SpeechTranslatorUtil {
    override fun invoke(): SpeechTranslatorUtil {
        // The qualifier and parameters may be null and are passed to the lookup unchanged.
        return callbacks
            .getKoin()
            ._scopeRegistry
            .rootScope
            .get<SpeechTranslatorUtil>(SpeechTranslatorUtil::class, qualifier, parameters)
    }

}
