/*
 * Carries a task record between Android components by writing each field into a Parcel in a fixed
 * order and rebuilding it from that same sequence. writeToParcel emits the fields, and the nested
 * Creator reads them back position by position, so adding, removing or reordering a field means
 * changing both methods together. Optional timestamps travel as serialized objects. The optional
 * ecod travels as a presence flag plus a value, and the QR code list as a count followed by each
 * entry's own parcel form.
 */
package com.valtero.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.valtero.model.QrCodeTracking
import java.time.LocalDateTime

data class TaskEntity(
    val id: String,
    val jobDetailId: String,
    val name: String,
    val remark: String?,
    val taskNo: Int,
    val type: String,
    val cashFee: String,
    var actualArriveTime: LocalDateTime?,
    var actualCompleteTime: LocalDateTime?,
    var phoneCallTime: LocalDateTime?,
    val addressName: String?,
    val addressDetail: String?,
    val contactName: String?,
    val contactPhone: String?,
    val latitude: Double,
    val longitude: Double,
    val ecod: Double?,
    val ecodStatus: Int,
    var ecodPaidTime: LocalDateTime?,
    val qrCodeList: List<QrCodeTracking>
) : Parcelable {
    /**
     * A Parcel holds no field names, so one read out of step with writeToParcel shifts every value
     * after it.
     */
    class Creator : Parcelable.Creator<TaskEntity> {
        override fun createFromParcel(source: Parcel): TaskEntity {
            val id = source.readString()
            val jobDetailId = source.readString()
            val name = source.readString()
            val remark = source.readString()
            val taskNo = source.readInt()
            val type = source.readString()
            val cashFee = source.readString()
            // readSerializable gives back null where a null was written, which is why the cast is
            // to a nullable time.
            val actualArriveTime = source.readSerializable() as LocalDateTime?
            val actualCompleteTime = source.readSerializable() as LocalDateTime?
            val phoneCallTime = source.readSerializable() as LocalDateTime?
            val addressName = source.readString()
            val addressDetail = source.readString()
            val contactName = source.readString()
            val contactPhone = source.readString()
            val latitude = source.readDouble()
            val longitude = source.readDouble()
            // A presence flag precedes the optional ecod value
            val ecod = if (source.readInt() == 0) null else source.readDouble()
            val ecodStatus = source.readInt()
            val ecodPaidTime = source.readSerializable() as LocalDateTime?
            val qrCodeList: MutableList<QrCodeTracking> = mutableListOf()
            // The count written by writeToParcel sets how many entries follow; with a count of 2,
            // QrCodeTracking.CREATOR reads two entries, each taking its own bytes.
            repeat(source.readInt()) {
                qrCodeList.add(QrCodeTracking.CREATOR.createFromParcel(source))
            }
            // The !! assertions throw NullPointerException if a required string came back null,
            // for example from a writer whose field order differs.
            return TaskEntity(
                id!!,
                jobDetailId!!,
                name!!,
                remark,
                taskNo,
                type!!,
                cashFee!!,
                actualArriveTime,
                actualCompleteTime,
                phoneCallTime,
                addressName,
                addressDetail,
                contactName,
                contactPhone,
                latitude,
                longitude,
                ecod,
                ecodStatus,
                ecodPaidTime,
                qrCodeList
            )
        }

        override fun newArray(size: Int): Array<TaskEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(jobDetailId)
        dest.writeString(name)
        dest.writeString(remark)
        dest.writeInt(taskNo)
        dest.writeString(type)
        dest.writeString(cashFee)
        dest.writeSerializable(actualArriveTime)
        dest.writeSerializable(actualCompleteTime)
        dest.writeSerializable(phoneCallTime)
        dest.writeString(addressName)
        dest.writeString(addressDetail)
        dest.writeString(contactName)
        dest.writeString(contactPhone)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // An ecod of 12.5 writes 1 then 12.5, while null writes only 0, matching the flag check in
        // createFromParcel.
        if (ecod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(ecod)
        }
        dest.writeInt(ecodStatus)
        dest.writeSerializable(ecodPaidTime)
        // The size goes first so the reader knows how many entries to rebuild.
        dest.writeInt(qrCodeList.size)
        for (qrCodeTracking in qrCodeList) {
            qrCodeTracking.writeToParcel(dest, flags)
        }
    }
}
