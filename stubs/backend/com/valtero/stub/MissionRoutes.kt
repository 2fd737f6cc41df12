package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): the driver's jobs. New list → reserve → accept (ACCEPT) →
 * start (ACTIVE) → call / arrive / scan parcels / complete each point → complete the job (history,
 * wallet) → rating; ignore hides a job from the driver's new list.
 */

import com.valtero.stub.Backend.Companion.iso
import com.valtero.stub.Backend.Companion.message
import com.valtero.stub.Backend.Companion.old
import com.valtero.stub.Backend.Companion.option
import com.valtero.stub.Backend.Companion.plain
import com.valtero.stub.Backend.Companion.result
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object MissionRoutes {
    private const val RESERVE_SECONDS = 120L
    private const val MAX_FAILED_RESERVATIONS = 3
    private val LIST_DATE = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)
    private val HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm")

    fun register(b: Backend) {
        val store = b.store

        b.post("v3/mission/new-list") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post old(404, "Driver not found")
            val lat = call.num("lat") ?: 0.0
            val lng = call.num("lng") ?: 0.0
            if (lat == 0.0 && lng == 0.0) return@post old(101, "Cannot find your location. Please turn on GPS.")
            d.lastPosition = lat to lng
            old(200, "success", newJobs(store, d).map { listItem(it, d) })
        }
        b.get("v3/mission/{mission_id}/{valtero_id}/{token}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get message(401, "Invalid token, please sign in again")
            val job = store.jobs[call.path["mission_id"]]
            if (job == null || !(job.status == 1 || job.valteroId == d.valteroId)) message(404, "This job is no longer available")
            else message(200, "success", detail(job))
        }
        b.post("v2/mission/ignore") { call ->
            val d = store.byId(call.field("valteroId"))
            val job = store.jobs[call.field("missionId") ?: ""]
            if (d == null || job == null) result(404, "Fail")
            else {
                job.ignoredBy += d.valteroId
                if (job.reserve?.valteroId == d.valteroId) job.reserve = null
                result(200, "Success")
            }
        }
        b.post("v2/mission/reserve") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("missionId") ?: ""]
            val now = LocalDateTime.now()
            val ban = d.temporaryBanTime
            when {
                ban != null && ban.isAfter(now) ->
                    message(101, "You cannot accept jobs until ${ban.format(HOUR_MINUTE)} because of failed reservations", penalty(d, 0))
                job == null || job.status != 1 || job.valteroId != null || reservedByOther(job, d) ->
                    message(102, "This job has been taken by another driver. Hide it from your list?", penalty(d, 0))
                else -> {
                    job.reserve = Store.MissionReserve(call.field("id") ?: store.nextId("R"), d.valteroId, now.plusSeconds(RESERVE_SECONDS))
                    message(200, "Reserved", penalty(d, RESERVE_SECONDS.toInt()))
                }
            }
        }
        b.post("v2/mission/cancel-reserve") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("missionId") ?: ""] ?: return@post message(102, "This job is no longer available", penalty(d, 0))
            if (job.reserve?.valteroId == d.valteroId) job.reserve = null
            val reason = call.field("reason") ?: ""
            // A wrong answer or a timeout counts as a failed reservation; going back does not.
            if (reason == "กดกลับ" || reason.isEmpty()) return@post message(200, "Reservation cancelled", penalty(d, 0))
            d.reservationFailAttempts++
            if (d.reservationFailAttempts >= MAX_FAILED_RESERVATIONS) {
                d.temporaryBanTime = LocalDateTime.now().plusMinutes(30)
                d.reservationFailAttempts = 0
                message(101, "Too many failed reservations: you cannot accept jobs for 30 minutes", penalty(d, 0))
            } else message(200, "Reservation cancelled", penalty(d, 0))
        }
        b.get("acceptMissionV2/{valtero_id}/{token}/{mission_id}/{android_id}/{latitude}/{longitude}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get old(401, "Invalid token, please sign in again")
            val job = store.jobs[call.path["mission_id"]]
            val r = job?.reserve
            val reserveId = call.query["reserve_id"]
            when {
                job == null || job.status != 1 || job.valteroId != null -> old(101, "This job has already been taken")
                reservedByOther(job, d) -> old(101, "This job is reserved by another driver")
                reserveId != null && (r == null || r.id != reserveId || r.expires.isBefore(LocalDateTime.now())) ->
                    old(102, "Your reservation has expired")
                else -> {
                    job.status = 3
                    job.valteroId = d.valteroId
                    job.reserve = null
                    old(200, "Job accepted")
                }
            }
        }
        // Old URLs: the token is followed directly by the time in milliseconds; a bare JSON array.
        b.get("getAcceptedList/{valtero_id}/{token_time}") { call -> ownList(store, call, setOf(3)) }
        b.get("getActiveList/{valtero_id}/{token_time}") { call -> ownList(store, call, setOf(4, 6, 7)) }
        b.get("startMission/{valtero_id}/{token}/{mission_id}/{latitude}/{longitude}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get false
            val job = store.jobs[call.path["mission_id"]]
            if (job == null || job.valteroId != d.valteroId || job.status != 3) false
            else {
                job.status = 4
                true
            }
        }
        // Reports a call (PHONE) or an arrival (ARRIVE) at a point; answers the time it was stored.
        b.post("v2/point/detail") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post old(404, "Driver not found")
            val job = store.jobs[call.field("jobId") ?: ""]
            if (job == null || job.valteroId != d.valteroId) return@post old(404, "Job not found")
            val task = task(job, call.field("jobDetailId")) ?: return@post old(404, "Point not found")
            val now = LocalDateTime.now().withNano(0)
            when (call.field("type")) {
                "PHONE" -> {
                    task.phoneCallTime = now
                    if (job.merchantConfirm == 1) job.merchantConfirm = 2
                }
                "ARRIVE" -> {
                    if (job.status != 4) return@post old(101, "Please start the job first")
                    task.actualArriveTime = now
                }
                else -> return@post old(101, "Unknown point update")
            }
            old(200, "success", mapOf("time" to plain(now)))
        }
        // Old URL (ParcelImageListActivity): the point is done once its photos are uploaded.
        // 102: the job was cancelled meanwhile (the app closes it); 101: not allowed yet;
        // 202: done, with a note for the driver; 201: done while an edit-job ticket is open
        // (the admin may change the job), so the app loads the job again.
        b.post("v4/point/completed") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post old(404, "Driver not found")
            val job = store.jobs[call.field("jobId") ?: ""]
            if (job == null || job.valteroId != d.valteroId) return@post old(404, "Job not found")
            val task = task(job, call.field("jobDetailId")) ?: return@post old(404, "Point not found")
            val ecod = task.ecod ?: 0.0
            when {
                job.status == 0 -> old(102, "This job has been cancelled")
                job.status != 4 -> old(101, "Please start the job first")
                ecod > 0 && task.ecodStatus != 3 && task.ecodStatus != 0 -> old(101, "The customer has not paid the e-COD yet")
                else -> {
                    val now = LocalDateTime.now().withNano(0)
                    if (task.actualArriveTime == null) task.actualArriveTime = now
                    task.actualCompleteTime = now
                    when {
                        // A cancelled e-COD (status 0) is collected in cash.
                        ecod > 0 && task.ecodStatus == 0 -> old(202, "The e-COD was cancelled: collect %.2f baht in cash".format(Locale.US, ecod))
                        job.ticketPending -> old(201, "Point completed")
                        else -> old(200, "Point completed")
                    }
                }
            }
        }
        b.post("parcel/scan_qr") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("jobId") ?: ""]
            if (job == null || job.valteroId != d.valteroId) return@post message(404, "Job not found")
            val task = task(job, call.field("jobDetailId")) ?: return@post message(404, "Point not found")
            val items = call.array("items").map { it.asJsonObject }
            val unknown = items.map { it.get("qrCode")?.asString ?: "" }.filter { code -> task.parcels.none { it.qrCode == code } }
            if (unknown.isNotEmpty()) return@post message(400, "Unknown parcel code: ${unknown.joinToString()}")
            val now = LocalDateTime.now().withNano(0)
            items.forEach { item ->
                val p = task.parcels.first { it.qrCode == item.get("qrCode").asString }
                val status = item.get("status")?.asInt ?: 0
                if (status != p.status) p.updated = now
                p.status = status
            }
            val missing = task.parcels.count { it.status == 0 }
            if (missing == 0) message(200, "All parcels checked")
            else message(101, "$missing parcel(s) were not scanned; the admin will be told")
        }
        b.post("point/add") { call ->
            val d = store.byId(call.field("valtero_id")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("job_id") ?: ""]
            val lat = call.num("latitude") ?: 0.0
            val lng = call.num("longitude") ?: 0.0
            when {
                job == null || job.valteroId != d.valteroId -> message(404, "Job not found")
                job.status != 4 || job.deliveryType != "4" -> message(101, "Points can only be added to a started full-day job")
                call.field("address_name").isNullOrBlank() -> message(101, "Please enter the location name")
                lat == 0.0 && lng == 0.0 -> message(101, "Please pick the location on the map")
                else -> {
                    job.tasks += Store.Task(job.id + "-" + (job.tasks.size + 1), store.nextId("D"), "E",
                        call.field("address_name")!!, call.field("address") ?: "", lat, lng,
                        call.field("contact_name"), call.field("contact_phone")).apply { remark = call.field("remark") }
                    message(200, "Point added")
                }
            }
        }
        b.get("v2/completedMission/{valtero_id}/{token}/{mission_id}/{latitude}/{longitude}/{waiting_for_admin}/{time}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get old(401, "Invalid token, please sign in again")
            val job = store.jobs[call.path["mission_id"]]
            when {
                job == null || job.valteroId != d.valteroId || job.status != 4 -> old(404, "Job not found")
                job.tasks.any { it.actualCompleteTime == null } -> old(101, "Please complete every point first")
                else -> {
                    job.completedAt = LocalDateTime.now()
                    if (call.path["waiting_for_admin"] == "1") job.status = 6
                    else {
                        job.status = 5
                        store.settle(d, job)
                    }
                    old(200, "Job completed", emptyMap<String, Any>())
                }
            }
        }
        b.post("v2/rating/mission") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val job = store.jobs[call.field("missionId") ?: ""]
            val score = call.int("score") ?: 0
            when {
                job == null || job.valteroId != d.valteroId || job.completedAt == null -> message(404, "Job not found")
                score !in 1..5 -> message(101, "Please choose a score")
                else -> {
                    job.rating = score
                    job.ratingRemark = call.field("remark")
                    message(200, "Thank you for your rating")
                }
            }
        }
        // The word "token" is literal in this path.
        b.get("getRatingDetail/{valtero_id}/token") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.Reply(404, Backend.noDriver())
            val c = d.ratingCounts
            linkedMapOf(
                "score1" to c[0], "score2" to c[1], "score3" to c[2], "score4" to c[3], "score5" to c[4],
                "maxRateOfJob" to 100, "rating" to StartRoutes.rating(d), "defaultRating" to 5.0,
                "good" to "Polite, on time", "bad" to "Late pick-up", "updatedTime" to plain(LocalDateTime.now().withNano(0)),
            )
        }
    }

    private fun reservedByOther(job: Store.Job, d: Store.Driver): Boolean {
        val r = job.reserve ?: return false
        return r.valteroId != d.valteroId && r.expires.isAfter(LocalDateTime.now())
    }

    /** Jobs the driver may take: new, for the driver's vehicle, not ignored, not held by someone else. */
    fun newJobs(store: Store, d: Store.Driver) = store.jobs.values
        .filter { it.status == 1 && it.valteroId == null && it.vehicleType == d.vehicleType && d.valteroId !in it.ignoredBy && !reservedByOther(it, d) }
        .sortedBy { it.date }

    private fun ownList(store: Store, call: Backend.Call, statuses: Set<Int>): Any {
        val d = store.byId(call.path["valtero_id"])
        val token = d?.token
        if (d == null || token == null || !(call.path["token_time"] ?: "").startsWith(token)) return Backend.Reply(401, "Fail")
        return store.jobs.values.filter { it.valteroId == d.valteroId && it.status in statuses }.sortedBy { it.date }.map { listItem(it, d) }
    }

    /** jobDetailId of a point; an empty one means the first point (a call to the customer). */
    private fun task(job: Store.Job, jobDetailId: String?): Store.Task? =
        if (jobDetailId.isNullOrEmpty()) job.tasks.firstOrNull() else job.tasks.firstOrNull { it.jobDetailId == jobDetailId }

    /** The reservation answer (ResReserveMission / ResCancelReserveMission). */
    private fun penalty(d: Store.Driver, expireSec: Int) = linkedMapOf(
        "expireDateTime" to null,
        "expireSec" to expireSec,
        "nextAcceptTime" to iso(d.temporaryBanTime),
        "temporaryBanTime" to iso(d.temporaryBanTime),
        "serverTime" to iso(LocalDateTime.now()),
        "reservationFailAttempts" to d.reservationFailAttempts,
        "driverStatus" to d.status,
    )

    private fun route(job: Store.Job) = job.tasks.joinToString(" → ") { it.addressName }
    private fun options(job: Store.Job) = job.jobOptions.map { option(it.first, it.second) }
    private fun vehicle(job: Store.Job) = option(job.vehicleType, Store.VEHICLES[job.vehicleType] ?: job.vehicleType)

    /** A row of the job lists (model MissionNewListItem). */
    fun listItem(job: Store.Job, d: Store.Driver): Map<String, Any?> {
        val first = job.tasks.firstOrNull()
        val far = if (first != null && d.lastPosition != null)
            Store.km(d.lastPosition!!.first, d.lastPosition!!.second, first.latitude, first.longitude) else 0.0
        return linkedMapOf(
            "missionId" to job.id,
            "missionStatus" to job.status,
            "missionDate" to job.date.format(LIST_DATE),
            "missionTime" to job.date.format(HOUR_MINUTE),
            "missionPrice" to job.price,
            "missionNetPrice" to job.netPrice,
            "missionDetail" to route(job),
            "totalDistance" to job.distance,
            "distanceFarFrom" to far,
            "paymentType" to job.paymentType,
            "lat" to (first?.latitude ?: 0.0),
            "lng" to (first?.longitude ?: 0.0),
            "deliveryType" to job.deliveryType,
            "jobExtra" to job.jobOptions.joinToString(",") { it.second },
            "jobOption" to job.jobOptions.map { it.first },
            "jobOptions" to options(job),
            "vehicleType" to vehicle(job),
            "objectType" to job.objectType,
            "requestBox" to job.requestBox,
            "favorite" to false,
            "rating" to (job.rating != null),
            "fixedDriverLevel" to job.fixedDriverLevel,
            "channel" to "",
            "banner" to null,
            "bonus" to job.bonus,
        )
    }

    /** A job with its points (model MissionDetail). */
    fun detail(job: Store.Job) = linkedMapOf(
        "id" to job.id,
        "name" to job.name,
        "status" to job.status,
        "date" to iso(job.date),
        "start_time" to job.date.format(HOUR_MINUTE),
        "payment_type" to job.paymentType,
        "delivery_type" to option(job.deliveryType, Store.DELIVERY_TYPES[job.deliveryType] ?: job.deliveryType),
        "vehicle" to mapOf("id" to job.vehicleType, "name" to (Store.VEHICLES[job.vehicleType] ?: job.vehicleType), "url" to null),
        "job_options" to options(job),
        "tasks" to job.tasks.mapIndexed { i, t -> task(t, i + 1) },
        "distance" to job.distance,
        "max_distance" to job.distance + 2.0,
        "normal_price" to job.netPrice,
        "price" to job.price,
        "diff_net_price" to job.diffNetPrice,
        "net_price" to job.netPrice,
        "bonus" to job.bonus,
        "remark" to job.remark,
        "ref_no" to "REF-" + job.id,
        "merchant_confirm" to job.merchantConfirm,
        "created_by" to job.createdBy,
        "created_phone" to job.createdPhone,
        "created_phone_required" to job.createdPhoneRequired,
        "fixed_driver_level" to job.fixedDriverLevel,
        "ticket_pending" to job.ticketPending,
        "confirm_questions" to job.confirmQuestions.map { mapOf("message" to it.first, "messageKey" to it.second) },
    )

    private fun task(t: Store.Task, no: Int) = linkedMapOf(
        "id" to t.id,
        "job_detail_id" to t.jobDetailId,
        "name" to t.addressName,
        "remark" to t.remark,
        "task_no" to no,
        "type" to t.type,
        "cash_fee" to t.cashFee,
        "actual_arrive_time" to iso(t.actualArriveTime),
        "actual_complete_time" to iso(t.actualCompleteTime),
        "phone_call_time" to iso(t.phoneCallTime),
        "address_name" to t.addressName,
        "address_detail" to t.addressDetail,
        "contact_name" to t.contactName,
        "contact_phone" to t.contactPhone,
        "latitude" to t.latitude,
        "longitude" to t.longitude,
        "ecod" to t.ecod,
        "ecodStatus" to t.ecodStatus,
        "ecodPaidTime" to iso(t.ecodPaidTime),
        "qr_code_list" to t.parcels.map {
            mapOf("status" to it.status, "qrCode" to it.qrCode, "description" to it.description, "updatedDatetime" to iso(it.updated))
        },
    )

    /** A finished job in the history report (model MissionHistory). */
    fun history(job: Store.Job) = linkedMapOf(
        "mission_id" to job.id,
        "mission_status" to job.status,
        "mission_date" to iso(job.completedAt ?: job.date),
        "pay_valtero" to job.price + job.bonus,
        "mission_detail" to route(job),
        "payment_type" to job.paymentType,
        "net_price" to job.netPrice,
        "bonus" to job.bonus,
        "delivery_type" to option(job.deliveryType, Store.DELIVERY_TYPES[job.deliveryType] ?: job.deliveryType),
        "vehicle_type" to vehicle(job),
        "job_options" to options(job),
        "fixed_driver_level" to job.fixedDriverLevel,
        "favorite" to false,
        "rating" to (job.rating != null),
        "tips" to false,
    )
}
