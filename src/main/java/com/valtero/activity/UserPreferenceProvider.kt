package com.valtero.activity

import android.content.ComponentCallbacks

import com.valtero.preferences.UserPreference

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Koin provider untuk `UserPreference`.
 *
 * - [callbacks]: komponen yang meminta dependency, scope Koin dibaca lewat `getKoinScope()`.
 * - [qualifier]: qualifier yang diteruskan ke `Scope.get`.
 * - [parameters]: parameter runtime yang diteruskan ke `Scope.get`.
 *
 * Lookup dilakukan ke scope Koin milik [callbacks], bukan ke root container secara langsung.
 */
@OptIn(KoinInternalApi::class)
class UserPreferenceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> UserPreference {
    /**
     * Resolves on every invoke; whether the same instance returns depends on the Koin definition.
     * A null qualifier selects the default definition.
     */
    override fun invoke(): UserPreference = callbacks.getKoinScope().get(
        qualifier = qualifier,
        parameters = parameters,
    )
}
