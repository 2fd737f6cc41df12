package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): shifts in zones (browse by day, reserve, cancel), the demand
 * heat map and the full-time check-in calendar.
 */

import com.valtero.stub.Backend.Companion.iso
import com.valtero.stub.Backend.Companion.message
import com.valtero.stub.Backend.Companion.plain
import java.time.LocalDate
import java.time.LocalDateTime

object ZoneRoutes {
    private const val DAYS_SHOWN = 7

    /** The server time the heat map is made at; null = now. A test may fix it. */
    @Volatile
    var heatmapTime: LocalDateTime? = null

    fun register(b: Backend) {
        val store = b.store

        // Registered before zone/{date}/…, which has as many segments.
        b.get("zone/date/{valtero_id}/{token}") { call ->
            store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get message(401, "Invalid token, please sign in again")
            message(200, "success", mapOf("time" to iso(LocalDateTime.now()), "no" to DAYS_SHOWN))
        }
        b.get("zone/{date}/{valtero_id}/{token}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get message(401, "Invalid token, please sign in again")
            val date = date(call.path["date"]) ?: return@get message(101, "Wrong date")
            val reserved = store.shifts.filter { d.shiftReservations.contains(key(date, it.id)) }
            val open = store.shifts.filter { it !in reserved && canDo(it, call.query) }
            message(200, "success", mapOf("reserve" to reserved.map { shift(it, date, true) }, "normal" to open.map { shift(it, date, false) }))
        }
        b.get("zone/{date}/{shift_id}/{valtero_id}/{token}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get message(401, "Invalid token, please sign in again")
            val date = date(call.path["date"]) ?: return@get message(101, "Wrong date")
            val s = store.shifts.firstOrNull { it.id.toString() == call.path["shift_id"] } ?: return@get message(404, "Shift not found")
            message(200, "success", shift(s, date, d.shiftReservations.contains(key(date, s.id))))
        }
        b.post("zone") { call ->
            val d = store.byToken(call.field("valtero_id") ?: "", call.field("token")) ?: return@post message(401, "Invalid token, please sign in again")
            val date = date(call.field("date")) ?: return@post message(101, "Wrong date")
            val s = store.shifts.firstOrNull { it.id == call.int("shift_id") } ?: return@post message(404, "Shift not found")
            val k = key(date, s.id)
            val mine = d.shiftReservations.contains(k)
            if (call.bool("reserve") == true) {
                val clash = store.shifts.any { o -> o.id != s.id && d.shiftReservations.contains(key(date, o.id)) && o.start < s.end && s.start < o.end }
                when {
                    date.isBefore(LocalDate.now()) -> message(101, "This day has passed")
                    mine -> message(101, "You have already reserved this shift")
                    clash -> message(101, "You have another shift at this time")
                    else -> {
                        d.shiftReservations += k
                        message(200, "You reserved ${s.name} on $date")
                    }
                }
            } else if (!mine) message(101, "You have not reserved this shift")
            else {
                d.shiftReservations -= k
                message(200, "Your reservation of ${s.name} on $date was cancelled")
            }
        }

        b.get("heatmap/{valtero_id}") { call ->
            store.byId(call.path["valtero_id"]) ?: return@get Backend.noDriver()
            val data = LinkedHashMap<String, Any>()
            for (h in 0 until 24) data[h.toString()] = store.heat.mapValues { mapOf("color" to store.heatColors[it.value[h]]) }
            data["ALL"] = store.heat.mapValues { mapOf("color" to store.heatColors[Math.round(it.value.average()).toInt()]) }
            message(200, "success", mapOf("data" to data, "dateTime" to iso(heatmapTime ?: LocalDateTime.now()), "colors" to store.heatColors))
        }

        // Bare JSON arrays (DriverApiService).
        b.get("fulltime/task/{valtero_id}/{date}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.Reply(404, Backend.noDriver())
            val day = date(call.path["date"]) ?: return@get Backend.Reply(400, message(101, "Wrong date"))
            d.fullTimeTasks.filter { it.start.toLocalDate() == day }.map {
                linkedMapOf("valteroId" to d.valteroId, "planStartTime" to iso(it.start), "planEndTime" to iso(it.end),
                    "title" to it.title, "desc" to it.desc, "lat" to it.lat, "lng" to it.lng, "isFullTimeValtero" to true)
            }
        }
        b.get("fulltime/badge/{valtero_id}/{date}") { call ->
            val d = store.byId(call.path["valtero_id"]) ?: return@get Backend.Reply(404, Backend.noDriver())
            val month = date(call.path["date"]) ?: return@get Backend.Reply(400, message(101, "Wrong date"))
            d.fullTimeTasks.map { it.start.toLocalDate() }.filter { it.year == month.year && it.month == month.month }
                .distinct().sorted().map { it.toString() }
        }
    }

    private fun date(s: String?): LocalDate? = s?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    private fun key(date: LocalDate, shiftId: Int) = "$date|$shiftId"

    /** Whether the driver's boxes and job kinds (the query flags) allow the shift. */
    private fun canDo(s: Store.Shift, q: Map<String, String>): Boolean {
        fun on(k: String) = q[k] == "true"
        return (!s.food || on("food")) && (!s.parcel || on("parcel_small") || on("parcel_big")) &&
            (!s.box || on("box1") || on("box2") || on("box3") || on("box4"))
    }

    private fun geometry(s: Store.Shift) = s.area.map { mapOf("values" to it) }

    /** A shift on a day (model ResShiftDetail). */
    private fun shift(s: Store.Shift, date: LocalDate, reserved: Boolean) = linkedMapOf(
        "id" to s.id, "zone_id" to s.zoneId, "name" to s.name,
        "start_time" to iso(date.atTime(s.start)), "end_time" to iso(date.atTime(s.end)),
        "attribute" to mapOf("food" to s.food, "parcel" to s.parcel, "box" to s.box),
        "promotion" to s.promotion, "condition" to s.condition, "reserve" to reserved, "zone" to geometry(s),
    )

    /** The driver's coming reserved shifts as User.zones (model Zone). */
    fun userZones(store: Store, d: Store.Driver) = d.shiftReservations.mapNotNull { k ->
        val date = LocalDate.parse(k.substringBefore('|'))
        val s = store.shifts.firstOrNull { it.id.toString() == k.substringAfter('|') }
        if (s == null || date.isBefore(LocalDate.now())) null
        else mapOf("shift_id" to s.id, "name" to s.name, "start_time" to plain(date.atTime(s.start)),
            "end_time" to plain(date.atTime(s.end)), "geometry" to geometry(s))
    }
}
