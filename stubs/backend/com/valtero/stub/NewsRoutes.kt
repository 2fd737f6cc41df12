package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): news and promotions with per-driver read marks, the chat
 * host's unread count, and the COVID-19 self-check.
 */

import com.valtero.stub.Backend.Companion.old
import com.valtero.stub.Backend.Companion.result
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object NewsRoutes {
    private val SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

    fun register(b: Backend) {
        val store = b.store

        // A bare JSON array; type is "news" or "promotion".
        b.get("v2/news") { call ->
            val id = call.query["valtero_id"] ?: ""
            val type = call.query["type"]
            published(store).filter { type == null || it.type == type }.map { news(it, id) }
        }
        b.get("v2/news/unread/count") { call ->
            val id = call.query["valtero_id"] ?: ""
            store.byId(id) ?: return@get result(404, "Driver not found")
            result(200, "success", mapOf("count" to published(store).count { id !in it.readBy }))
        }
        // Reading an item marks it read for the driver; the reply tells whether it was read before.
        b.get("v2/news/{news_id}") { call ->
            val n = published(store).firstOrNull { it.id == call.path["news_id"] } ?: return@get result(404, "News not found")
            val id = call.query["valtero_id"] ?: ""
            val reply = result(200, "success", news(n, id))
            store.byId(id)?.let { n.readBy += it.valteroId }
            reply
        }

        // The chat host (no path prefix).
        b.post("user/unread-room-status") { call ->
            mapOf("sumUnreadCount" to (store.byId(call.field("user"))?.chatUnread ?: 0))
        }

        // Multipart: the answers as the JSON part "data", next to the photo part.
        b.post("covid19") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post old(404, "Driver not found")
            val answer = call.field("answer") ?: ""
            if (answer.split(',').size != 3) return@post old(101, "Please answer every question")
            val photos = call.array("_files").size()
            store.requests += mapOf("type" to "covid19", "valteroId" to d.valteroId, "answer" to answer,
                "latitude" to call.field("latitude"), "longitude" to call.field("longitude"), "photos" to photos,
                "time" to LocalDateTime.now())
            old(200, "Thank you, your answers were saved")
        }
    }

    private fun published(store: Store) = store.news.filter { !it.start.isAfter(LocalDateTime.now()) }.sortedByDescending { it.start }

    /** An item as api/response/News reads it. */
    private fun news(n: Store.News, valteroId: String) = linkedMapOf(
        "id" to n.id, "isSeen" to (valteroId in n.readBy), "heading" to n.heading, "content" to n.content,
        "url" to n.url, "startDateTime" to n.start.format(SHOWN), "thumbnailUrl" to n.thumbnailUrl,
    )
}
