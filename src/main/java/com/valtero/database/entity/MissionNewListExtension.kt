/*
 * Converts a MissionNewListItem into a MissionNewListItemEntity by copying each value across one
 * to one. The @file:JvmName annotation lets Java callers reach the top-level toEntity function
 * through a class named MissionNewListExtension.
 */
@file:JvmName("MissionNewListExtension")

package com.valtero.database.entity

import com.valtero.model.MissionNewListItem

/**
 * Three values are renamed on the way: distanceMyLocation becomes distanceFarFrom, isRequestBox
 * becomes requestBox, and isFavorite becomes favorite. A property added to either type must also
 * be mapped here.
 */
fun MissionNewListItem.toEntity(): MissionNewListItemEntity =
    MissionNewListItemEntity(
        missionId           = missionId,
        missionStatus       = missionStatus,
        missionDate         = missionDate,
        missionTime         = missionTime,
        missionPrice        = missionPrice,
        missionNetPrice     = missionNetPrice,
        missionDetail       = missionDetail,
        totalDistance       = totalDistance,
        bonus               = bonus,
        distanceFarFrom     = distanceMyLocation,
        paymentType         = paymentType,
        lat                 = lat,
        lng                 = lng,
        deliveryType        = deliveryType,
        jobExtra            = jobExtra,
        jobOption           = jobOption,
        objectType          = objectType,
        requestBox          = isRequestBox,
        favorite            = isFavorite,
        fixedDriverLevel    = fixedDriverLevel,
        vehicleType         = vehicleType,
        channel             = channel
    )
