/*
 * Runs a parcel QR scan through the repository and reports it to observers as LiveData, wrapping
 * each stage in a loading, error or success state.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqParcelScanQr
import com.valtero.model.State
import com.valtero.model.Task
import com.valtero.repository.MissionRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class JobQrCodeViewModel (application: Application, private val missionRepository: MissionRepository) :
	AndroidViewModel(application) {

	/**
	 * Created on first use and tied to the application rather than a screen; it is only needed to
	 * build error text.
	 */
	val context: Context by lazy { getApplication<Application>().applicationContext }

	var jobId: String? = null
	var task: Task? = null

	/**
	 * Each call returns a fresh LiveData whose block starts once it is observed: loading comes
	 * first, then one Success per value the flow yields, or a single error if the flow throws.
	 */
	fun apiParcelScanQr(req: ReqParcelScanQr): LiveData<State<BaseResponseMessage<*>>> = liveData {
		missionRepository
			.parcelScanQr(req)
			.onStart { emit(State.loading()) }
			.catch { emit(State.error(context.buildErrorMessage(it), it)) }
			.collect { emit(State.Success(it)) }
	}
}
