/*
 * Resolves GlobalEvents on demand from the root Koin scope, reached through the given component.
 * It passes the optional qualifier and parameters, and every call does a fresh lookup.
 */
package com.lanlevio.language.floating_translate

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GlobalEventsInjector(val callbacks: ComponentCallbacks, val qualifier: Qualifier?, val parameters: ParametersDefinition?) : () -> GlobalEvents {
    override fun invoke(): GlobalEvents {
        return callbacks
            .getKoin()
            ._scopeRegistry
            .rootScope
            .get<GlobalEvents>(GlobalEvents::class, qualifier, parameters)
    }

}
