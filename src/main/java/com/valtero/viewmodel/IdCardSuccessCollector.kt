/*
 * Forwards each value a flow delivers to a LiveData scope, wrapped as a success state.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

internal class IdCardSuccessCollector(

    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>

) : FlowCollector<BaseResponseMessage<*>> {

    /**
     * Suspends until the LiveData scope accepts the wrapped value.
     */
    override suspend fun emit(value: BaseResponseMessage<*>) {

        scope.emit(State.success(value))

    }

}
