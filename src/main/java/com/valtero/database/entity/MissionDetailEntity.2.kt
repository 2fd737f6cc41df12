package com.valtero.database.entity

import com.valtero.model.MissionDetail
import com.valtero.model.Task

/**
 * Arguments are positional and must follow TaskEntity's constructor order. Swapping same-typed
 * neighbours such as latitude and longitude still compiles but stores the wrong values.
 */
fun Task.toEntity(): TaskEntity =
    TaskEntity(
        id, jobDetailId, name, remark, taskNo, type, cashFee, actualArriveTime,
        actualCompleteTime, phoneCallTime, addressName, addressDetail, contactName,
        contactPhone, latitude, longitude, ecod, ecodStatus, ecodPaidTime, qrCodeList
    )

/**
 * Uses the same positional order as Task.toEntity, so change both together.
 */
fun TaskEntity.toDomain(): Task =
    Task(
        id, jobDetailId, name, remark, taskNo, type, cashFee, actualArriveTime,
        actualCompleteTime, phoneCallTime, addressName, addressDetail, contactName,
        contactPhone, latitude, longitude, ecod, ecodStatus, ecodPaidTime, qrCodeList
    )

/**
 * Tasks are converted one by one, keeping list order. An empty list stays empty.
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
