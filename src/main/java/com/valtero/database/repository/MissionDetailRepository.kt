/*
 * Wraps the mission detail DAO from the shared database and clears all missions in a lifecycle
 * owner's coroutine scope.
 */
package com.valtero.database.repository

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valtero.database.ValteroDatabase
import com.valtero.database.dao.MissionDetailDao
import kotlinx.coroutines.launch

class MissionDetailRepository(
    context: Context
) {
    val dao: MissionDetailDao = ValteroDatabase.getDatabase(context)
        .missionDetailDao()

    fun clearTable(
        owner:LifecycleOwner
    ) {
        // Returns at once; cancelled if the owner is destroyed first.
        owner.lifecycleScope.launch {
            dao.clearAllMissions()
        }
    }

}
