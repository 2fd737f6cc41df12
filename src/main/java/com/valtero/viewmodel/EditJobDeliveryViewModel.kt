/*
 * Fetches the delivery-type options of one mission and exposes them as LiveData of State. The
 * stored user's valteroId and tokenNo are sent with the missionId. A loading state is emitted when
 * collection starts, followed by either the whole response wrapped in a success state or an error
 * state with a message built from the throwable.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.OptionData
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.repository.EditJobRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class EditJobDeliveryViewModel(
    application: Application,
    private val editJobRepository: EditJobRepository,
    private val userPreference: UserPreference
) : AndroidViewModel(application) {

    val context: Context by lazy { getApplication<Application>().applicationContext }

    var deliveryTypeMap: Map<Int, String> = HashMap()

    /**
     * Each call builds a new LiveData whose block runs once it has an active observer, so every
     * call makes its own request.
     */
    fun apiDeliveryType(missionId: String): LiveData<State<BaseResponseMessage<List<OptionData>>>> = liveData {
        // The stored user is read before each request, since its valteroId and tokenNo are sent
        // along with missionId.
        val user = userPreference.forceLoad()
        editJobRepository.getDeliveryType(missionId, user.valteroId, user.tokenNo)
            .onStart { emit(State.loading()) }
            .catch { throwable ->
                val message = context.buildErrorMessage(throwable)
                // The flow completes after this emission, so a failed request never also yields a
                // success state.
                emit(State.error(message, throwable))
            }
            .collect { dt ->
                emit(State.Success(dt))
            }
    }

}
