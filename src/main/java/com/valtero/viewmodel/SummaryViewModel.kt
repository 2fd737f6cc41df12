/*
 * Turns three repository calls (fetching a summary, starting an auto transfer, updating a deposit)
 * into LiveData streams of State values for a screen to observe. Each method wraps a repository
 * Flow in a liveData builder. onStart emits loading first, catch converts a thrown exception into
 * an error state, and each collected response is emitted as success. The deposit update also
 * treats any response whose code is not 200 as an error.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqAutoTransfer
import com.valtero.model.ReqUpdateDeposit
import com.valtero.model.ResUpdateDeposit
import com.valtero.model.State
import com.valtero.model.TransactionSummary
import com.valtero.repository.TransactionRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class SummaryViewModel(application: Application, private val transactionRepository: TransactionRepository) :
        AndroidViewModel(application) {

    /**
     * Created on first use and read only inside the catch blocks, where it supplies resources for
     * building error messages.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * Both start at 0.0 and are held across screen changes; no method here reads or writes them.
     */
    var payDriver = 0.0
    var deposit = 0.0

    // API Service
    fun apiGetSummary(valteroId: String): LiveData<State<BaseResponseMessage<TransactionSummary?>>> =
            liveData<State<BaseResponseMessage<TransactionSummary?>>> {
                // Every call returns a fresh LiveData, so each call sends its own request once the
                // result is observed.
                transactionRepository.getSummary(valteroId)
                        .onStart { emit(State.loading()) }
                        .catch { e ->
                            val errorMessage = context.buildErrorMessage(e)
                            // The error state carries both the readable message and the original
                            // throwable.
                            emit(State.error(errorMessage, e))
                        }
                        .collect { emit(State.success(it)) }
            }

    // API Service
    fun apiAutoTransfer(req: ReqAutoTransfer): LiveData<State<BaseResponseMessage<Any?>>> =
            liveData<State<BaseResponseMessage<Any?>>> {
                transactionRepository.autoTransfer(req)
                        .onStart { emit(State.loading()) }
                        .catch { e ->
                            val errorMessage = context.buildErrorMessage(e)
                            emit(State.error(errorMessage, e))
                        }
                        .collect { emit(State.success(it)) }
            }


    fun updateDeposit(valteroId: String, diffDeposit: Double): LiveData<State<BaseResponseMessage<ResUpdateDeposit?>>> =
            liveData<State<BaseResponseMessage<ResUpdateDeposit?>>> {
                val reqUpdateDeposit = ReqUpdateDeposit(valteroId, diffDeposit)
                transactionRepository.updateDeposit(reqUpdateDeposit)
                        .onStart { emit(State.loading()) }
                        .catch { e ->
                            val errorMessage = context.buildErrorMessage(e)
                            emit(State.error(errorMessage, e))
                        }
                        .collect {
                            // For example, code 400 yields an error carrying the response's desc
                            // and no throwable, because the request itself completed without an
                            // exception.
                            if (it.code == 200) {
                                emit(State.success(it))
                            } else {
                                emit(State.error(it.desc,null))
                            }
                        }
            }


}
