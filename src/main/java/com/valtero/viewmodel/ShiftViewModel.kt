/*
 * Exposes shift and driver-zone lookups from ZoneRepository as LiveData of State. Each call builds
 * a new liveData block. It emits loading when the repository flow starts and a success for each
 * value. If the flow throws, it emits one error built from the exception instead.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResDriverZones
import com.valtero.model.ResZoneInitial
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.repository.ZoneRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class ShiftViewModel(application: Application,private val zoneRepository: ZoneRepository):AndroidViewModel(application) {

    /**
     * Resolved on first use, which here happens only when an error message is built.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    fun apiInitialShift(valteroId: String, token: String?) = liveData {
        // The liveData block collects the flow only while the returned LiveData has an active
        // observer.
        zoneRepository.getInitialShift(valteroId, token.orEmpty()).onStart { emit(State.loading()) }
            .catch {
                // After this error the flow ends, so no success follows it.
                emit(State.error(context.buildErrorMessage(it), it))
            }
            .collect { data -> emit(State.success(data)) }
    }

    /**
     * Follows the same loading, success and error sequence as apiInitialShift.
     */
    fun apiDriverZones(user: User,date:String) = liveData {
        zoneRepository.getDriverZones(user, date).onStart { emit(State.loading()) }
            .catch {
                emit(State.error(context.buildErrorMessage(it), it))
            }
            .collect { data -> emit(State.Success(data)) }
    }

}
