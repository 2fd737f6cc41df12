package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): start-up, sign-in and service on/off.
 */

object StartRoutes {
    fun register(b: Backend) {
        val store = b.store
        b.get("v2/initial") { store.initial }
        b.get("app/version") { Backend.message(200, store.minAppVersion) }

        b.post("login") { call ->
            val username = call.field("username", "userName") ?: ""
            val password = call.field("password") ?: ""
            val d = store.drivers[username]
            if (d == null || d.password != password) failedLogin()
            else {
                if (d.resultCode == 200) d.newToken()
                user(d, withPassword = false)
            }
        }
        b.post("autoLogin") { call ->
            val d = store.byToken(call.field("valteroId") ?: "", call.field("tokenNo"))
            if (d == null) failedLogin() else user(d.also { it.newToken() }, withPassword = false)
        }
        b.get("onService/{valtero_id}/{token}/{lng}/{lat}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"])
            if (d == null) Backend.message(401, "invalid token")
            else {
                d.online = true
                d.lastPosition = call.path.getValue("lat").toDouble() to call.path.getValue("lng").toDouble()
                Backend.message(200, "success")
            }
        }
        b.get("offService/{valtero_id}/{token}/{longitude}/{latitude}") { call ->
            val d = store.byToken(call.path.getValue("valtero_id"), call.path["token"])
            if (d == null) Backend.message(401, "invalid token")
            else {
                d.online = false
                Backend.message(200, "success")
            }
        }
    }

    private fun failedLogin() = mapOf(
        "valteroID" to "", "userName" to "", "status" to 0, "rating" to 0.0, "fullTime" to false,
        "numFavorite" to 0, "resultCode" to 400, "attr" to attributes(), "showPdpa" to false,
        "showDriverContract" to false, "reservationFailAttempts" to 0, "autoTransferMin" to 0,
    )

    fun attributes() = mapOf(
        "box1" to false, "box2" to false, "box3" to false, "box4" to false, "cod" to true,
        "codLimit" to 3000.0, "deliveryType" to true, "doc" to true, "food" to true, "level" to 1,
        "parcelBig" to true, "parcelSmall" to true, "promptPay" to false, "hiStatus" to 0,
    )

    /** The driver as the app's model.User reads it. */
    fun user(d: Store.Driver, withPassword: Boolean) = linkedMapOf(
        "valteroID" to d.valteroId,
        "tokenNo" to d.token,
        "userName" to d.username,
        "password" to if (withPassword) d.password else null,
        "status" to d.status,
        "titleName" to "Mr.",
        "firstName" to d.firstName,
        "lastName" to d.lastName,
        "mobile" to d.mobile,
        "rating" to 4.5,
        "fullTime" to false,
        "numFavorite" to 0,
        "resultCode" to d.resultCode,
        "attr" to attributes(),
        "zones" to emptyList<Any>(),
        "vehicle" to mapOf("id" to "1", "desc" to "Motorcycle"),
        "showPdpa" to d.showPdpa,
        "showDriverContract" to d.showDriverContract,
        "autoAcceptSchedule" to emptyList<Any>(),
        "reservationFailAttempts" to 0,
        "driverPromotions" to emptyList<Any>(),
        "autoTransferMin" to 0,
    )
}
