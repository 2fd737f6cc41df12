package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): edit-job requests. A ticket keeps its header, bodies and photos
 * and marks the job as waiting for the admin (ticket_pending).
 */

import com.valtero.stub.Backend.Companion.message
import com.valtero.stub.Backend.Companion.option

object EditJobRoutes {
    fun register(b: Backend) {
        val store = b.store

        b.get("v2/editjob/delivery_type/{mission_id}/{valtero_id}/{token}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"]) ?: return@get message(401, "Invalid token, please sign in again")
            val job = store.jobs[call.path["mission_id"]]
            if (job == null || job.valteroId != d.valteroId) message(404, "Job not found")
            else message(200, "success", Store.DELIVERY_TYPES.map { option(it.key, it.value) })
        }
        b.post("v2/editjob/ticket") { call ->
            val job = store.jobs[call.field("missionID") ?: ""]
            val d = store.byId(call.field("valteroID"))
            if (job == null || d == null || job.valteroId != d.valteroId) return@post message(404, "Job not found")
            val bodies = call.array("bodies").map { it.asJsonObject }.map {
                it.get("header")?.takeUnless { h -> h.isJsonNull }?.asString to it.get("response")?.takeUnless { r -> r.isJsonNull }?.asString
            }
            if (bodies.isEmpty()) return@post message(101, "Please fill in the request")
            val ticket = Store.Ticket(store.nextId("TK"), job.id, d.valteroId, call.field("issueCategory"), bodies,
                call.array("filesImage").size(), call.json.deepCopy())
            store.tickets += ticket
            job.ticketPending = true
            message(200, "Your request has been sent to the admin", ticket.id)
        }
        // The extra services the customer of this job may add or remove.
        b.get("v2/editjob/price_option/{mission_id}/{vehicle_type}/{delivery_type}") { call ->
            val job = store.jobs[call.path["mission_id"]] ?: return@get message(404, "Job not found")
            message(200, "success", job.extraServices.toList())
        }
    }
}
