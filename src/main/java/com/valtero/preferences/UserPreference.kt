/*
 * Keeps the signed-in User as a Gson JSON string under the USER key and mirrors it in a
 * process-wide in-memory cache. Most updaters load a copy of the user, change it and hand it to
 * save, which converts server-relative times to the device clock before writing both storage and
 * cache. Separately, two JSON lists of auto-accept schedules record which warning dialogs were
 * shown, and expired entries are pruned on every read.
 */
package com.valtero.preferences

import android.content.Context
import com.google.gson.Gson
import com.valtero.model.AutoAcceptSchedule
import com.valtero.model.ResCancelReserveMission
import com.valtero.model.ResReserveMission
import com.valtero.model.User
import com.valtero.model.Zone
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit.SECONDS

class UserPreference(context: Context) : BasePreference(context, "user") {

    private var user by StringPreference(prefs, USER)

    private val gson by lazy { Gson() }

    override fun clear() {
        super.clear()
        // Required because load checks the cache first; without this it would keep returning the
        // old user after storage is cleared.
        cache = null
    }

    /**
     * With updateStatus true, a negative cached status overrides the incoming one, e.g. cached -2
     * and incoming 1 saves -2.
     */
    fun save(user: User, updateStatus: Boolean = false) {
        if (updateStatus) {
            cache?.let {
                if(it.status < 0) {
                    user.status = it.status

                }
            }
        }
        val newUser: User
        if (user.serverTime != null) {
            // Positive when the device clock is ahead of the server: server 10:00:00 and device
            // 10:00:30 give 30, so a nextAcceptTime of 10:05:00 becomes 10:05:30.
            val seconds = user.serverTime!!.until(LocalDateTime.now(), SECONDS)
            // shift the times by the server offset once, then drop the server time so it isn't applied again
            newUser = user.copy(
                nextAcceptTime = user.nextAcceptTime?.plusSeconds(seconds),
                temporaryBanTime = user.temporaryBanTime?.plusSeconds(seconds),
                serverTime = null
            )
        } else {
            newUser = user
        }
        this.user = gson.toJson(newUser)
        // The cache holds this instance itself; load hands out copies of it.
        cache = newUser
    }

    fun setPenaltyReserveMission(item: ResCancelReserveMission) {
        if (item.serverTime != null) {
            load()?.let { user ->
                val seconds = item.serverTime.until(LocalDateTime.now(), SECONDS)
                // A null time in the response clears the field. The loaded user has no serverTime
                // because save nulls it, so save does not shift these times again.
                val updatedUser = user.copy(
                    status = if (item.driverStatus < 0) item.driverStatus
                    else user.status,
                    nextAcceptTime = item.nextAcceptTime?.plusSeconds(seconds),
                    temporaryBanTime = item.temporaryBanTime?.plusSeconds(seconds),
                    reservationFailAttempts = item.reservationFailAttempts
                )
                // Passing true keeps an already negative cached status.
                save(updatedUser, true)
            }
        }
    }

    /**
     * Same as the ResCancelReserveMission overload, for a reserve response.
     */
    fun setPenaltyReserveMission(item: ResReserveMission) {
        if (item.serverTime != null) {
            load()?.let { user ->
                val seconds = item.serverTime.until(LocalDateTime.now(), SECONDS)
                val updatedUser = user.copy(
                    status = if (item.driverStatus < 0) item.driverStatus
                    else user.status,
                    nextAcceptTime = item.nextAcceptTime?.plusSeconds(seconds),
                    temporaryBanTime = item.temporaryBanTime?.plusSeconds(seconds),
                    reservationFailAttempts = item.reservationFailAttempts
                )
                save(updatedUser, true)
            }
        }
    }

    fun load(): User? {
        // The copy is shallow, so only top-level field changes stay off the cache until save.
        cache?.let {
            //clone value
            return it.copy()
        }

        // A null or blank stored string means no user, and the cache stays null.
        return if (!user.isNullOrBlank()) {
            val cloneUser = gson.fromJson(user, User::class.java)
            cache = cloneUser
            //clone value
            cache!!.copy()
        } else null
    }

    fun forceLoad(): User {
        // Throws NullPointerException when no user is stored.
        return load()!!
    }

    fun updateStatus(status: Int) {
        load()?.let { user ->
            user.status = status
            // Because of the negative-status rule in save, updateStatus(2) still saves -1 when the
            // cached status is -1.
            save(user, true)
        }
    }

    fun addZone(zone: Zone) {
        var user = load()
        user?.zones?.add(zone)
        user?.let { save(it) }
    }

    fun removeZone(shiftId: Int) {
        var user = load()
        // Keeps the zones with other shift ids, e.g. shift ids [1, 2, 1] with removeZone(1) leave
        // [2]; the same list is then refilled.
        val lst = user?.zones?.asSequence()?.filter { it.shiftId != shiftId }?.toMutableList()
        user?.zones?.apply {
            clear()
            if (lst != null) {
                addAll(lst)
            }
        }
        user?.let { save(it) }
    }

    /**
     * Only the first schedule with this id is changed; with no match the user is saved unchanged.
     */
    fun updateAutoAcceptSchedule(id: Int, startDateTime: LocalDateTime, endDateTime: LocalDateTime) {
        var user = load()
        user?.autoAcceptSchedule?.also { list ->
            list.firstOrNull { it.id == id }?.also {
                it.startDateTime = startDateTime
                it.endDateTime = endDateTime
            }
        }
        user?.let { save(it) }
    }

    fun removeAutoAcceptSchedule() {
        var user = load()
        val now = LocalDateTime.now()
        // Both bounds are exclusive, so a schedule starting exactly now is kept.
        user?.autoAcceptSchedule?.removeIf {
            now.isAfter(it.startDateTime) && now.isBefore(it.endDateTime)
        }

        user?.let { save(it) }
    }

    fun reservedAutoAccept(id: Int, acId: Int, startDateTime: LocalDateTime, endDateTime: LocalDateTime) {
        var user = load()
        // Dropping any entry that shares the id or the acId makes the new entry replace it rather
        // than sit beside it.
        user?.autoAcceptSchedule?.removeIf {
            (it.id == id) || (it.acId == acId)
        }
        user?.autoAcceptSchedule?.add(AutoAcceptSchedule(id, acId, startDateTime, endDateTime))
        user?.let { save(it) }
    }

    /**
     * Each filter runs only when its argument is non-null; with both null the user is just saved
     * again.
     */
    fun cancelAutoAcceptSchedule(acId: Int? = null, autoAcceptId: Int? = null) {
        var user = load()
        acId?.also {
            user?.autoAcceptSchedule?.removeIf {
                it.acId == acId
            }
        }

        autoAcceptId?.also {
            user?.autoAcceptSchedule?.removeIf {
                it.id == autoAcceptId
            }
        }

        user?.let { save(it) }
    }

    /**
     * JSON arrays of AutoAcceptSchedule, one per dialog kind.
     */
    private var readAutoAcceptDialog by StringPreference(prefs, AUTO_ACCEPT_WARRING_DIALOG)
    private var readAutoAcceptDialogFirst by StringPreference(prefs, AUTO_ACCEPT_WARRING_DIALOG_FIRST)

    fun setIdReadAutoAcceptDialog(schedule: AutoAcceptSchedule) {
        // Starting from the pruned list means each write also drops expired entries from storage;
        // duplicates are not checked.
        var list = getIdReadAutoAcceptDialog()
        list.add(schedule)
        readAutoAcceptDialog = gson.toJson(list)
    }

    fun getIdReadAutoAcceptDialog(): MutableList<AutoAcceptSchedule> {

        val autoAcceptNotify = try {
            gson.fromJson(readAutoAcceptDialog, Array<AutoAcceptSchedule>::class.java).toMutableList()
        } catch (e: NullPointerException) {
            mutableListOf<AutoAcceptSchedule>()
        }
        // drop entries whose end time has passed
        val cDate = LocalDateTime.now()
        // An entry ending at or before now is dropped, e.g. end 12:00 at now 12:00 is removed.
        autoAcceptNotify.removeAll { cDate.isAfter(it.endDateTime) || cDate.isEqual(it.endDateTime) }
        return autoAcceptNotify
    }

    // for first time confirm notify bef auto accept
    fun setIdReadAutoAcceptDialogFirst(schedule: AutoAcceptSchedule) {
        // Same append-after-prune as setIdReadAutoAcceptDialog, on the separate key.
        var list = getIdReadAutoAcceptDialogFirst()
        list.add(schedule)
        readAutoAcceptDialogFirst = gson.toJson(list)
    }

    //for first time
    fun getIdReadAutoAcceptDialogFirst(): MutableList<AutoAcceptSchedule> {
        val autoAcceptNotify = try {
            gson.fromJson(readAutoAcceptDialogFirst, Array<AutoAcceptSchedule>::class.java).toMutableList()
        } catch (e: NullPointerException) {
            mutableListOf<AutoAcceptSchedule>()
        }

        // drop entries whose end time has passed
        val cDate = LocalDateTime.now()
        // Same pruning rule as getIdReadAutoAcceptDialog.
        autoAcceptNotify.removeAll { cDate.isAfter(it.endDateTime) || cDate.isEqual(it.endDateTime) }

        return autoAcceptNotify

    }

    fun clearPenaltyReserveMission() {
        load()?.let { user ->
            val item = user.copy(
                nextAcceptTime = null,
                reservationFailAttempts = 0
            )
            save(item, true)
        }
    }

    fun setAutoTransferMin(min: Int) {
        var user = load()?.apply {
            autoTransferMin = min
        } ?: return
        // Writes directly instead of calling save, so no negative-status rule or time shift
        // applies.
        this.user = gson.toJson(user)
        cache = user
    }

    companion object {
        /**
         * Lives in the companion object, so every UserPreference instance in the process shares it
         * and sees the others' saves.
         */
        private var cache: User? = null

        const val USER = "USER"
        const val AUTO_ACCEPT_WARRING_DIALOG = "AUTO_ACCEPT_WARRING_DIALOG"
        const val AUTO_ACCEPT_WARRING_DIALOG_FIRST = "AUTO_ACCEPT_WARRING_DIALOG_FIRST"
    }
}
