/*
 * Reports a flow failure to a LiveData scope as an error state that carries both the throwable and
 * a message built from it through the view model's context.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.FlowCollector

internal class CriminalRecordErrorHandler(

    private val model: KYCViewModel,

    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>

) : suspend (FlowCollector<BaseResponseMessage<*>>, Throwable) -> Unit {

    /**
     * Shaped as a Flow.catch action; the collector is never used, so nothing is emitted
     * downstream.
     */
    override suspend fun invoke(collector: FlowCollector<BaseResponseMessage<*>>, e: Throwable) {

        val message = model.context.buildErrorMessage(e)

        scope.emit(State.error(message, e))

    }

}
