/*
 * Holds the history screen's month, filter indexes and paging state, and turns repository flows
 * into LiveData of State values. getReport and rateMission each wrap a repository flow in a
 * liveData block. That block emits loading when collection starts and success for each value. If
 * the flow throws, it emits an error whose message is built with the application context.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import com.valtero.model.ReqRatingMission
import com.valtero.model.ReqTransactionReport
import com.valtero.model.State
import com.valtero.repository.MissionRepository
import com.valtero.repository.TransactionRepository
import com.valtero.utils.CommonUtils
import com.valtero.utils.extensions.buildErrorMessage
import java.time.LocalDate
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class HistoryJobViewModel(
    application: Application,
    private val transactionRepository: TransactionRepository,
    private val missionRepository: MissionRepository
) : AndroidViewModel(application) {

    /**
     * Lazy, so the application context is only fetched when a catch block first needs it for an
     * error message.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * Defaults to today's date in the CommonUtils.ZONE_BKK zone.
     */
    var month: LocalDate = LocalDate.now(CommonUtils.ZONE_BKK)
    var indexPaymentType = 0
    var indexFilterByDate = 0
    var page = 0
    var finishedLoadAll = false

    /**
     * Resets paging so the next load starts again from page 0 with the all-loaded flag cleared.
     */
    fun rePage() {
        page = 0
        finishedLoadAll = false
    }

    /**
     * Each call returns a new LiveData, and its block runs once that LiveData becomes active.
     */
    fun getReport(reqTransactionReport: ReqTransactionReport) = liveData {
        transactionRepository.getReport(reqTransactionReport)
            .onStart { this@liveData.emit(State.loading()) }
            .catch {
                // catch only sees failures from upstream, which are the repository flow and
                // onStart, not failures thrown inside collect.
                val errorMsg = context.buildErrorMessage(it)
                this@liveData.emit(State.error(errorMsg, it))
            }.collect {
                this@liveData.emit(State.success(it))
            }
    }

    fun rateMission(reqRatingMission: ReqRatingMission) = liveData {
        missionRepository.rateMission(reqRatingMission)
            .onStart { this@liveData.emit(State.loading()) }
            .catch {
                val errorMsg = context.buildErrorMessage(it)
                this@liveData.emit(State.error(errorMsg, it))
            }.collect {
                // This unlabelled emit still targets the liveData scope.
                emit(State.success(it))
            }
    }

    // Only builds the rating flow; it is never collected here.
    fun test(reqRatingMission: ReqRatingMission) {
        missionRepository.rateMission(reqRatingMission)
    }
}
