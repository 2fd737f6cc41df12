/*
 * Wraps a repository heatmap request as observable loading, success and error states, and holds
 * map-screen values that callers set and read across configuration changes.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.android.gms.maps.model.Polygon
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResHeatmap
import com.valtero.model.State
import com.valtero.repository.CommonRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class HeatmapViewModel(
    application: Application,
    private val commonRepository: CommonRepository
) : AndroidViewModel(application) {
    /**
     * Lazy, so the application context is looked up on first use.
     */
    private val appContext by lazy {
        getApplication<Application>().applicationContext
    }



    /**
     * The view model never writes these itself; they only keep caller state alive.
     */
    var heatmapData: ResHeatmap? = null
    var districtsPolygon: MutableList<Polygon> = mutableListOf()
    var selectedHour: Int? = null


    fun getContext(): Context {
        return appContext
    }

    /**
     * Each call builds a new LiveData whose block starts the request once observed: loading first,
     * then success per emitted value, while an upstream exception becomes one error state.
     */
    fun apiGetHeatmap(valteroId: String): LiveData<State<BaseResponseMessage<ResHeatmap>>> = liveData {
        commonRepository.getHeatmap(valteroId)
            .onStart { emit(State.loading()) }
            .catch { emit(State.error(getContext().buildErrorMessage(it), it)) }
            .collect { emit(State.success(it)) }
    }


}
