/*
 * Holds one mission's details parsed from JSON, with each SerializedName giving the JSON key for
 * its property, and lets the object travel between Android components in a Parcel. writeToParcel
 * and CREATOR.createFromParcel form a pair: the writer emits fields in declaration order and the
 * reader consumes them in that same order, so adding, removing or reordering a field means
 * changing both. Nullable nested values carry a 0/1 presence flag, lists carry a size prefix, and
 * Booleans travel as 1 or 0.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import java.time.LocalDateTime

data class MissionDetail(
    val id: String,
    val name: String,
    val status: Int,
    val date: LocalDateTime,
    @SerializedName("start_time") val startTime: String,
    @SerializedName("payment_type") val paymentType: String,
    @SerializedName("delivery_type") val deliveryType: OptionData,
    val vehicle: VehicleData?,
    @SerializedName("job_options") val jobOptions: List<OptionData>?,
    val tasks : List<Task>,
    val distance : Double,
    @SerializedName("max_distance") val maxDistance : Double,
    @SerializedName("normal_price") val normalPrice : Double,
    val price : Double,
    @SerializedName("diff_net_price") val diffNetPrice : Double,
    @SerializedName("net_price") val netPrice : Double,
    val bonus : Double,
    val remark : String?,
    @SerializedName("ref_no") val refNo: String?,
    @SerializedName("merchant_confirm") var merchantConfirm : Int,
    @SerializedName("created_by") val createdBy : String,
    @SerializedName("created_phone") val createdPhone: String?,
    @SerializedName("created_phone_required") val createdPhoneRequired: Boolean,
    @SerializedName("fixed_driver_level") val fixedDriverLevel: String,
    @SerializedName("ticket_pending") val ticketPending: Boolean,
    @SerializedName("confirm_questions") val confirmQuestions: List<ConfirmQuestion>,
) :
    Parcelable {

    companion object {

        /**
         * JvmField makes CREATOR a static field on MissionDetail, which is where the Android
         * Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<MissionDetail> {

            // Each read must match the type and position of its write in writeToParcel, because
            // one mismatch shifts every later read. The !! reads throw if a null string arrives
            // for a non-null property.
            override fun createFromParcel(parcel: Parcel): MissionDetail {
                return MissionDetail(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readSerializable() as LocalDateTime,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcelableCreator<OptionData>().createFromParcel(parcel),
                    if( parcel.readInt() == 0 ) null else VehicleData.CREATOR.createFromParcel(parcel),
                    if( parcel.readInt() == 0 ) null else arrayListOf<OptionData>().apply {
                        // The range end is evaluated once, so the size is read a single time. A
                        // written 1, 2 yields a list of two options, while 1, 0 yields an empty
                        // list rather than null.
                        for ( i in 0 until parcel.readInt() )
                            add(parcelableCreator<OptionData>().createFromParcel(parcel))
                    },
                    arrayListOf<Task>().apply {
                        for ( i in 0 until parcel.readInt() )
                            add(parcelableCreator<Task>().createFromParcel(parcel))
                    },
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    arrayListOf<ConfirmQuestion>().apply {
                        for ( i in 0 until parcel.readInt() )
                            add(ConfirmQuestion.CREATOR.createFromParcel(parcel))
                    }
                )
            }

            override fun newArray(size: Int): Array<MissionDetail?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(status)
        // LocalDateTime goes through Java serialization and is cast back on read.
        parcel.writeSerializable(date)
        parcel.writeString(startTime)
        parcel.writeString(paymentType)
        // No presence flag is written because deliveryType is non-null, so the reader calls the
        // OptionData creator directly.
        deliveryType.writeToParcel(parcel, flags)
        if ( vehicle == null )
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            vehicle.writeToParcel(parcel, flags)
        }
        // For three options the stream gets 1, 3, then the three options.
        if ( jobOptions == null )
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(jobOptions.size)
            for (option in jobOptions)
                option.writeToParcel(parcel, flags)
        }
        parcel.writeInt(tasks.size)
        for (task in tasks)
            task.writeToParcel(parcel, flags)

        parcel.writeDouble(distance)
        parcel.writeDouble(maxDistance)
        parcel.writeDouble(normalPrice)
        parcel.writeDouble(price)
        parcel.writeDouble(diffNetPrice)
        parcel.writeDouble(netPrice)
        parcel.writeDouble(bonus)
        // writeString accepts null, and readString returns it as null for remark, refNo and
        // createdPhone.
        parcel.writeString(remark)
        parcel.writeString(refNo)
        parcel.writeInt(merchantConfirm)
        parcel.writeString(createdBy)
        parcel.writeString(createdPhone)
        // True is stored as 1 and false as 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if ( createdPhoneRequired ) 1 else 0)
        parcel.writeString(fixedDriverLevel)
        parcel.writeInt(if ( ticketPending ) 1 else 0)
        // The size goes before the items so the reader knows how many ConfirmQuestion entries to
        // read.
        parcel.writeInt(confirmQuestions.size)
        for (confirmQuestion in confirmQuestions)
            confirmQuestion.writeToParcel(parcel, flags)
    }

}
