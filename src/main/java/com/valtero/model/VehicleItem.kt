package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A vehicle type offered in a sign-up zone. description and remark are filled in by the app for
 * some vehicle ids.
 */
@Parcelize
data class VehicleItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("deliveryTypes")
    val deliveryTypes: List<DeliveryType>,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("remark")
    var remark: String? = null
) : Parcelable
