/*
 * Holds state for a transaction log screen and turns the repository's log flow into LiveData of
 * loading, success or error states. Each call builds a new LiveData, and its collection starts
 * once it is observed.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResTransactionLogs
import com.valtero.model.State
import com.valtero.repository.TransactionRepository
import com.valtero.utils.CommonUtils
import com.valtero.utils.extensions.buildErrorMessage

import java.time.LocalDate

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class TransactionLogViewModel(application: Application, private val transactionRepository: TransactionRepository) : AndroidViewModel(application) {

    //region variable
    val context: Context by lazy { getApplication<Application>().applicationContext }
    /**
     * Defaults to today's date in the CommonUtils.ZONE_BKK zone; callers may replace it.
     */
    var month: LocalDate = LocalDate.now(CommonUtils.ZONE_BKK)
    var indexFilterByDate = 0
    //endregion

    //region method
    fun getTransactionLogs(valteroId: String, filterByDate: String): LiveData<State<BaseResponseMessage<List<ResTransactionLogs>>>> = liveData {
        // Loading is emitted before any value; catch turns an upstream failure into an error state
        // with a built message, and collection then ends.
        transactionRepository.getTransactionLogs(valteroId, filterByDate).onStart {
            emit(State.loading())
        }.catch { e ->
            emit(State.error(context.buildErrorMessage(e), e))
        }.collect {
            emit(State.success(it))
        }
    }
    //endregion
}
