/*
 * Room data-access interface for the mission_new_list_item table that bulk upserts rows, finds
 * them by status, and deletes them by mission id, status, entity or all at once. Every delete
 * returns the number of rows removed.
 */
package com.valtero.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valtero.database.entity.MissionNewListItemEntity

@Dao
interface MissionNewListItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll (missions: List<MissionNewListItemEntity>)

    @Query("DELETE FROM mission_new_list_item WHERE missionId = :missionId")
    suspend fun deleteByMissionId(missionId: String): Int

    /**
     * An empty list matches no rows, so nothing is deleted and 0 is returned.
     */
    @Query("DELETE FROM mission_new_list_item WHERE missionId IN (:missionIds)")
    suspend fun deleteByMissionIds(missionIds: List<String>): Int

    @Query("SELECT * FROM mission_new_list_item WHERE missionStatus IN (:missionStatus)")
    suspend fun findMissionStatus(missionStatus: List<Int>): List<MissionNewListItemEntity>

    @Query("DELETE FROM mission_new_list_item WHERE missionStatus IN (:missionStatus)")
    suspend fun deleteMissionStatus(missionStatus: List<Int>): Int

    /**
     * deleteMissionNotInActiveTab uses the same three fixed codes, so the two calls split the rows
     * between them, except rows with a NULL missionStatus, which NOT IN leaves untouched.
     */
    @Query("DELETE FROM mission_new_list_item WHERE missionStatus IN (0x0031, 0x0030, -0x0067)")
    suspend fun deleteMissionInActiveTab(): Int

    @Query("DELETE FROM mission_new_list_item WHERE missionStatus NOT IN (0x0031, 0x0030, -0x0067)")
    suspend fun deleteMissionNotInActiveTab(): Int

    /**
     * Room matches the row by the entity's primary key and returns 0 when no such row exists.
     */
    @Delete
    suspend fun delete(note: MissionNewListItemEntity): Int

    @Query("DELETE FROM mission_new_list_item")
    suspend fun deleteAll(): Int

}
