package com.valtero.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import com.valtero.viewmodel.MissionDetailViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Koin provider untuk [MissionDetailViewModel].
 *
 * Alurnya:
 * 1. Ambil `ViewModelStore` pemilik dari [activity].
 * 2. Gunakan `CreationExtras` dari [extrasProducer], atau fallback ke `defaultViewModelCreationExtras`.
 * 3. Ambil scope Koin aktif lewat `activity.getKoinScope()`.
 * 4. Delegasikan ke [resolveViewModel] dengan [MissionDetailViewModel].
 */
@OptIn(KoinInternalApi::class)
class MissionDetailViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MissionDetailViewModel {
    /**
     * Once stored in the ViewModelStore, the instance is reused across configuration changes, so
     * parameters only reach the first creation.
     */
    override fun invoke(): MissionDetailViewModel = resolveViewModel(
        vmClass = MissionDetailViewModel::class,
        viewModelStore = activity.viewModelStore,
        extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = activity.getKoinScope(),
        parameters = parameters,
    )
}
