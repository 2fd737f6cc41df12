/*
 * Room entity for the captureSignature table: one text signature per (missionId, index) pair. The
 * nested Id is embedded, so its fields become the missionId and index columns that together form
 * the primary key. The DAO reads rows back through the no-arg constructor and the setters.
 */
package com.valtero.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;

@Entity(tableName = "captureSignature", primaryKeys = {"missionId", "index"})
public class CaptureSignatureEntity {
    @NonNull
    private String captureSignature;
    // @Embedded flattens Id into this table's own columns, which is what the primaryKeys names
    // refer to.
    @Embedded
    @NonNull
    private Id id;

    public CaptureSignatureEntity() {
    }

    // Argument order differs from column order: missionId first, signature second, index last.
    public CaptureSignatureEntity(String missionId, String captureSignature, int index) {
        this.captureSignature = captureSignature;
        this.id = new Id(missionId, index);
    }

    public String getCaptureSignature() {
        return captureSignature;
    }

    public void setCaptureSignature(String captureSignature) {
        this.captureSignature = captureSignature;
    }

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public static class Id {
        @NonNull
        private String missionId;
        private int index;

        public Id(String missionId, int index) {
            this.missionId = missionId;
            this.index = index;
        }

        public String getMissionId() {
            return missionId;
        }

        public void setMissionId(String missionId) {
            this.missionId = missionId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
