package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): start-up, sign-in, service on/off, location, log-out and the
 * account requests around them (forgot account, change device, contract, PDPA, installed apps).
 */

import com.valtero.stub.Backend.Companion.iso
import com.valtero.stub.Backend.Companion.message
import com.valtero.stub.Backend.Companion.old
import com.valtero.stub.Backend.Companion.option
import java.time.LocalDateTime

object StartRoutes {
    fun register(b: Backend) {
        val store = b.store
        b.get("v2/initial") { store.initial }
        b.get("app/version") { message(200, store.minAppVersion) }

        b.post("login") { call ->
            val d = store.drivers[call.field("username", "userName") ?: ""]
            if (d == null || d.password != (call.field("password") ?: "")) failedLogin(400)
            else {
                if (d.resultCode == 200) d.newToken()
                user(store, d, withPassword = false)
            }
        }
        // Also the old-URL POST autoLogin/ of MainActivityV2. The token stays the same.
        b.post("autoLogin") { call ->
            val d = store.byToken(call.field("valteroId") ?: "", call.field("tokenNo"))
            if (d == null) failedLogin(401) else user(store, d, withPassword = false)
        }
        b.get("onService/{valtero_id}/{token}/{lng}/{lat}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"])
            if (d == null) message(401, "Invalid token")
            else {
                setOnline(d, true, call.path["lat"], call.path["lng"])
                message(200, "success")
            }
        }
        // Success is the body true (logout of MainActivityV2, MockLocationUtils).
        b.get("offService/{valtero_id}/{token}/{longitude}/{latitude}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"])
            if (d == null) "false"
            else {
                setOnline(d, false, call.path["latitude"], call.path["longitude"])
                "true"
            }
        }
        // Old URL: the on/off switch of MainActivityV2 and the "stop" of LocationUpdatesService.
        b.get("updateStatus/{valtero_id}/{token}/{status}/{lat}/{lng}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"])
            when {
                d == null -> old(401, "Invalid token, please sign in again")
                d.status == -2 -> old(100, "This account is suspended")
                else -> {
                    val on = call.path["status"] == "1"
                    setOnline(d, on, call.path["lat"], call.path["lng"])
                    old(200, if (on) "You are online" else "You are offline")
                }
            }
        }
        b.get("logOut/{valtero_id}/{token}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"])
            if (d == null) "false"
            else {
                setOnline(d, false, null, null)
                d.token = null
                "true"
            }
        }
        // The answer has the request's shape; status is the server's status of the driver.
        b.post("v2/location") { call ->
            val d = store.byId(call.field("valteroId"))
            if (d == null) Backend.Reply(404, Backend.noDriver())
            else {
                d.lastPosition = (call.num("latitude") ?: 0.0) to (call.num("longitude") ?: 0.0)
                linkedMapOf(
                    "valteroId" to d.valteroId, "oneSignalId" to call.field("oneSignalId"), "tokenNo" to d.token,
                    "latitude" to d.lastPosition!!.first, "longitude" to d.lastPosition!!.second, "status" to d.status,
                )
            }
        }
        b.post("installedApp") { call ->
            val d = store.byId(call.field("valteroId")) ?: return@post Backend.noDriver()
            d.installedApps = call.array("apps").map { it.asString }
            message(200, "success")
        }

        b.post("forgot_account") { call ->
            val mobile = (call.field("mobile") ?: "").filter { it.isDigit() }
            val citizen = (call.field("citizen_id") ?: "").filter { it.isDigit() }
            val changeDevice = call.field("change_device") == "1"
            val d = store.drivers.values.firstOrNull { it.mobile == mobile && it.citizenId == citizen }
            store.requests += mapOf("type" to "forgot_account", "mobile" to mobile, "citizenId" to citizen,
                "changeDevice" to changeDevice, "found" to (d != null), "time" to LocalDateTime.now())
            when {
                d == null -> message(101, "No account matches this phone number and ID card number")
                changeDevice -> message(200, "Please send a photo of your ID card and a selfie to change your device")
                else -> message(200, "Your password has been sent by SMS to ${mobile.take(3)}-xxx-${mobile.takeLast(4)}")
            }
        }
        b.post("change_device") { call ->
            val mobile = (call.field("mobile") ?: "").filter { it.isDigit() }
            val citizen = (call.field("citizenId") ?: "").filter { it.isDigit() }
            if (call.field("idCardImage").isNullOrEmpty() || call.field("personalImage").isNullOrEmpty())
                return@post message(101, "Please take both photos")
            store.requests += mapOf("type" to "change_device", "mobile" to mobile, "citizenId" to citizen,
                "idCardImage" to call.field("idCardImage")!!.length, "personalImage" to call.field("personalImage")!!.length,
                "time" to LocalDateTime.now())
            message(200, "Your request has been received. An admin will contact you within 24 hours.")
        }
        b.post("contract") { call ->
            val d = store.byId(call.field("valtero_id")) ?: return@post old(404, "Driver not found")
            d.showDriverContract = false
            old(200, "success")
        }
        b.post("pdpa") { call ->
            val d = store.byId(call.field("valtero_id")) ?: return@post old(404, "Driver not found")
            d.showPdpa = false
            d.pdpaQuestion2 = call.int("question2")
            old(200, "success")
        }
    }

    private fun setOnline(d: Store.Driver, on: Boolean, lat: String?, lng: String?) {
        d.online = on
        if (d.status != -2) d.status = if (on) 1 else 0
        val la = lat?.toDoubleOrNull()
        val ln = lng?.toDoubleOrNull()
        if (la != null && ln != null && (la != 0.0 || ln != 0.0)) d.lastPosition = la to ln
    }

    private fun failedLogin(code: Int) = mapOf(
        "valteroID" to "", "userName" to "", "status" to 0, "rating" to 0.0, "fullTime" to false,
        "numFavorite" to 0, "resultCode" to code, "attr" to Store.Driver("", "", "", 0, 0).attr, "showPdpa" to false,
        "showDriverContract" to false, "reservationFailAttempts" to 0, "autoTransferMin" to -1,
    )

    fun rating(d: Store.Driver): Double {
        val n = d.ratingCounts.sum()
        return if (n == 0) 5.0 else Math.round(d.ratingCounts.mapIndexed { i, c -> (i + 1) * c }.sum() * 100.0 / n) / 100.0
    }

    /** The driver as the app's model.User reads it. */
    fun user(store: Store, d: Store.Driver, withPassword: Boolean) = linkedMapOf(
        "valteroID" to d.valteroId,
        "tokenNo" to d.token,
        "userName" to d.username,
        "password" to if (withPassword) d.password else null,
        "status" to d.status,
        "titleName" to d.titleName,
        "firstName" to d.firstName,
        "lastName" to d.lastName,
        "mobile" to d.mobile,
        "rating" to rating(d),
        "bankAccount" to d.bankAccount,
        "bankName" to d.bankName,
        "citizenId" to d.citizenId,
        "idCardAddress" to d.applicant?.text("id_card", "address"),
        "fullTime" to d.fullTimeTasks.isNotEmpty(),
        "numFavorite" to 0,
        "resultCode" to d.resultCode,
        "attr" to LinkedHashMap(d.attr),
        "zones" to ZoneRoutes.userZones(store, d),
        "vehicle" to option(d.vehicleType, Store.VEHICLES[d.vehicleType] ?: d.vehicleType),
        "showPdpa" to d.showPdpa,
        "pdpaQuestion2" to d.pdpaQuestion2,
        "showDriverContract" to d.showDriverContract,
        "autoAcceptSchedule" to AutoAcceptRoutes.schedules(store, d),
        "promptPayId" to d.promptPayId,
        "nextAcceptTime" to iso(d.temporaryBanTime),
        "temporaryBanTime" to iso(d.temporaryBanTime),
        "serverTime" to iso(LocalDateTime.now()),
        "reservationFailAttempts" to d.reservationFailAttempts,
        "sendDocDayLeftExpire" to null,
        "driverPromotions" to d.promotions.map {
            mapOf("url" to it.url, "promoDesc" to it.desc, "startDateTime" to iso(it.start), "endDateTime" to iso(it.end), "isPublic" to it.public)
        },
        "autoTransferMin" to d.autoTransferMin,
    )
}
