/*
 * Declares the Room operations on the captureSignature table, whose rows are keyed by missionId
 * plus index: single-row insert, update and delete by entity, two bulk deletes, and a lookup of
 * one row.
 */
package com.valtero.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valtero.database.entity.CaptureSignatureEntity;

@Dao
public interface CaptureSignatureDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insert(CaptureSignatureEntity note);

    @Delete
    void delete(CaptureSignatureEntity note);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(CaptureSignatureEntity note);

    @Query("DELETE FROM captureSignature")
    void deleteAll();

    @Query("DELETE FROM captureSignature  WHERE missionId=:missionId")
    void deleteByMissionId(String missionId);

    /**
     * `index` is quoted with backticks because INDEX is an SQL keyword; unquoted, the statement
     * would not parse.
     */
    @Query("DELETE FROM captureSignature  WHERE missionId=:missionId AND `index`=:index")
    void deleteByIndex(String missionId, int index);

    @Query("SELECT * FROM captureSignature WHERE missionId=:missionId AND `index`=:index")
    CaptureSignatureEntity getCaptureSignatureByMissionId(String missionId, int index);
}
