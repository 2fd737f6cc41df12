/*
 * Holds one mission list entry as a plain data class filled by toEntity, with equality, hashing
 * and copy generated from all its properties.
 */
package com.valtero.database.entity

import com.valtero.model.OptionData

/**
 * Only missionId and the numeric and boolean properties are non-null. The other text properties,
 * jobOption and vehicleType may be null.
 */
data class MissionNewListItemEntity(
    val missionId: String,
    val missionStatus: Int,
    val missionDate: String?,
    val missionTime: String?,
    val missionPrice: Double,
    val missionNetPrice: Double,
    val missionDetail: String?,
    val totalDistance: Double,
    val bonus: Double,
    val distanceFarFrom: Double,
    val paymentType: String?,
    val lat: Double,
    val lng: Double,
    val deliveryType: String?,
    val jobExtra: String?,
    val jobOption: List<String>?,
    val objectType: String?,
    val requestBox: Boolean,
    val favorite: Boolean,
    val fixedDriverLevel: String?,
    val vehicleType: OptionData?,
    val channel: String?
)
