/*
 * Emits a loading state to a LiveData scope when invoked, in the shape of a Flow.onStart action.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

internal class IdCardVehicleOwnerLoadingFlow(

    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>

) : suspend (FlowCollector<BaseResponseMessage<*>>) -> Unit {

    /**
     * The collector is never used, so only LiveData observers see the loading state; the flow
     * itself receives no value.
     */
    override suspend operator fun invoke(collector: FlowCollector<BaseResponseMessage<*>>) {

        scope.emit(State.loading())

    }

}
