package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Gson maps the snake_case keys here. Gson has no built-in LocalDateTime support, so the parser
 * needs an adapter registered. isRating is the only mutable field.
 */
data class MissionHistory (
    @SerializedName("mission_id")
    val missionId: String,
    @SerializedName("mission_status")
    val missionStatus: Int,
    @SerializedName("mission_date")
    val missionDate: LocalDateTime,
    @SerializedName("pay_valtero")
    val payValtero: Double,
    @SerializedName("mission_detail")
    val missionDetail: String,
    @SerializedName("payment_type")
    val paymentType: String,
    @SerializedName("net_price")
    val netPrice: Double,
    @SerializedName("bonus")
    val bonus: Double,
    @SerializedName("delivery_type")
    val deliveryType: OptionData,
    @SerializedName("vehicle_type")
    val vehicleType: OptionData,
    @SerializedName("job_options")
    val jobOptions: List<OptionData>,
    @SerializedName("fixed_driver_level")
    val fixedDriverLevel: String,
    @SerializedName("favorite")
    val isFavorite: Boolean,
    @SerializedName("rating")
    var isRating: Boolean,
    @SerializedName("tips")
    val isTips: Boolean,
)
