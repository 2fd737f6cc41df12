package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): auto-accept rounds. A driver reserves a seat in a round, starts
 * searching while the round is open and near its check-in point, and may cancel (code 101 asks to
 * confirm when the round starts within two hours; force cancels).
 */

import com.valtero.stub.Backend.Companion.iso
import com.valtero.stub.Backend.Companion.message
import java.time.LocalDateTime

object AutoAcceptRoutes {
    private const val CONFIRM_CANCEL_HOURS = 2L

    fun register(b: Backend) {
        val store = b.store

        b.get("v2/auto-accept/list/{valtero_id}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.Reply(404, Backend.noDriver())
            val now = LocalDateTime.now()
            val open = store.rounds.filter { it.end.isAfter(now) }.sortedBy { it.start }
            val mine = store.autoReservations.filter { it.valteroId == d.valteroId }.map { it.roundId }.toSet()
            mapOf(
                "reserved" to open.filter { it.id in mine }.map { item(it) },
                "available" to open.filter { it.id !in mine && it.seat < it.maxSeat }.map { item(it) },
                "info" to "Reserve a round, then start searching at the check-in point when it opens.",
            )
        }
        b.get("auto-accept/new/{auto_id}") { call ->
            val r = store.rounds.firstOrNull { it.id.toString() == call.path["auto_id"] } ?: return@get message(404, "Round not found")
            message(200, "success", linkedMapOf(
                "id" to r.id, "locationName" to r.locationName, "checkInName" to r.checkInName, "description" to r.info,
                "startDatetime" to iso(r.start), "endDatetime" to iso(r.end), "pizzaHut" to r.pizzaHut, "area" to null,
                "checkInRadius" to r.radius, "latitude" to r.latitude, "longitude" to r.longitude,
            ))
        }
        b.post("auto-accept/reserve") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val r = store.rounds.firstOrNull { it.id == call.int("acId") } ?: return@post message(404, "Round not found")
            val mine = store.autoReservations.filter { it.valteroId == d.valteroId }
            when {
                !r.end.isAfter(LocalDateTime.now()) -> message(101, "This round has ended")
                mine.any { it.roundId == r.id } -> message(101, "You have already reserved this round")
                r.seat >= r.maxSeat -> message(101, "This round is full")
                mine.mapNotNull { m -> store.rounds.firstOrNull { it.id == m.roundId } }.any { it.start.isBefore(r.end) && r.start.isBefore(it.end) } ->
                    message(101, "You have another round at this time")
                else -> {
                    val res = Store.AutoReservation(store.nextId().toInt(), r.id, d.valteroId)
                    store.autoReservations += res
                    r.seat++
                    message(200, "Reserved", res.id)
                }
            }
        }
        b.post("auto-accept/cancel") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val acId = call.int("acId") ?: 0
            val autoId = call.int("autoAcceptId") ?: 0
            val res = store.autoReservations.firstOrNull { it.valteroId == d.valteroId && ((autoId != 0 && it.id == autoId) || (acId != 0 && it.roundId == acId)) }
                ?: return@post message(404, "Reservation not found")
            val r = store.rounds.first { it.id == res.roundId }
            if (call.bool("force") != true && r.start.isBefore(LocalDateTime.now().plusHours(CONFIRM_CANCEL_HOURS)))
                return@post message(101, "Cancelling less than $CONFIRM_CANCEL_HOURS hours before the round counts as a missed round. Cancel anyway?")
            store.autoReservations -= res
            r.seat = maxOf(0, r.seat - 1)
            message(200, "Reservation cancelled")
        }
        b.get("v2/auto-accept/{valtero_id}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.noDriver()
            val now = LocalDateTime.now()
            val res = store.autoReservations.filter { it.valteroId == d.valteroId }
                .map { it to store.rounds.first { r -> r.id == it.roundId } }
                .filter { it.second.end.isAfter(now) }
                .minByOrNull { it.second.start }
                ?: return@get message(101, "You have no auto-accept round now")
            message(200, "success", current(store, d, res.first, res.second))
        }
        b.post("auto-accept") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            val res = store.autoReservations.firstOrNull { it.valteroId == d.valteroId && it.id == call.int("autoAcceptId") }
                ?: return@post message(101, "Your reservation was not found")
            val r = store.rounds.first { it.id == res.roundId }
            val now = LocalDateTime.now()
            val lat = call.num("latitude") ?: 0.0
            val lng = call.num("longitude") ?: 0.0
            when {
                !r.end.isAfter(now) -> message(101, "This round has ended")
                r.start.isAfter(now) -> message(400, "The round starts at ${r.start.toLocalTime()}")
                res.lastStart == null && Store.km(lat, lng, r.latitude, r.longitude) * 1000 > r.radius ->
                    message(400, "Please go to the check-in point first")
                else -> {
                    res.status = 1
                    res.lastStart = now
                    d.lastPosition = lat to lng
                    message(200, "Searching for jobs")
                }
            }
        }
    }

    private fun item(r: Store.Round) = linkedMapOf(
        "id" to r.id, "locationName" to r.locationName, "checkInName" to r.checkInName, "maxSeat" to r.maxSeat,
        "seat" to r.seat, "startDatetime" to iso(r.start), "endDatetime" to iso(r.end), "pizzaHut" to r.pizzaHut,
        "latitude" to r.latitude, "longitude" to r.longitude, "radius" to r.radius,
    )

    /** The driver's reservation as model ResAutoAccept. */
    private fun current(store: Store, d: Store.Driver, res: Store.AutoReservation, r: Store.Round) = linkedMapOf(
        "id" to res.id,
        "status" to res.status,
        "locationName" to r.locationName,
        "checkInName" to r.checkInName,
        "latitude" to r.latitude,
        "longitude" to r.longitude,
        "radius" to r.radius,
        "cancelable" to true,
        "startDateTime" to iso(r.start),
        "endDateTime" to iso(r.end),
        "lastStartDateTime" to iso(res.lastStart),
        "info" to r.info,
        "pizzaHut" to r.pizzaHut,
        "serverDateTime" to iso(LocalDateTime.now()),
        "lastCompleteJobDateTime" to iso(store.jobs.values.filter { it.valteroId == d.valteroId }.mapNotNull { it.completedAt }.maxOrNull()),
        "awaitingTimeSeconds" to 300,
        "breakDurationSeconds" to 0,
        "allBreakDurationMinutes" to 30,
        "haveJob" to store.jobs.values.any { it.valteroId == d.valteroId && it.status in setOf(3, 4) },
        "area" to null,
    )

    /** The driver's reservations as User.autoAcceptSchedule. */
    fun schedules(store: Store, d: Store.Driver) = store.autoReservations.filter { it.valteroId == d.valteroId }.mapNotNull { res ->
        store.rounds.firstOrNull { it.id == res.roundId }?.let {
            mapOf("id" to res.id, "acId" to it.id, "startDateTime" to iso(it.start), "endDateTime" to iso(it.end))
        }
    }
}
