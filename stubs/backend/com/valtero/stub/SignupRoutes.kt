package com.valtero.stub

/*
 * Backend stand-in (see Backend.kt): sign-up (phone, OTP, account), KYC forms and documents, the
 * registration dashboard, activation, and the pick lists the forms use.
 */

import com.valtero.stub.Backend.Companion.message
import com.valtero.stub.Backend.Companion.plain
import java.time.LocalDate
import kotlin.random.Random

object SignupRoutes {
    private val PHONE = Regex("^0[689][0-9]{8}$")

    /** submit_form name → the document (KYCPages name) it sends; "info" is no document. */
    private val FORM_DOCS = mapOf(
        "selfie_id_card" to "ID_CARD_SELFIE", "id_card" to "ID_CARD", "person" to "PROFILE_PICTURE",
        "driver_license" to "DRIVER_LICENSE", "vehicle_plate" to "VEHICLE_PLATE", "vehicle" to "VEHICLE_PLATE",
        "id_card_vehicle_owner" to "VEHICLE_OWNER_ID_CARD", "vehicle_registration_book" to "VEHICLE_REGISTRATION",
        "bank" to "BOOK_BANK", "criminal_record" to "CRIMINAL_RECORD", "ref_person" to "DRIVER_SIGNATURE",
    )

    /** The photo fields each form must carry. */
    private val FORM_IMAGES = mapOf(
        "selfie_id_card" to listOf("selfieIdCardImage"), "id_card" to listOf("image_url"), "person" to listOf("image_url"),
        "driver_license" to listOf("driverLicenseImage"), "vehicle_plate" to listOf("vehiclePlateImage"),
        "vehicle" to listOf("vehicleFront", "vehicleBack", "vehicleLeft", "vehicleRight"),
        "vehicle_registration_book" to listOf("vehicleImages"), "bank" to listOf("bookBankImage"),
        "ref_person" to listOf("driverSignatureImage"),
    )

    private val BANKS = listOf("Bangkok Bank", "Kasikornbank", "Krungthai Bank", "Siam Commercial Bank", "Krungsri", "TMBThanachart")
    private val BRANDS = mapOf(
        true to mapOf("Honda" to listOf("Wave 110i", "Click 125i", "PCX 160"), "Yamaha" to listOf("Fino", "NMAX", "Grand Filano")),
        false to mapOf("Toyota" to listOf("Yaris", "Vios", "Hilux Revo"), "Isuzu" to listOf("D-Max"), "Honda" to listOf("City", "Jazz")),
    )

    fun register(b: Backend) {
        val store = b.store

        b.get("signup/init") {
            message(200, "success", mapOf(
                "info" to "Register to deliver with us. Choose your area, vehicle and job types.",
                "zones" to Store.PROVINCES.map { (id, name) ->
                    mapOf("id" to id.toString(), "desc" to name, "vehicles" to Store.VEHICLES.map { (vid, vname) ->
                        mapOf("id" to vid, "desc" to vname, "deliveryTypes" to Store.DELIVERY_TYPES.map { (tid, tname) ->
                            mapOf("id" to tid, "desc" to tname, "provinceId" to id)
                        })
                    })
                },
            ))
        }
        b.post("signup/phone/verify") { call -> checkPhone(store, call.field("phone")) ?: message(200, "This phone number can be used") }
        b.post("otp/regen") { call ->
            val phone = call.field("phone") ?: ""
            checkPhone(store, phone)?.let { return@post it }
            // The OTP is only kept in the store, with the last code also in lastOtp. No message
            // goes to the phone, although the reply says it was sent.
            val otp = Store.Otp(String.format("%06d", Random.nextInt(1_000_000)), (1..4).map { ('A'..'Z').random() }.joinToString(""))
            store.otps[phone] = otp
            store.lastOtp = otp.code
            message(200, "The OTP was sent to $phone", mapOf("refCode" to otp.ref))
        }
        b.post("otp/verify") { call ->
            val otp = store.otps[call.field("phone") ?: ""]
            if (otp == null || otp.code != call.field("otp") || otp.ref != call.field("ref_code")) message(101, "The OTP is not correct")
            else {
                otp.verified = true
                message(200, "success")
            }
        }
        b.post("signup") { call ->
            val phone = call.field("phone") ?: ""
            val password = call.field("password") ?: ""
            val vehicle = call.field("vehicle_type") ?: ""
            val province = call.int("province_id") ?: 0
            checkPhone(store, phone)?.let { return@post it }
            when {
                store.otps[phone]?.verified != true -> message(101, "Please verify your phone number with the OTP first")
                !Regex("^[0-9]{6}$").matches(password) -> message(101, "The password must be 6 digits")
                vehicle !in Store.VEHICLES -> message(101, "Please choose a vehicle")
                province !in Store.PROVINCES -> message(101, "Please choose an area")
                else -> {
                    val d = store.addDriver(phone, password, resultCode = 201)
                    d.applicant = Store.Applicant(store.nextId().toInt(), listOfNotNull(call.field("utm_source"), call.field("utm_medium"), call.field("utm_campaign")).joinToString("/").ifEmpty { null })
                    d.vehicleType = vehicle
                    d.provinceId = province
                    d.deliveryTypes = call.array("delivery_type").map { it.asString }
                    d.pdpaQuestion2 = call.int("pdpa_question2")
                    d.firstName = ""
                    d.lastName = ""
                    message(200, "Registration complete")
                }
            }
        }
        b.post("signup/update") { call ->
            val d = applicant(store, call.field("username")) ?: return@post message(404, "Applicant not found")
            val vehicle = call.field("vehicleType") ?: d.vehicleType
            val province = call.int("provinceId") ?: d.provinceId
            if (vehicle !in Store.VEHICLES || province !in Store.PROVINCES) return@post message(101, "Please choose an area and a vehicle")
            d.vehicleType = vehicle
            d.provinceId = province
            d.deliveryTypes = call.array("deliveryType").map { it.asString }
            message(200, "success")
        }
        b.get("signup/evidence-info/{username}") { call ->
            val d = applicant(store, call.path["username"]) ?: return@get message(404, "Applicant not found")
            message(200, "success", evidence(d))
        }
        b.get("signup/offline/schedule/{vehicle_type}/{province_id}") { call ->
            val province = call.path["province_id"]?.toIntOrNull() ?: 0
            message(200, "success", (1..3).map { schedule(province * 100 + it) })
        }
        b.post("signup/v2/submit_form/{form}") { call -> submit(store, call.path.getValue("form"), call, online = true) }
        b.post("signup/offline/submit_form/{form}") { call -> submit(store, "offline_" + call.path.getValue("form"), call, online = false) }
        b.post("signup/reset") { call ->
            val d = applicant(store, call.field("username")) ?: return@post message(404, "Applicant not found")
            d.applicant = Store.Applicant(d.applicant!!.evidenceId, d.applicant!!.utm)
            d.resultCode = 201
            message(200, "Your registration was reset")
        }
        b.post("signup/v2/dashboard") { call ->
            val d = applicant(store, call.field("username")) ?: return@post message(404, "Applicant not found")
            message(200, "success", dashboard(d))
        }
        b.post("signup/training/skip") { call ->
            val a = store.drivers.values.mapNotNull { it.applicant }.firstOrNull { it.evidenceId == call.int("evidenceId") }
                ?: return@post message(404, "Registration not found")
            val t = a.trainings.firstOrNull { it.id == call.int("valteroTrainingId") } ?: return@post message(404, "Training not found")
            t.status = "SKIP"
            message(200, "success")
        }
        b.post("signup/activate") { call ->
            val d = applicant(store, call.field("username")) ?: return@post message(404, "Applicant not found")
            val a = d.applicant!!
            if (d.resultCode == 200) return@post message(200, "Already active")
            if (a.evidenceStatus != "APPROVED") return@post message(101, "Your registration has not been approved yet")
            d.valteroId = store.newValteroId()
            d.resultCode = 200
            d.status = 0
            d.titleName = a.text("info", "title_name") ?: a.text("offline_info", "title_name") ?: d.titleName
            d.firstName = a.text("info", "firstname") ?: a.text("offline_info", "firstname") ?: ""
            d.lastName = a.text("info", "lastname") ?: a.text("offline_info", "lastname") ?: ""
            d.citizenId = a.text("info", "citizen_id")
            d.bankName = a.text("bank", "bankName") ?: a.text("offline_other", "bankName")
            d.bankAccount = a.text("bank", "bankAccountNumber") ?: a.text("offline_other", "bankAccountNumber")
            d.showDriverContract = false
            message(200, "Your account is active")
        }

        b.get("provinces") { message(200, "success", listOf("Bangkok", "Nonthaburi", "Pathum Thani", "Samut Prakan", "Chiang Mai", "Khon Kaen")) }
        b.get("banks") { message(200, "success", BANKS) }
        b.get("car/brand") { call -> message(200, "success", BRANDS.getValue(call.query["motorcycle"] == "true").keys.toList()) }
        b.get("car/model") { call ->
            message(200, "success", BRANDS.getValue(call.query["motorcycle"] == "true")[call.query["brand"]] ?: emptyList<String>())
        }
    }

    /** An error envelope when the phone is malformed or already used, else null. */
    private fun checkPhone(store: Store, phone: String?) = when {
        phone == null || !PHONE.matches(phone) -> message(101, "Please enter a 10-digit mobile number starting with 06, 08 or 09")
        store.drivers.containsKey(phone) || store.drivers.values.any { it.mobile == phone } ->
            message(102, "This phone number is already registered")
        else -> null
    }

    private fun applicant(store: Store, username: String?): Store.Driver? = store.drivers[username ?: ""]?.takeIf { it.applicant != null }

    private fun submit(store: Store, form: String, call: Backend.Call, online: Boolean): Any {
        val d = applicant(store, call.field("username")) ?: return message(404, "Applicant not found")
        val a = d.applicant!!
        FORM_IMAGES[form]?.forEach { key ->
            val v = call.json.get(key)
            if (v == null || v.isJsonNull || (v.isJsonPrimitive && v.asString.isEmpty()) || (v.isJsonArray && v.asJsonArray.size() == 0))
                return message(101, "Please add the photo")
        }
        when (form) {
            "info" -> {
                val id = call.field("citizen_id") ?: ""
                if (!Store.validCitizenId(id)) return message(100, "The ID card number is not valid")
                if (store.drivers.values.any { it !== d && (it.citizenId == id || it.applicant?.text("info", "citizen_id") == id) })
                    return message(100, "This ID card number is already registered")
                a.registrationOnline = true
                if (a.evidenceStatus == "NEW") a.evidenceStatus = "PREPARE"
            }
            "offline_info" -> {
                val scheduleId = call.int("schedule_id") ?: 0
                if (scheduleId / 100 !in Store.PROVINCES || scheduleId % 100 !in 1..3) return message(101, "Please choose a training date")
                a.registrationOnline = false
                a.scheduleId = scheduleId
                a.evidenceStatus = "AWAIT_APPROVE_OFFLINE"
            }
            "id_card_vehicle_owner" -> if (call.bool("is_owner") == false && call.field("image_url").isNullOrEmpty())
                return message(101, "Please add the owner's ID card")
            "criminal_record" -> if (call.array("criminalRecordImages").size() == 0 &&
                (call.field("criminalFatherName").isNullOrEmpty() || call.field("criminalMotherName").isNullOrEmpty()))
                return message(101, "Please add the record or the names of your parents")
        }
        a.forms[form] = call.json.deepCopy()
        FORM_DOCS[form]?.let { doc ->
            a.docs[doc] = 2
            a.rejectReasons.remove(doc)
        }
        if (form == "ref_person") {
            if (a.evidenceStatus in listOf("NEW", "PREPARE", "AWAIT_APPROVE_OFFLINE")) a.evidenceStatus = "AWAIT_APPROVE"
            d.resultCode = 202
        }
        if (a.evidenceStatus == "RESEND" && a.docs.values.none { it == 0 }) a.evidenceStatus = "AWAIT_APPROVE_AFTER"
        return message(200, "success")
    }

    /** An offline training date; the id holds the province (id / 100) and the day from today (id % 100). */
    private fun schedule(id: Int): Map<String, Any?> {
        val day = LocalDate.now().plusDays((id % 100).toLong())
        return mapOf(
            "id" to id, "address" to "Driver centre ${Store.PROVINCES[id / 100] ?: ""}",
            "addressDetail" to "100 Rama IV Rd, 2nd floor", "latitude" to 13.7300, "longitude" to 100.5350, "seat" to 20,
            "startDateTime" to plain(day.atTime(9, 0)), "endDateTime" to plain(day.atTime(16, 0)),
        )
    }

    private fun isoDate(s: String?): String? = s?.takeIf { runCatching { LocalDate.parse(it) }.isSuccess }

    /** What the applicant has sent, as model Evidence reads it. */
    private fun evidence(d: Store.Driver): Map<String, Any?> {
        val a = d.applicant!!
        val state = if (!a.forms.containsKey("info")) "USER_INFO"
        else a.docs.entries.firstOrNull { it.value == 0 }?.key ?: "DRIVER_SIGNATURE"
        val schedule = a.scheduleId?.let { schedule(it) }
        fun t(vararg keys: Pair<String, String>) = keys.firstNotNullOfOrNull { a.text(it.first, it.second) }
        return linkedMapOf(
            "state" to state,
            "evidenceStatus" to a.evidenceStatus,
            "registrationOnline" to a.registrationOnline,
            "offlineSchedules" to schedule,
            "vehicleType" to d.vehicleType,
            "vehicleTypeName" to (Store.VEHICLES[d.vehicleType] ?: d.vehicleType),
            "provinceId" to d.provinceId,
            "provinceNameRegister" to Store.PROVINCES[d.provinceId],
            "pdpaQuestion2" to d.pdpaQuestion2,
            "appointmentDateTime" to schedule?.get("startDateTime"),
            "showWelcomeBack" to false,
            "promoUrlV2" to null,
            "promoSignup" to null,
            "powerOfAttorneyUrl" to "http://127.0.0.1/documents/power-of-attorney.pdf",
            "titleName" to t("info" to "title_name", "offline_info" to "title_name"),
            "firstName" to t("info" to "firstname", "offline_info" to "firstname"),
            "lastName" to t("info" to "lastname", "offline_info" to "lastname"),
            "firstNameEn" to t("info" to "firstname_en"),
            "lastNameEn" to t("info" to "lastname_en"),
            "birthDate" to isoDate(t("info" to "birth_date")),
            "citizenId" to t("info" to "citizen_id"),
            "cardAddress" to t("id_card" to "address"),
            "cardSubDistrict" to t("id_card" to "sub_district"),
            "cardDistrict" to t("id_card" to "district"),
            "cardProvince" to t("id_card" to "province"),
            "cardZipcode" to t("id_card" to "zipcode"),
            "driverLicenseExpire" to isoDate(t("driver_license" to "expiryDate", "offline_other" to "expiryDate")),
            "vehicleBrand" to t("vehicle_registration_book" to "brand", "offline_other" to "vehicleBrand"),
            "vehicleModel" to t("vehicle_registration_book" to "model", "offline_other" to "vehicleModel"),
            "vehiclePlateNo" to t("vehicle_registration_book" to "plateNo", "ref_person" to "vehiclePlateNo", "offline_other" to "plateNo"),
            "vehiclePlateProvince" to t("vehicle_registration_book" to "plateProvince", "ref_person" to "vehiclePlateProvince", "offline_other" to "plateProvince"),
            "vehicleColor" to t("vehicle_registration_book" to "color", "offline_other" to "vehicleColor"),
            "vehicleColor2" to t("vehicle_registration_book" to "color2", "offline_other" to "vehicleColor2"),
            "vehicleRegistrationDate" to isoDate(t("vehicle_registration_book" to "vehicleRegistrationDate", "offline_other" to "vehicleRegistrationDate")),
            "bankName" to t("bank" to "bankName", "offline_other" to "bankName"),
            "bankAccountNumber" to t("bank" to "bankAccountNumber", "offline_other" to "bankAccountNumber"),
            "emergencyFirstName" to t("ref_person" to "emergencyFullName"),
            "emergencyPhone" to t("ref_person" to "emergencyPhone"),
            "emergencyRelationship" to t("ref_person" to "emergencyRelationship"),
            "referralValteroId" to t("ref_person" to "referralValteroId", "offline_info" to "valtero_id"),
        )
    }

    /** The registration dashboard (model ResDashboard) from what was stored. */
    private fun dashboard(d: Store.Driver): Map<String, Any?> {
        val a = d.applicant!!
        val first = a.text("info", "firstname") ?: a.text("offline_info", "firstname") ?: ""
        val last = a.text("info", "lastname") ?: a.text("offline_info", "lastname") ?: ""
        return linkedMapOf(
            "evidenceId" to a.evidenceId,
            "evidenceStatus" to a.evidenceStatus,
            "documents" to a.docs.map { (type, status) ->
                mapOf("type" to type, "status" to status, "rejectReason" to a.rejectReasons[type], "remark" to null)
            },
            "trainings" to a.trainings.map {
                mapOf("id" to it.id, "name" to it.name, "url" to it.url, "status" to it.status, "deliveryType" to null)
            },
            "evidenceRemark" to a.remark,
            "registrationOnline" to a.registrationOnline,
            "openExam" to a.docs.values.none { it == 0 },
            "fullName" to "$first $last".trim(),
            "vehicleType" to d.vehicleType,
            "provinceSignupName" to Store.PROVINCES[d.provinceId],
            "appointmentDateTime" to a.scheduleId?.let { schedule(it)["startDateTime"] },
            "pdpaQuestion2" to (d.pdpaQuestion2 ?: 0),
            "dayLeftExpire" to null,
            "promoSignup" to null,
            "openBoxUrl" to null,
            "openBoxText" to null,
        )
    }
}
