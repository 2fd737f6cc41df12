package com.valtero.stub

/*
 * The backend stand-in's memory (see Backend.kt): the drivers and what they submit.
 */

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Store {
    val drivers = ConcurrentHashMap<String, Driver>()

    /** What the server answers to GET app/version: the lowest app version it still serves. */
    @Volatile
    var minAppVersion = "1.0.0"

    /** Values of GET v2/initial. */
    val initial = linkedMapOf<String, Any?>(
        "manual_url" to "http://127.0.0.1/manual",
        "message_phone" to "020000000",
        "admin_line_name" to "@valtero",
        "admin_line_url" to "http://127.0.0.1/line",
        "fb_driver_name" to "Valtero drivers",
        "fb_driver_url" to "http://127.0.0.1/fb",
        "warning_close_server" to null,
    )

    /** Every submitted body, by path, in order. */
    val submitted = ConcurrentHashMap<String, MutableList<String>>()

    fun record(path: String, body: String) {
        submitted.getOrPut(path) { java.util.Collections.synchronizedList(mutableListOf()) } += body
    }

    fun addDriver(username: String, password: String, resultCode: Int = 200, status: Int = 0): Driver {
        val d = Driver(username, password, "V" + (100000 + drivers.size), resultCode, status)
        drivers[username] = d
        return d
    }

    fun byId(valteroId: String): Driver? = drivers.values.firstOrNull { it.valteroId == valteroId }

    fun byToken(valteroId: String, token: String?): Driver? =
        byId(valteroId)?.takeIf { token != null && it.token == token }

    class Driver(
        val username: String,
        var password: String,
        val valteroId: String,
        /** 200 approved driver, 201 sign-up not finished (KYC), 202 registered and waiting (dashboard). */
        var resultCode: Int,
        /** -2 banned, 0 offline, 1 on service. */
        var status: Int,
    ) {
        var token: String? = null
        var firstName = "Somchai"
        var lastName = "Jaidee"
        var mobile = "0812345678"
        var showPdpa = false
        var showDriverContract = false
        var online = false
        var lastPosition: Pair<Double, Double>? = null

        fun newToken(): String = UUID.randomUUID().toString().also { token = it }
    }
}
