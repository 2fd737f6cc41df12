package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.time.ZoneId
import java.util.Date

/**
 * A shift zone the driver has reserved, kept in User.zones. geometry holds the polygon points as
 * [longitude, latitude].
 */
@Parcelize
data class Zone(
    @SerializedName("shift_id")
    val shiftId: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("start_time")
    val startTime: Date,
    @SerializedName("end_time")
    val endTime: Date,
    @SerializedName("geometry")
    val geometry: List<Position>?
) : Parcelable {

    /**
     * Built from a reserved shift; its local times are read in the device time zone.
     */
    constructor(shift: ResShiftDetail) : this(
        shift.id,
        shift.name,
        Date.from(shift.startTime.atZone(ZoneId.systemDefault()).toInstant()),
        Date.from(shift.endTime.atZone(ZoneId.systemDefault()).toInstant()),
        shift.zone
    )
}
