/*
 * Loads the auto-accept list for an id and publishes its progress through one LiveData. The fetch
 * collects the repository flow in viewModelScope and posts loading, then success per value or an
 * error state, which observers read through apiGetAutoData.
 */
package com.valtero.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valtero.model.ResAutoAcceptList
import com.valtero.model.State
import com.valtero.repository.AutoAcceptRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class RegisterAutoAcceptViewModel constructor(application: Application, private val autoAcceptRepository: AutoAcceptRepository) :
    AndroidViewModel(application) {

    var info: String? = null
    val context by lazy { getApplication<Application>().applicationContext }
    var firstTime = true

    /**
     * Only this class posts to this backing field, and every fetch reuses it.
     */
    private val _apiGetAutoData = MutableLiveData<State<ResAutoAcceptList>>()
    val apiGetAutoData: LiveData<State<ResAutoAcceptList>> = _apiGetAutoData

    fun fetchApiGetAutoAcceptList(valteroId: String) {
        // Collection is cancelled with the ViewModel; repeated calls start separate collectors
        // that write to the same LiveData.
        viewModelScope.launch {
            autoAcceptRepository.getAutoAcceptList(valteroId).onStart {
                // Values posted before the main thread dispatches are coalesced, so a fast result
                // can replace loading unseen.
                _apiGetAutoData.postValue(State.loading())
            }.catch {
                val errorMessage = context.buildErrorMessage(it)
                _apiGetAutoData.postValue(State.error(errorMessage, it))
            }.collect {
                _apiGetAutoData.postValue(State.success(it))
            }
        }
    }

}
