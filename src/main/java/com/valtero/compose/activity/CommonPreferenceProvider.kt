/*
 * Supplies a CommonPreference on demand by resolving it from the Koin scope tied to the given
 * ComponentCallbacks, passing the optional qualifier and parameter producer straight through.
 */
package com.valtero.compose.activity

import android.content.ComponentCallbacks
import com.valtero.preferences.CommonPreference
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CommonPreferenceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CommonPreference> {
    /**
     * There is no caching here, so every call does a new scope lookup.
     */
    override fun invoke(): CommonPreference =
        callbacks.getKoinScope().get<CommonPreference>(
            qualifier = qualifier,
            parameters = parameters
        )

}
