package com.valtero.stub

/*
 * The backend stand-in's memory (see Backend.kt): drivers and applicants, jobs with their points,
 * wallets, rounds, shifts, news, payments and what the app submits. The route files read and
 * change it; every request is served while holding the Store's lock. Tests may call seedDemo(),
 * approve(), markEcodPaid(), markRobinhoodPaid(), lastOtp … or build their own state.
 */

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class Store {
    val drivers = ConcurrentHashMap<String, Driver>()
    val jobs = LinkedHashMap<String, Job>()
    val news = mutableListOf<News>()
    val shifts = mutableListOf<Shift>()
    val rounds = mutableListOf<Round>()
    val autoReservations = mutableListOf<AutoReservation>()
    val tickets = mutableListOf<Ticket>()
    /** e-COD (gbprime) and extra-payment (robinhood) QR payments, by reference. */
    val payments = LinkedHashMap<String, Payment>()
    /** Demand level 0..3 per district and hour, for the heat map. */
    val heat = LinkedHashMap<String, IntArray>()
    val heatColors = listOf("#FFF3B0", "#FFC36B", "#FF7F50", "#E0312B")
    /** forgot_account, change_device and covid19 requests, in order. */
    val requests = mutableListOf<Map<String, Any?>>()
    val otps = HashMap<String, Otp>()
    private val seq = AtomicInteger(1000)

    /** The last OTP made by otp/regen, for a test to type in. */
    @Volatile
    var lastOtp: String? = null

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

    fun nextId(prefix: String = ""): String = prefix + seq.incrementAndGet()

    fun addDriver(username: String, password: String, resultCode: Int = 200, status: Int = 0): Driver {
        val id = if (resultCode == 200) newValteroId() else ""
        val d = Driver(username, password, id, resultCode, status)
        d.mobile = username
        drivers[username] = d
        return d
    }

    fun newValteroId(): String = "V" + (100000 + drivers.values.count { it.valteroId.isNotEmpty() })

    fun byId(valteroId: String?): Driver? =
        if (valteroId.isNullOrEmpty()) null else drivers.values.firstOrNull { it.valteroId == valteroId }

    fun byToken(valteroId: String, token: String?): Driver? =
        byId(valteroId)?.takeIf { token != null && it.token == token }

    // ---- switches for tests ----

    /** The admin approves an applicant's documents and training: the dashboard shows "approved". */
    fun approve(username: String) = synchronized(this) {
        val a = drivers.getValue(username).applicant!!
        a.evidenceStatus = "APPROVED"
        DOCUMENTS.forEach { a.docs[it] = 1 }
        a.rejectReasons.clear()
        a.trainings.forEach { it.status = "PASS" }
    }

    /** The admin rejects an applicant, or (with documents) asks to send those documents again. */
    fun reject(username: String, remark: String, vararg documents: String) = synchronized(this) {
        val a = drivers.getValue(username).applicant!!
        a.remark = remark
        if (documents.isEmpty()) a.evidenceStatus = "REJECTED"
        else {
            a.evidenceStatus = "RESEND"
            documents.forEach { a.docs[it] = 0; a.rejectReasons[it] = remark }
        }
    }

    /** The customer pays the e-COD of a point (QR made by gbprime/gen_qr_code). */
    fun markEcodPaid(refNo: String) = synchronized(this) {
        val p = payments.getValue(refNo)
        p.paid = true
        jobs[p.jobId]?.tasks?.firstOrNull { it.jobDetailId == p.jobDetailId }?.let {
            it.ecodStatus = 3
            it.ecodPaidTime = LocalDateTime.now()
        }
    }

    /** The customer pays the extra amount of a job (QR made by robinhood/gen_qr_code). */
    fun markRobinhoodPaid(ref3: String) = synchronized(this) {
        val p = payments.getValue(ref3)
        p.paid = true
        jobs[p.jobId]?.extraPaid = true
    }

    /** Offers a job to every driver (it shows in their new list). */
    fun addJob(job: Job): Job = synchronized(this) { job.also { jobs[it.id] = it } }

    // ---- the driver's money ----

    fun transfer(d: Driver, name: String, adjustDeposit: Double, adjustPayDriver: Double, missionId: String? = null) {
        d.deposit += adjustDeposit
        d.payDriver += adjustPayDriver
        d.transactions += Transaction(nextId("T"), LocalDateTime.now(), name, adjustDeposit, adjustPayDriver, d.deposit, d.payDriver, missionId)
    }

    /**
     * A finished job pays the driver: a credit job adds price + bonus to pay-driver; for a cash job
     * the driver kept the customer's cash and the service fee (net price − price) leaves the deposit.
     */
    fun settle(d: Driver, job: Job) {
        if (job.isCash) transfer(d, "Service fee ${job.id}", -(job.netPrice - job.price), job.bonus, job.id)
        else transfer(d, "Job income ${job.id}", 0.0, job.price + job.bonus, job.id)
    }

    // ---- demo data ----

    /** One approved driver (0812345678 / 123456) with new jobs, a finished job, news, zones, rounds … */
    fun seedDemo(): Driver = synchronized(this) {
        val d = drivers["0812345678"] ?: addDriver("0812345678", "123456")
        d.citizenId = withCheckDigit("110170023070")
        d.bankName = "Kasikornbank"
        d.bankAccount = "1234567890"
        d.payDriver = 1500.0
        d.deposit = 800.0
        d.ratingCounts = intArrayOf(1, 2, 5, 20, 72)
        d.chatUnread = 2
        val today = LocalDate.now()
        val now = LocalDateTime.now().withSecond(0).withNano(0)

        addJob(Job(nextId("J"), "Siam Noodle House", now.plusHours(1), "cash", "1", 85.0, 120.0).apply {
            jobOptions += "1" to "Food"
            tasks += Task(id + "-1", nextId("D"), "S", "Siam Noodle House", "12 Rama I Rd, Pathum Wan", 13.7456, 100.5340, "Khun Malee", "0891112222")
            tasks += Task(id + "-2", nextId("D"), "E", "Condo Lumpini", "99 Witthayu Rd, Lumphini", 13.7380, 100.5480, "Khun Arthit", "0893334444").apply { ecod = 250.0; cashFee = "Y" }
        })
        addJob(Job(nextId("J"), "Bangkok Books", now.plusHours(3), "credit", "2", 140.0, 180.0).apply {
            bonus = 20.0
            jobOptions += "2" to "Parcel"
            extraServices += listOf("Return trip", "Extra waiting")
            tasks += Task(id + "-1", nextId("D"), "S", "Bangkok Books", "5 Silom Rd, Bang Rak", 13.7290, 100.5340, "Khun Somsak", "0895556666")
            tasks += Task(id + "-2", nextId("D"), "E", "Office Sathorn", "44 Sathon Tai Rd, Sathon", 13.7190, 100.5290, "Khun Nida", "0897778888").apply {
                parcels += Parcel("PKG-0001", "Box of books")
                parcels += Parcel("PKG-0002", "Envelope")
            }
        })
        addJob(Job(nextId("J"), "Green Market (full day)", now.plusDays(1).withHour(8).withMinute(0), "promptpay", "4", 600.0, 750.0).apply {
            objectType = "4"
            diffNetPrice = 150.0
            tasks += Task(id + "-1", nextId("D"), "S", "Green Market", "1 Phahonyothin Rd, Chatuchak", 13.8000, 100.5530, "Khun Porn", "0811212121")
        })
        // One job finished yesterday, so history, report and wallet have a line.
        val done = addJob(Job(nextId("J"), "Coffee Corner", now.minusDays(1), "credit", "1", 70.0, 95.0).apply {
            tasks += Task(id + "-1", nextId("D"), "S", "Coffee Corner", "8 Phaya Thai Rd", 13.7600, 100.5320, "Khun Lek", "0822222222")
            tasks += Task(id + "-2", nextId("D"), "E", "Ari Apartment", "20 Phahonyothin Soi 7", 13.7790, 100.5440, "Khun Jane", "0833333333")
            tasks.forEach { it.actualArriveTime = now.minusDays(1); it.actualCompleteTime = now.minusDays(1) }
            status = 5
            valteroId = d.valteroId
            completedAt = now.minusDays(1)
        })
        settle(d, done)

        news += News(nextId("N"), "news", "Welcome to the new app", "Jobs, wallet and auto-accept are now in one place.", null, now.minusDays(2), null)
        news += News(nextId("N"), "promotion", "Weekend bonus", "Finish 10 jobs this weekend and get 100 baht.", "http://127.0.0.1/promo/weekend", now.minusDays(1), null)

        val area = listOf(listOf(100.52, 13.73), listOf(100.55, 13.73), listOf(100.55, 13.76), listOf(100.52, 13.76), listOf(100.52, 13.73))
        shifts += Shift(1, "Z1", "Silom morning", LocalTime.of(8, 0), LocalTime.of(12, 0), parcel = true, area = area, promotion = "20 baht per job bonus")
        shifts += Shift(2, "Z1", "Silom lunch", LocalTime.of(11, 0), LocalTime.of(14, 0), food = true, area = area)
        shifts += Shift(3, "Z2", "Sukhumvit evening", LocalTime.of(17, 0), LocalTime.of(21, 0), food = true, box = true, area = area, condition = "Food box required")

        rounds += Round(nextId().toInt(), "Siam Paragon", "Gate 3", 5, 1, now.plusHours(3), now.plusHours(6), 13.7462, 100.5347, 300, "Stay near gate 3 while searching.")
        rounds += Round(nextId().toInt(), "Central World", null, 4, 4, today.plusDays(1).atTime(11, 0), today.plusDays(1).atTime(14, 0), 13.7466, 100.5393, 300, null)
        rounds += Round(nextId().toInt(), "Pizza Silom", "Front door", 3, 0, today.plusDays(1).atTime(17, 0), today.plusDays(1).atTime(21, 0), 13.7290, 100.5330, 200, null, pizzaHut = true)

        listOf("Pathum Wan", "Bang Rak", "Sathon", "Ratchathewi", "Phaya Thai", "Din Daeng", "Huai Khwang", "Chatuchak", "Khlong Toei", "Watthana")
            .forEachIndexed { i, district ->
                heat[district] = IntArray(24) { h ->
                    val rush = if (h in 11..13 || h in 17..20) 2 else if (h in 7..22) 1 else 0
                    minOf(3, rush + (i + h) % 2)
                }
            }

        d.fullTimeTasks += FullTimeTask(today.atTime(9, 0), today.atTime(12, 0), "Check in at Silom hub", "Scan the hub QR on arrival", 13.7290, 100.5340)
        d.fullTimeTasks += FullTimeTask(today.plusDays(2).atTime(13, 0), today.plusDays(2).atTime(17, 0), "Deliveries Bang Rak", "Afternoon route", 13.7260, 100.5230)
        d
    }

    // ---- state classes ----

    class Driver(
        val username: String,
        var password: String,
        var valteroId: String,
        /** 200 driver, 201 sign-up not finished (KYC), 202 registered and waiting (dashboard). */
        var resultCode: Int,
        /** -2 banned, 0 offline, 1 on service. */
        var status: Int,
    ) {
        var token: String? = null
        var titleName = "Mr."
        var firstName = "Somchai"
        var lastName = "Jaidee"
        var mobile = "0812345678"
        var citizenId: String? = null
        var bankName: String? = null
        var bankAccount: String? = null
        var vehicleType = "Motorcycle"
        var provinceId = 1
        var deliveryTypes = listOf("1", "2")
        var showPdpa = false
        var showDriverContract = false
        var pdpaQuestion2: Int? = 1
        var promptPayId: String? = null
        var online = false
        var lastPosition: Pair<Double, Double>? = null
        /** Boxes and job kinds the driver can take (model Attribute). */
        val attr = linkedMapOf<String, Any>(
            "box1" to false, "box2" to false, "box3" to false, "box4" to false, "cod" to true,
            "codLimit" to 3000.0, "deliveryType" to true, "doc" to true, "food" to true, "level" to 1,
            "parcelBig" to true, "parcelSmall" to true, "promptPay" to false, "hiStatus" to 0,
        )
        var payDriver = 0.0
        var deposit = 0.0
        /** -1 = auto-transfer off. */
        var autoTransferMin = -1
        val transactions = mutableListOf<Transaction>()
        val settings = linkedMapOf(
            "say_hi" to Setting("Send a greeting after accepting a job", true),
            "sound_new_job" to Setting("Sound for new jobs", true),
            "show_far_jobs" to Setting("Show jobs farther than 10 km", false),
        )
        var ratingCounts = IntArray(5)
        var reservationFailAttempts = 0
        var temporaryBanTime: LocalDateTime? = null
        var installedApps: List<String> = emptyList()
        /** Reserved shifts as "yyyy-MM-dd|shiftId". */
        val shiftReservations = linkedSetOf<String>()
        var chatUnread = 0
        /** The promotions of the main screen's carousel (model DriverPromotion). */
        val promotions = mutableListOf<Promotion>()
        val fullTimeTasks = mutableListOf<FullTimeTask>()
        /** The sign-up record; null for drivers added directly. */
        var applicant: Applicant? = null

        fun newToken(): String = UUID.randomUUID().toString().also { token = it }
        val isMotorcycle get() = vehicleType == "Motorcycle"
        val minDeposit get() = if (isMotorcycle) 200 else 500
    }

    class Setting(val text: String, var value: Boolean)

    /** A promotion: a web page ([url]), or a description with its dates; [public] for every driver. */
    class Promotion(val desc: String, val url: String?, val start: LocalDateTime, val end: LocalDateTime, val public: Boolean)

    /** What an applicant sent during sign-up and KYC (the evidence). */
    class Applicant(val evidenceId: Int, var utm: String?) {
        /** NEW, PREPARE, AWAIT_APPROVE, AWAIT_APPROVE_OFFLINE, APPROVED, REJECTED, RESEND … */
        var evidenceStatus = "NEW"
        var registrationOnline = true
        /** The request bodies of the submit_form endpoints, by form name (info, id_card, bank …). */
        val forms = LinkedHashMap<String, JsonObject>()
        /** Document (KYCPages name) → 0 not sent, 2 sent, 1 approved. */
        val docs = LinkedHashMap<String, Int>().apply { DOCUMENTS.forEach { put(it, 0) } }
        val rejectReasons = HashMap<String, String>()
        var remark = ""
        var scheduleId: Int? = null
        val trainings = mutableListOf(
            Training(1, "Online training", "http://127.0.0.1/training/1", "NEW"),
            Training(2, "Driver exam", "http://127.0.0.1/training/2", "NEW"),
        )

        fun text(form: String, key: String): String? =
            forms[form]?.get(key)?.takeUnless { it is JsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    }

    class Training(val id: Int, val name: String, val url: String, var status: String)

    class Otp(val code: String, val ref: String, var verified: Boolean = false)

    class Job(
        val id: String,
        var name: String,
        var date: LocalDateTime,
        /** cash, promptpay or credit. */
        var paymentType: String,
        /** 1 express, 2 same day, 3 next day, 4 full day. */
        var deliveryType: String,
        /** Paid to the driver. */
        var price: Double,
        /** Paid by the customer. */
        var netPrice: Double,
    ) {
        /** 1 new, 3 accepted, 4 started, 5 completed, 6 waiting for admin, 0 cancelled. */
        var status = 1
        var valteroId: String? = null
        var vehicleType = "Motorcycle"
        var bonus = 0.0
        var remark: String? = null
        var objectType = ""
        var fixedDriverLevel = ""
        var merchantConfirm = 0
        var createdBy = "merchant"
        var createdPhone: String? = "021234567"
        var createdPhoneRequired = false
        var requestBox = false
        var diffNetPrice = 0.0
        val jobOptions = mutableListOf<Pair<String, String>>()
        /** The extra services the customer may add or remove (edit job). */
        val extraServices = mutableListOf<String>()
        val confirmQuestions = mutableListOf("Did you check the pick-up time?" to "check_time")
        val tasks = mutableListOf<Task>()
        val ignoredBy = mutableSetOf<String>()
        var reserve: MissionReserve? = null
        var ticketPending = false
        var extraPaid = false
        var rating: Int? = null
        var ratingRemark: String? = null
        var completedAt: LocalDateTime? = null

        val isCash get() = paymentType.equals("cash", true)
        val distance get() = tasks.zipWithNext { a, b -> km(a.latitude, a.longitude, b.latitude, b.longitude) }.sum()
    }

    class Task(
        val id: String,
        val jobDetailId: String,
        /** S = start point, E = end point. */
        val type: String,
        val addressName: String,
        val addressDetail: String,
        val latitude: Double,
        val longitude: Double,
        val contactName: String?,
        val contactPhone: String?,
    ) {
        var remark: String? = null
        var cashFee = "N"
        var ecod: Double? = null
        /** 0 cancel, 1 new, 2 QR made, 3 paid, 4 failed. */
        var ecodStatus = 1
        var ecodPaidTime: LocalDateTime? = null
        var actualArriveTime: LocalDateTime? = null
        var actualCompleteTime: LocalDateTime? = null
        var phoneCallTime: LocalDateTime? = null
        val parcels = mutableListOf<Parcel>()
    }

    class Parcel(val qrCode: String, val description: String?) {
        /** 0 not scanned, 1 scanned. */
        var status = 0
        var updated: LocalDateTime? = null
    }

    class MissionReserve(val id: String, val valteroId: String, val expires: LocalDateTime)

    class Transaction(
        val id: String, val time: LocalDateTime, val name: String, val adjustDeposit: Double,
        val adjustPayDriver: Double, val afterDeposit: Double, val afterPayDriver: Double, val missionId: String?,
    )

    class News(
        val id: String, val type: String, val heading: String, val content: String, val url: String?,
        val start: LocalDateTime, val thumbnailUrl: String?,
    ) {
        val readBy = mutableSetOf<String>()
    }

    class Shift(
        val id: Int, val zoneId: String, val name: String, val start: LocalTime, val end: LocalTime,
        val food: Boolean = false, val parcel: Boolean = false, val box: Boolean = false,
        /** Polygon points as [longitude, latitude]. */
        val area: List<List<Double>> = emptyList(),
        val promotion: String? = null, val condition: String? = null,
    )

    /** An auto-accept round drivers reserve a seat in. */
    class Round(
        val id: Int, val locationName: String, val checkInName: String?, val maxSeat: Int, var seat: Int,
        val start: LocalDateTime, val end: LocalDateTime, val latitude: Double, val longitude: Double,
        val radius: Int, val info: String?, val pizzaHut: Boolean = false,
    )

    class AutoReservation(val id: Int, val roundId: Int, val valteroId: String) {
        /** 0 waiting, 1 searching. */
        var status = 0
        var lastStart: LocalDateTime? = null
    }

    class Ticket(val id: String, val missionId: String?, val valteroId: String?, val issueCategory: String?,
                 val bodies: List<Pair<String?, String?>>, val images: Int, val body: JsonObject)

    class Payment(val ref: String, val kind: String, val jobId: String, val jobDetailId: String?, val amount: Double) {
        var paid = false
        var notPaid = false
    }

    class FullTimeTask(val start: LocalDateTime, val end: LocalDateTime, val title: String, val desc: String,
                       val lat: Double, val lng: Double)

    companion object {
        /** The KYC documents (KYCPages names) an applicant sends, in page order. */
        val DOCUMENTS = listOf(
            "ID_CARD_SELFIE", "ID_CARD", "PROFILE_PICTURE", "DRIVER_LICENSE", "VEHICLE_PLATE",
            "VEHICLE_OWNER_ID_CARD", "VEHICLE_REGISTRATION", "BOOK_BANK", "CRIMINAL_RECORD", "DRIVER_SIGNATURE",
        )
        val DELIVERY_TYPES = linkedMapOf("1" to "Express", "2" to "Same day", "3" to "Next day", "4" to "Full day")
        val VEHICLES = linkedMapOf("Motorcycle" to "Motorcycle", "Sedan" to "Sedan", "PickupTruck" to "Pickup truck", "BoxTruck" to "Box truck")
        val PROVINCES = linkedMapOf(1 to "Bangkok", 2 to "Nonthaburi", 3 to "Samut Prakan")

        /** Thai national id check: 13 digits, the last one a mod-11 check digit. */
        fun validCitizenId(id: String): Boolean =
            id.length == 13 && id.all { it.isDigit() } && withCheckDigit(id.substring(0, 12)) == id

        fun withCheckDigit(first12: String): String {
            val sum = first12.mapIndexed { i, c -> (c - '0') * (13 - i) }.sum()
            return first12 + (11 - sum % 11) % 10
        }

        fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = 6371.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = Math.sin(dLat / 2).let { it * it } +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
            return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0
        }
    }
}
