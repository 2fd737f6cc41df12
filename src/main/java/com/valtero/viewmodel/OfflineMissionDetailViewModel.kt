package com.valtero.viewmodel

import androidx.lifecycle.ViewModel

import com.valtero.model.MissionDetail

/**
 * Holds the job shown by OfflineMissionDetailActivity (read from the local database), so it
 * survives configuration changes.
 */
class OfflineMissionDetailViewModel() : ViewModel() {
    var missionId: String = ""
    var mission: MissionDetail? = null
}
