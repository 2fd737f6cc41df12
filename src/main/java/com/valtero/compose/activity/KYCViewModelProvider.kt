/*
 * Produces the KYCViewModel for one activity by passing the activity's ViewModelStore, creation
 * extras and Koin scope to Koin's resolveViewModel. The optional qualifier and parameter producer
 * go through unchanged, and the resulting ViewModel's lifetime follows that activity's store.
 */
package com.valtero.compose.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.valtero.viewmodel.KYCViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class KYCViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<KYCViewModel> {
    override fun invoke(): KYCViewModel {
        val vmStore = activity.viewModelStore
        // Extras from the caller's producer are used when one is given; otherwise this falls back
        // to the activity's default creation extras.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel<KYCViewModel>(
            viewModelStore = vmStore,
            vmClass = KYCViewModel::class,
            qualifier = qualifier,
            extras = extras,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
