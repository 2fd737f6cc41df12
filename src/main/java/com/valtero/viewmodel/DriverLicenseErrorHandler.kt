/*
 * Turns a flow failure into an error state on a LiveData scope, keeping the throwable together
 * with a message built from it through the view model's context.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.FlowCollector

internal class DriverLicenseErrorHandler(

    private val model: KYCViewModel,

    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>

) : suspend (FlowCollector<BaseResponseMessage<*>>, Throwable) -> Unit {

    /**
     * Shaped as a Flow.catch action; the collector is never used, so no fallback value reaches
     * downstream.
     */
    override suspend fun invoke(collector: FlowCollector<BaseResponseMessage<*>>, e: Throwable) {

        val message = model.context.buildErrorMessage(e)

        scope.emit(State.error(message, e))

    }

}
