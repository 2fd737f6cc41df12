/*
 * Holds one request's account, vehicle, bank and name fields. The SerializedName annotations map
 * them to JSON keys, and the class is Parcelable so it can be passed between Android components.
 * writeToParcel writes the fields in declaration order, and the CREATOR companion rebuilds an
 * instance by reading them back in that same order. Only expiryDate may be null when unparcelling.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class ReqOfflineOther(
    @SerializedName("username")
    val username: String,
    @SerializedName("expiryDate")
    val expiryDate: LocalDate?,
    @SerializedName("driverLicense")
    val driverLicense: Boolean,
    @SerializedName("vehicleOwner")
    val vehicleOwner: Boolean,
    @SerializedName("vehicleBrand")
    val vehicleBrand: String,
    @SerializedName("vehicleColor")
    val vehicleColor: String,
    @SerializedName("vehicleColor2")
    val vehicleColor2: String,
    @SerializedName("vehicleModel")
    val vehicleModel: String,
    @SerializedName("plateNo")
    val plateNo: String,
    @SerializedName("plateProvince")
    val plateProvince: String,
    @SerializedName("vehicleRegistrationDate")
    val vehicleRegistrationDate: LocalDate,
    @SerializedName("bankName")
    val bankName: String,
    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String,
    @SerializedName("criminalFatherName")
    val criminalFatherName: String,
    @SerializedName("criminalMotherName")
    val criminalMotherName: String
) : Parcelable {

    /**
     * Each write matches one read in createFromParcel by position, so adding or reordering a field
     * on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        // LocalDate is Serializable, so dates travel through Java serialization, and a null
        // expiryDate reads back as null.
        parcel.writeSerializable(expiryDate)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (driverLicense) 1 else 0)
        parcel.writeInt(if (vehicleOwner) 1 else 0)
        parcel.writeString(vehicleBrand)
        parcel.writeString(vehicleColor)
        parcel.writeString(vehicleColor2)
        parcel.writeString(vehicleModel)
        parcel.writeString(plateNo)
        parcel.writeString(plateProvince)
        parcel.writeSerializable(vehicleRegistrationDate)
        parcel.writeString(bankName)
        parcel.writeString(bankAccountNumber)
        parcel.writeString(criminalFatherName)
        parcel.writeString(criminalMotherName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqOfflineOther> {
        override fun createFromParcel(parcel: Parcel): ReqOfflineOther {
            // Each !! throws if a string slot holds null, and the second date's cast needs a
            // non-null LocalDate.
            return ReqOfflineOther(
                parcel.readString()!!,
                parcel.readSerializable() as LocalDate?,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as LocalDate,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ReqOfflineOther?> {
            return arrayOfNulls(size)
        }
    }
}
