/*
 * Resolves an EditJobPreference from the Koin scope of the given component when invoked, passing
 * the optional qualifier and parameters along.
 */
package com.valtero.activity

import android.content.ComponentCallbacks

import com.valtero.preferences.EditJobPreference

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Koin provider untuk `EditJobPreference`.
 *
 * [qualifier] dan [parameters] diteruskan langsung ke `Scope.get` pada scope milik [callbacks].
 */
@OptIn(KoinInternalApi::class)
class EditJobPreferenceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> EditJobPreference {
    /**
     * Each call reads the component's scope again and does a new lookup, so whether the same
     * instance is returned depends on how the definition is registered in Koin.
     */
    override fun invoke(): EditJobPreference = callbacks.getKoinScope().get(
        qualifier = qualifier,
        parameters = parameters,
    )
}
