/*
 * Maps MissionNewListItemEntity rows to and from the missionNewListItem table through Room's
 * suspending connection API. Every method prepares its SQL, binds arguments in placeholder order,
 * steps the statement inside performSuspending and closes it in a finally block. Writes run in
 * read-write transactions and return the count from getTotalChangedRows, while findMissionStatus
 * runs read-only and builds one entity per row. The IN-list queries build their SQL text on each
 * call with one placeholder per list element. A single DataConverters instance serves both the
 * insert path and the read path.
 */
package com.valtero.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.valtero.database.DataConverters
import com.valtero.database.entity.MissionNewListItemEntity

import kotlin.reflect.KClass

/**
 * Room 2.7 implementation of MissionNewListItemDao, written in the form Room generates, against
 * the table `missionNewListItem` that ValteroDatabase_Impl creates (keyed by missionId). jobOption
 * and vehicleType are stored as JSON text through DataConverters.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class MissionNewListItemDao_Impl(
    private val __db: RoomDatabase,
) : MissionNewListItemDao {
    /**
     * One instance per DAO, used both when binding jobOption and vehicleType and when reading them
     * back, so its to- and from-methods must stay inverse to each other.
     */
    private val __dataConverters: DataConverters = DataConverters()

    /**
     * Binds each entity's 22 values to the placeholders of the INSERT below, in column order.
     */
    private val __insertAdapterOfMissionNewListItemEntity: EntityInsertAdapter<MissionNewListItemEntity> =
        object : EntityInsertAdapter<MissionNewListItemEntity>() {
            // OR REPLACE means inserting a missionId that already exists replaces the old row
            // instead of failing. The column list and the bind indexes 1 to 22 in bind() must stay
            // in the same order.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `missionNewListItem` (`missionId`,`missionStatus`,`missionDate`,`missionTime`,`missionPrice`,`missionNetPrice`,`missionDetail`,`totalDistance`,`bonus`,`distanceFarFrom`,`paymentType`,`lat`,`lng`,`deliveryType`,`jobExtra`,`jobOption`,`objectType`,`requestBox`,`favorite`,`fixedDriverLevel`,`vehicleType`,`channel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: MissionNewListItemEntity,
            ) {
                // missionId and missionStatus are bound without null checks; each nullable text
                // column below binds SQL NULL when its property is null.
                statement.bindText(1, entity.missionId)
                statement.bindLong(2, entity.missionStatus.toLong())
                val _tmpMissiondate: String? = entity.missionDate
                if (_tmpMissiondate == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpMissiondate)
                }
                val _tmpMissiontime: String? = entity.missionTime
                if (_tmpMissiontime == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpMissiontime)
                }
                // Numeric columns are bound directly, so they are never NULL in rows written here.
                statement.bindDouble(5, entity.missionPrice)
                statement.bindDouble(6, entity.missionNetPrice)
                val _tmpMissiondetail: String? = entity.missionDetail
                if (_tmpMissiondetail == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpMissiondetail)
                }
                statement.bindDouble(8, entity.totalDistance)
                statement.bindDouble(9, entity.bonus)
                statement.bindDouble(10, entity.distanceFarFrom)
                val _tmpPaymenttype: String? = entity.paymentType
                if (_tmpPaymenttype == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpPaymenttype)
                }
                statement.bindDouble(12, entity.lat)
                statement.bindDouble(13, entity.lng)
                val _tmpDeliverytype: String? = entity.deliveryType
                if (_tmpDeliverytype == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpDeliverytype)
                }
                val _tmpJobextra: String? = entity.jobExtra
                if (_tmpJobextra == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpJobextra)
                }
                // jobOption is turned into text first; a null result from the converter is stored
                // as SQL NULL.
                val _tmpJoboption: String? = __dataConverters.toStringList(entity.jobOption)
                if (_tmpJoboption == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, _tmpJoboption)
                }
                val _tmpObjecttype: String? = entity.objectType
                if (_tmpObjecttype == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpObjecttype)
                }
                // Booleans are stored as 1 or 0; findMissionStatus reads any non-zero value back
                // as true.
                statement.bindLong(18, if (entity.requestBox) 1L else 0L)
                statement.bindLong(19, if (entity.favorite) 1L else 0L)
                val _tmpFixeddriverlevel: String? = entity.fixedDriverLevel
                if (_tmpFixeddriverlevel == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindText(20, _tmpFixeddriverlevel)
                }
                // vehicleType goes through the converter the same way, and a null result becomes
                // SQL NULL.
                val _tmpVehicletype: String? = __dataConverters.toOptionData(entity.vehicleType)
                if (_tmpVehicletype == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindText(21, _tmpVehicletype)
                }
                val _tmpChannel: String? = entity.channel
                if (_tmpChannel == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindText(22, _tmpChannel)
                }
            }
        }

    /**
     * Matches on missionId alone, so the other fields of the passed entity have no effect on which
     * row is deleted.
     */
    private val __deleteAdapterOfMissionNewListItemEntity: EntityDeleteOrUpdateAdapter<MissionNewListItemEntity> =
        object : EntityDeleteOrUpdateAdapter<MissionNewListItemEntity>() {
            protected override fun createQuery(): String =
                "DELETE FROM `missionNewListItem` WHERE `missionId` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: MissionNewListItemEntity,
            ) {
                statement.bindText(1, entity.missionId)
            }
        }

    /**
     * The whole list is inserted inside one write transaction, so an exception part way rolls the
     * batch back.
     */
    public override suspend fun insertAll(missions: List<MissionNewListItemEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfMissionNewListItemEntity.insert(_connection, missions)
        }

    /**
     * Returns the rows deleted: 1 when a row with that missionId existed, 0 otherwise.
     */
    public override suspend fun delete(note: MissionNewListItemEntity): Int =
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfMissionNewListItemEntity.handle(_connection, note)
        }

    public override suspend fun deleteByMissionId(missionId: String): Int {
        val _sql: String = "DELETE FROM missionNewListItem WHERE missionId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the prepared statement even when binding or stepping
            // throws.
            try {
                _stmt.bindText(1, missionId)
                _stmt.step()
                // Returns the number of rows changed by the DELETE just stepped, 0 when no row has
                // that id.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteByMissionIds(missionIds: List<String>): Int {
        // appendPlaceholders writes one comma-separated ? per id, so three ids give IN (?,?,?);
        // the SQL therefore depends on the list size and is rebuilt on each call.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM missionNewListItem WHERE missionId IN (")
        appendPlaceholders(_stringBuilder, missionIds.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Arguments are bound from index 1 in list order, matching the placeholders built
                // above.
                for (_item: String in missionIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A single step runs the whole DELETE, since it returns no rows.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same placeholder scheme as deleteByMissionIds, but performSuspending is told read-only and
     * no transaction.
     */
    public override suspend fun findMissionStatus(missionStatus: List<Int>): List<MissionNewListItemEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM missionNewListItem WHERE missionStatus IN (")
        appendPlaceholders(_stringBuilder, missionStatus.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Int in missionStatus) {
                    _stmt.bindLong(_argIndex, _item.toLong())
                    _argIndex++
                }
                val _result: MutableList<MissionNewListItemEntity> = mutableListOf()
                // Each step moves to the next matching row and the loop ends when step returns
                // false, so no matching rows give an empty list.
                while (_stmt.step()) {
                    // Columns are looked up by name, so their order in SELECT * does not matter,
                    // but the constructor arguments are positional and must follow
                    // MissionNewListItemEntity's parameter order; a missing column makes
                    // getColumnIndexOrThrow throw.
                    _result.add(
                        MissionNewListItemEntity(
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "missionId")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "missionStatus")).toInt(),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "missionDate"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "missionDate")),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "missionTime"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "missionTime")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "missionPrice")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "missionNetPrice")),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "missionDetail"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "missionDetail")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "totalDistance")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "bonus")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "distanceFarFrom")),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "paymentType"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "paymentType")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "lat")),
                        _stmt.getDouble(getColumnIndexOrThrow(_stmt, "lng")),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "deliveryType"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "deliveryType")),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "jobExtra"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "jobExtra")),
                        __dataConverters.fromStringList(if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "jobOption"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "jobOption"))),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "objectType"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "objectType")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "requestBox")).toInt() != 0,
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "favorite")).toInt() != 0,
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "fixedDriverLevel"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "fixedDriverLevel")),
                        __dataConverters.fromOptionData(if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "vehicleType"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "vehicleType"))),
                        if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "channel"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "channel"))
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row whose status is in the list and returns how many were removed.
     */
    public override suspend fun deleteMissionStatus(missionStatus: List<Int>): Int {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM missionNewListItem WHERE missionStatus IN (")
        appendPlaceholders(_stringBuilder, missionStatus.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Int in missionStatus) {
                    _stmt.bindLong(_argIndex, _item.toLong())
                    _argIndex++
                }
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The status list is written into the SQL rather than bound. It is the same list as in
     * deleteMissionNotInActiveTab, and missionStatus is never NULL in rows written here, so each
     * such row is removed by exactly one of the two calls.
     */
    public override suspend fun deleteMissionInActiveTab(): Int =
        execute("DELETE FROM missionNewListItem WHERE missionStatus IN (0x0031, 0x0030, -0x0067)")

    public override suspend fun deleteMissionNotInActiveTab(): Int =
        execute("DELETE FROM missionNewListItem WHERE missionStatus NOT IN (0x0031, 0x0030, -0x0067)")

    /**
     * Empties the table and returns the number of rows removed.
     */
    public override suspend fun deleteAll(): Int =
        execute("DELETE FROM missionNewListItem")

    /**
     * Runs one statement without arguments in a write transaction and returns the rows changed.
     */
    private suspend fun execute(_sql: String): Int =
        performSuspending(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // As in the other methods, the statement is closed in finally whether or not stepping
            // succeeds.
            try {
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }

    public companion object {
        /**
         * Empty because this DAO creates its own DataConverters, so no converter instance has to
         * be supplied from outside.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
