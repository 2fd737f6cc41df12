/*
 * Stores and reads mission list rows through a DAO from the shared database. Writes and clears
 * launch in the caller's lifecycle scope and return before finishing; reads block the calling
 * thread until the query completes.
 */
package com.valtero.database.repository

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valtero.database.ValteroDatabase
import com.valtero.database.dao.MissionNewListItemDao
import com.valtero.database.entity.MissionNewListItemEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MissionNewListItemRepository(
    context: Context,
) {
    val missionListDao: MissionNewListItemDao = ValteroDatabase.getDatabase(context).missionNewListItemDao()

    fun saveAll(owner: LifecycleOwner, isAcceptTab:Boolean, missions: List<MissionNewListItemEntity>) {
        owner.lifecycleScope.launch  {

            // Delete runs before insertAll in the same coroutine, so the new missions are never
            // removed by it.
            if(!isAcceptTab){
                missionListDao.deleteMissionInActiveTab()
            } else {
                missionListDao.deleteMissionNotInActiveTab()
            }
            missionListDao.insertAll(missions)
        }
    }
    fun loadMissionByStatus(owner: LifecycleOwner, missionStatus:List<Int>):List<MissionNewListItemEntity>{
        var missions = emptyList<MissionNewListItemEntity>()
        // Waits here so the query's list can be returned directly.
        runBlocking {
            missions = missionListDao.findMissionStatus(missionStatus)
        }

        return missions
    }

    fun clearTable(owner: LifecycleOwner) {
        owner.lifecycleScope.launch{
            missionListDao.deleteAll()
        }
    }
}
