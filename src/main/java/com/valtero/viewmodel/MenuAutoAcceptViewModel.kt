/*
 * Wraps three auto-accept repository calls (list, reserve, cancel) as LiveData of State for the
 * UI. Each method turns a repository Flow into a liveData block. Loading is emitted when
 * collection starts, each value becomes success, and an upstream exception becomes error with a
 * localized message. Every call returns a new LiveData, which collects only while it has an active
 * observer.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.R
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqReserveAutoAccept
import com.valtero.model.ResAutoAcceptList
import com.valtero.model.State
import com.valtero.repository.AutoAcceptRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class MenuAutoAcceptViewModel(
    application: Application,
    private val autoAcceptRepository: AutoAcceptRepository,
) : AndroidViewModel(application) {

    /**
     * Lazy, so the application context is looked up on first use rather than at construction.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    var info: String? = null

    fun apiGetAutoAcceptList(valteroId: String): LiveData<State<ResAutoAcceptList>> = liveData<State<ResAutoAcceptList>> {
        autoAcceptRepository.getAutoAcceptList(valteroId)
            .onStart { emit(State.loading()) }
            .catch { e ->
                Timber.e(e)
                // catch only sees exceptions thrown upstream, by the repository flow or onStart.
                // After it emits error, the flow completes without a success.
                emit(State.error(context.getString(R.string.error), e))
            }
            .collect {
                // Each value the repository flow emits becomes its own success, so a flow that
                // emits several times updates observers repeatedly.
                emit(State.success(it))
            }
    }

    /**
     * Unlike the list call, failures here are not logged with Timber, but the error state still
     * carries the throwable.
     */
    fun apiReserveAutoAccept(req: ReqReserveAutoAccept): LiveData<State<BaseResponseMessage<Int>>> = liveData<State<BaseResponseMessage<Int>>>{
        autoAcceptRepository.reserveAutoAccept(req)
            .onStart { emit(State.loading()) }
            .catch { e ->
                emit(State.error(context.getString(R.string.error), e))
            }.collect{
                emit(State.success(it))
            }
    }

    fun apiCancelAutoAccept(req: ReqCancelAutoAccept): LiveData<State<BaseResponseMessage<*>>> = liveData<State<BaseResponseMessage<*>>>{
        autoAcceptRepository.cancelAutoAccept(req)
            .onStart { emit(State.loading()) }
            .catch { e ->
                emit(State.error(context.getString(R.string.error), e))
            }.collect{
                emit(State.success(it))
            }
    }

}
