/*
 * Room data-access interface for the mission_detail table that reads, upserts and deletes
 * MissionDetailEntity rows by missionId or all at once, with every call suspending.
 */
package com.valtero.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valtero.database.entity.MissionDetailEntity

@Dao
interface MissionDetailDao {
    
    /**
     * Returns null when no row has this missionId.
     */
    @Query("SELECT * FROM mission_detail WHERE missionId = :missionId")
    suspend fun getMissionById(missionId: String): MissionDetailEntity?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMission(mission: MissionDetailEntity)
    
    @Query("SELECT * FROM mission_detail")
    suspend fun getAllMissions(): List<MissionDetailEntity>
    
    @Query("DELETE FROM mission_detail WHERE missionId = :missionId")
    suspend fun deleteMissionById(missionId: String)
    
    @Query("DELETE FROM mission_detail")
    suspend fun clearAllMissions()
    
    /**
     * REPLACE makes the whole batch overwrite rows with conflicting keys instead of aborting the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMissions(missions: List<MissionDetailEntity>)

}
