/*
 * Holds a mission's full detail as a Parcelable data class with hand-written parceling, plus
 * extension functions that map it and its tasks to and from the MissionDetail and Task model
 * types. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them
 * back in exactly that order, so any change to one must be mirrored in the other. A nullable
 * object or list is preceded by an int presence flag, and every list is preceded by its size. The
 * mapping functions pass fields by position, so they rely on the constructor parameter order of
 * both classes.
 */
package com.valtero.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.valtero.model.ConfirmQuestion
import com.valtero.model.OptionData
import com.valtero.model.VehicleData
import kotlinx.parcelize.parcelableCreator
import java.time.LocalDateTime
import com.valtero.model.MissionDetail
import com.valtero.model.Task

/**
 * merchantConfirm is the only var, so it can be changed in place after construction. Data-class
 * equality and copy cover every constructor field listed here.
 */
data class MissionDetailEntity(
        val id: String,
        val name: String,
        val status: Int,
        val date: LocalDateTime,
        val startTime: String,
        val paymentType: String,
        val deliveryType: OptionData,
        val vehicle: VehicleData?,
		val jobOptions: List<OptionData>?,
		val tasks: List<TaskEntity>,
		val distance: Double,
        val maxDistance: Double,
        val normalPrice: Double,
        val price: Double,
        val diffNetPrice: Double,
        val netPrice: Double,
        val bonus: Double,
        val remark: String?,
        val refNo: String?,
        var merchantConfirm: Int,
        val createdBy: String,
        val createdPhone: String?,
        val createdPhoneRequired: Boolean,
        val fixedDriverLevel: String,
        val ticketPending: Boolean,
        val confirmQuestions: List<ConfirmQuestion>
) : Parcelable {
    /**
     * Returning 0 declares that the parceled contents hold no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.status)
        // LocalDateTime goes through Java serialization, and the reader casts readSerializable
        // back to LocalDateTime.
        dest.writeSerializable(this.date)
        dest.writeString(this.startTime)
        dest.writeString(this.paymentType)
        // deliveryType is non-null and is written inline with no presence flag, so the reader
        // calls its creator directly.
        this.deliveryType.writeToParcel(dest, flags)

        // The 0/1 flag tells the reader whether vehicle bytes follow; the reader treats only 0 as
        // null.
        if (vehicle == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vehicle.writeToParcel(dest, flags)
        }

        // The flag keeps null apart from an empty list: null writes [0], an empty list writes [1,
        // 0], and two options write [1, 2, option, option].
        if (this.jobOptions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)

            dest.writeInt(this.jobOptions.size)
            jobOptions.forEach { it.writeToParcel(dest, flags) }
        }

        // tasks cannot be null, so only its size precedes the items.
        dest.writeInt(this.tasks.size)
        tasks.forEach { it.writeToParcel(dest, flags) }

        dest.writeDouble(this.distance)
        dest.writeDouble(this.maxDistance)
        dest.writeDouble(this.normalPrice)
        dest.writeDouble(this.price)
        dest.writeDouble(this.diffNetPrice)
        dest.writeDouble(this.netPrice)
        dest.writeDouble(this.bonus)
        // writeString accepts null here, and the reader reads remark, refNo and createdPhone as
        // nullable.
        dest.writeString(this.remark)
        dest.writeString(this.refNo)
        dest.writeInt(this.merchantConfirm)
        dest.writeString(this.createdBy)
        dest.writeString(this.createdPhone)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        dest.writeInt(if (this.createdPhoneRequired) 1 else 0)
        dest.writeString(this.fixedDriverLevel)
        dest.writeInt(if (this.ticketPending) 1 else 0)

        dest.writeInt(this.confirmQuestions.size)
        confirmQuestions.forEach { it.writeToParcel(dest, flags) }
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild this class from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MissionDetailEntity> {
        override fun createFromParcel(parcel: Parcel): MissionDetailEntity {
            // Non-null string fields use !!, so a null read here throws instead of producing an
            // entity.
            val id: String = parcel.readString()!!
            val name: String = parcel.readString()!!
            val status: Int = parcel.readInt()
            val date: LocalDateTime = parcel.readSerializable() as LocalDateTime
            val startTime: String = parcel.readString()!!
            val paymentType: String = parcel.readString()!!
            // parcelableCreator from kotlinx.parcelize supplies OptionData's creator, and it is
            // used the same way for each job option below.
            val deliveryType: OptionData = parcelableCreator<OptionData>().createFromParcel(parcel)

            val vehicle: VehicleData? =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        VehicleData.CREATOR.createFromParcel(parcel)
                    }

            // jobOptions stays null unless the presence flag is nonzero.
            var jobOptions: MutableList<OptionData>? = null
            if (parcel.readInt() != 0) {
                jobOptions = mutableListOf()
                // The count is read once to build the range, and 1..0 is empty, so a size of 0
                // gives an empty list; a size of 3 runs three reads.
                for (i in 1..parcel.readInt()) {
                    jobOptions.add(parcelableCreator<OptionData>().createFromParcel(parcel))
                }
            }

            // The result is always a list here, empty when the written size was 0.
            val tasks: MutableList<TaskEntity> = mutableListOf()
            for (i in 1..parcel.readInt()) {
                tasks.add(TaskEntity.CREATOR.createFromParcel(parcel))
            }

            val distance: Double = parcel.readDouble()
            val maxDistance: Double = parcel.readDouble()
            val normalPrice: Double = parcel.readDouble()
            val price: Double = parcel.readDouble()
            val diffNetPrice: Double = parcel.readDouble()
            val netPrice: Double = parcel.readDouble()
            val bonus: Double = parcel.readDouble()
            val remark: String? = parcel.readString()
            val refNo: String? = parcel.readString()
            // Read as an Int to match writeInt, keeping the stream aligned for the strings after
            // it.
            val merchantConfirm: Int = parcel.readInt()
            val createdBy: String = parcel.readString()!!
            val createdPhone: String? = parcel.readString()
            val createdPhoneRequired: Boolean = parcel.readInt() != 0
            val fixedDriverLevel: String = parcel.readString()!!
            val ticketPending: Boolean = parcel.readInt() != 0

            val confirmQuestions: MutableList<ConfirmQuestion> = mutableListOf()
            for (i in 1..parcel.readInt()) {
                confirmQuestions.add(ConfirmQuestion.CREATOR.createFromParcel(parcel))
            }

            return MissionDetailEntity(
                    id = id,
                    name = name,
                    status = status,
                    date = date,
                    startTime = startTime,
                    paymentType = paymentType,
                    deliveryType = deliveryType,
                    vehicle = vehicle,
                    jobOptions = jobOptions,
                    tasks = tasks,
                    distance = distance,
                    maxDistance = maxDistance,
                    normalPrice = normalPrice,
                    price = price,
                    diffNetPrice = diffNetPrice,
                    netPrice = netPrice,
                    bonus = bonus,
                    remark = remark,
                    refNo = refNo,
                    merchantConfirm = merchantConfirm,
                    createdBy = createdBy,
                    createdPhone = createdPhone,
                    createdPhoneRequired = createdPhoneRequired,
                    fixedDriverLevel = fixedDriverLevel,
                    ticketPending = ticketPending,
                    confirmQuestions = confirmQuestions
            )

        }

        /**
         * The Creator contract requires newArray; it returns a null-filled array of the requested
         * size.
         */
        override fun newArray(size: Int): Array<MissionDetailEntity?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Arguments are positional, so the 20 fields must stay in the same order in Task and TaskEntity.
 */
fun Task.toEntity(): TaskEntity =
    TaskEntity(
        id, jobDetailId, name, remark, taskNo, type, cashFee, actualArriveTime,
        actualCompleteTime, phoneCallTime, addressName, addressDetail, contactName,
        contactPhone, latitude, longitude, ecod, ecodStatus, ecodPaidTime, qrCodeList
    )

fun TaskEntity.toDomain(): Task =
    Task(
        id, jobDetailId, name, remark, taskNo, type, cashFee, actualArriveTime,
        actualCompleteTime, phoneCallTime, addressName, addressDetail, contactName,
        contactPhone, latitude, longitude, ecod, ecodStatus, ecodPaidTime, qrCodeList
    )

/**
 * Only tasks need element-wise conversion; the remaining values are handed over unchanged because
 * both classes use the same types for them.
 */
fun MissionDetail.toEntity(): MissionDetailEntity =
    MissionDetailEntity(
        id, name, status, date, startTime, paymentType, deliveryType, vehicle, jobOptions,
        tasks.map { it.toEntity() },
        distance, maxDistance, normalPrice, price, diffNetPrice, netPrice, bonus,
        remark, refNo, merchantConfirm, createdBy, createdPhone, createdPhoneRequired,
        fixedDriverLevel, ticketPending, confirmQuestions
    )

fun MissionDetailEntity.toDomain(): MissionDetail =
    MissionDetail(
        id, name, status, date, startTime, paymentType, deliveryType, vehicle, jobOptions,
        tasks.map { it.toDomain() },
        distance, maxDistance, normalPrice, price, diffNetPrice, netPrice, bonus,
        remark, refNo, merchantConfirm, createdBy, createdPhone, createdPhoneRequired,
        fixedDriverLevel, ticketPending, confirmQuestions
    )
