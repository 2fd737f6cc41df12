/*
 * Gathers a new full-day point's address, name, location and contact details, then sends them to
 * the repository as one request and reports its progress as loading, success or error states.
 * Address fields are LiveData set through setters; the other fields are plain properties that
 * callers fill before observing apiAddPoint.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.google.android.gms.maps.model.LatLng
import com.valtero.api.request.ReqFullDayPoint
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.repository.FullDayRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class FullDayAddPointViewModel(
    application: Application,
    private val fullDayRepository: FullDayRepository
): AndroidViewModel(application) {

    /**
     * Lazy, so the application context is fetched once, on first use when building error messages.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    private val _address = MutableLiveData<String>()
    val address: LiveData<String> = _address
    fun setAddress(address: String) {
        _address.value = address
    }

    private val _addressName = MutableLiveData<String>()
    val addressName: LiveData<String> = _addressName
    fun setAddressName(addressName: String) {
        _addressName.value = addressName
    }

    /**
     * jobId and valteroId must be assigned before the LiveData from apiAddPoint is observed, or
     * reading them throws UninitializedPropertyAccessException.
     */
    lateinit var jobId: String
    lateinit var valteroId: String
    var location: LatLng? = null
    var contactName: String? = null
    var contactPhone: String? = null
    var remark: String? = null

    /**
     * The block runs when the returned LiveData becomes active, so fields are read then, not at
     * call time; each call builds a new LiveData and so a new request.
     */
    fun apiAddPoint(): LiveData<State<BaseResponseMessage<*>>> = liveData {
        val req = ReqFullDayPoint()
        req.jobId = jobId
        req.valteroId = valteroId
        // Stays null if setAddress was never called.
        req.address = address.value
        req.addressName = addressName.value
        req.contactName = contactName
        req.contactPhone = contactPhone
        req.remark = remark
        // With no location, both coordinates are sent as 0.0.
        req.latitude = location?.latitude ?: .0
        req.longitude = location?.longitude ?: .0

        fullDayRepository.addPoint(req)
            .onStart {
                emit(State.loading())
            }
            .catch {
                // Catches exceptions thrown by addPoint's flow or by onStart, turning them into
                // one error state.
                emit(State.error(message = context.buildErrorMessage(it), error = it))
            }
            .collect {
                // Every value the flow emits becomes its own success state.
                emit(State.success(it))
            }
    }
}
