/*
 * Stores mission detail records in the mission_details table through Room and reads them back as
 * MissionDetailEntity objects. Both insert methods share one insert adapter, whose bind step
 * flattens an entity into 29 positional parameters. Along the way it turns the date and the three
 * lists into text with DataConverters, booleans into 1 or 0, and the embedded delivery type and
 * vehicle into prefixed columns. The two read queries do the same mapping in reverse: they look up
 * column indices by name once, then rebuild each row field by field and fail when a required
 * converted value comes back null. Each method that prepares its own statement closes it in a
 * finally block, so a failed read or delete still releases the statement.
 */
package com.valtero.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.valtero.database.DataConverters
import com.valtero.database.entity.MissionDetailEntity
import com.valtero.database.entity.TaskEntity
import com.valtero.model.ConfirmQuestion
import com.valtero.model.OptionData
import com.valtero.model.VehicleData

import java.time.LocalDateTime

import kotlin.reflect.KClass

/**
 * Implements MissionDetailDao on one RoomDatabase. Its only state is the converter instance and
 * the insert adapter; all mission data lives in the database, so the methods can be called in any
 * order, and reads before any insert simply return null or an empty list.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class MissionDetailDao_Impl(
    private val __db: RoomDatabase,
) : MissionDetailDao {
    /**
     * One DataConverters instance is shared by the insert adapter and both readers. Text written
     * by dateToTimestamp or a to*List method is therefore read back by the matching from* method
     * of the same object.
     */
    private val __dataConverters: DataConverters = DataConverters()

    /**
     * Built once and reused by insertMission and insertMissions. It owns the SQL text and the
     * mapping from entity fields to parameter positions, so any column change must be made here
     * and in both readers together.
     */
    private val __insertAdapterOfMissionDetailEntity: EntityInsertAdapter<MissionDetailEntity> =
        object : EntityInsertAdapter<MissionDetailEntity>() {
            // With INSERT OR REPLACE, a row that clashes on a primary key or unique constraint is
            // deleted and the new one inserted, so the write overwrites instead of throwing. The
            // 29 placeholders pair one to one with the 29 listed columns.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `mission_details` (`id`,`name`,`status`,`date`,`startTime`,`paymentType`,`jobOptions`,`tasks`,`distance`,`maxDistance`,`normalPrice`,`price`,`diffNetPrice`,`netPrice`,`bonus`,`remark`,`refNo`,`merchantConfirm`,`createdBy`,`createdPhone`,`createdPhoneRequired`,`fixedDriverLevel`,`ticketPending`,`confirmQuestions`,`delivery_type_id`,`delivery_type_desc`,`vehicle_id`,`vehicle_name`,`vehicle_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Parameter indices are 1-based and must follow the column list in createQuery
            // exactly; adding or reordering a column means shifting every later index. Nullable
            // values take an explicit bindNull branch because bindText accepts only a non-null
            // String.
            protected override fun bind(
                statement: SQLiteStatement,
                entity: MissionDetailEntity,
            ) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.name)
                // status is an Int widened to Long because SQLiteStatement binds integers only as
                // Long.
                statement.bindLong(3, entity.status.toLong())
                // The date is stored as whatever text dateToTimestamp returns. A null result
                // becomes SQL NULL, and both readers reject that with an error because the
                // entity's date is non-null.
                val _tmp: String? = __dataConverters.dateToTimestamp(entity.date)
                if (_tmp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmp)
                }
                statement.bindText(5, entity.startTime)
                statement.bindText(6, entity.paymentType)
                // jobOptions, tasks and confirmQuestions are each kept in one text column that
                // holds the converter's string form of the whole list, not in separate rows.
                val _tmp_1: String? = __dataConverters.toOptionDataList(entity.jobOptions)
                if (_tmp_1 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmp_1)
                }
                val _tmp_2: String? = __dataConverters.toTaskList(entity.tasks)
                if (_tmp_2 == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmp_2)
                }
                // The seven distance and price fields are bound as doubles with no null check, so
                // they are non-null on the entity and read back with getDouble.
                statement.bindDouble(9, entity.distance)
                statement.bindDouble(10, entity.maxDistance)
                statement.bindDouble(11, entity.normalPrice)
                statement.bindDouble(12, entity.price)
                statement.bindDouble(13, entity.diffNetPrice)
                statement.bindDouble(14, entity.netPrice)
                statement.bindDouble(15, entity.bonus)
                // A null remark is written as SQL NULL; the readers turn it back into null through
                // their isNull checks, and refNo and createdPhone below round-trip the same way.
                if (entity.remark == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, entity.remark)
                }
                if (entity.refNo == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, entity.refNo)
                }
                // merchantConfirm is an Int widened to Long, like status.
                statement.bindLong(18, entity.merchantConfirm.toLong())
                statement.bindText(19, entity.createdBy)
                if (entity.createdPhone == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindText(20, entity.createdPhone)
                }
                // Booleans are stored as 1 for true and 0 for false. The readers treat any nonzero
                // value as true, so a stored 2 would also read back as true.
                val _tmp_3: Int = if (entity.createdPhoneRequired) 1 else 0
                statement.bindLong(21, _tmp_3.toLong())
                statement.bindText(22, entity.fixedDriverLevel)
                val _tmp_4: Int = if (entity.ticketPending) 1 else 0
                statement.bindLong(23, _tmp_4.toLong())
                val _tmp_5: String? = __dataConverters.toConfirmQuestionList(entity.confirmQuestions)
                if (_tmp_5 == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindText(24, _tmp_5)
                }
                // deliveryType is flattened into delivery_type_id and delivery_type_desc. The
                // object itself is non-null here; only its id may be null, and desc is bound with
                // no null branch.
                val _tmp_6: OptionData = entity.deliveryType
                if (_tmp_6.id == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, _tmp_6.id)
                }
                statement.bindText(26, _tmp_6.desc)
                // vehicle is optional. When it is null, all three vehicle_ columns are set to
                // NULL, and the readers take that pattern to mean there is no vehicle.
                val _tmp_7: VehicleData? = entity.vehicle
                if (_tmp_7 != null) {
                    if (_tmp_7.id == null) {
                        statement.bindNull(27)
                    } else {
                        statement.bindText(27, _tmp_7.id)
                    }
                    if (_tmp_7.name == null) {
                        statement.bindNull(28)
                    } else {
                        statement.bindText(28, _tmp_7.name)
                    }
                    if (_tmp_7.url == null) {
                        statement.bindNull(29)
                    } else {
                        statement.bindText(29, _tmp_7.url)
                    }
                } else {
                    // Binding NULL to every vehicle column leaves no value from the entity in
                    // those positions, which is what makes the readers' all-NULL test come out as
                    // a null vehicle.
                    statement.bindNull(27)
                    statement.bindNull(28)
                    statement.bindNull(29)
                }
            }
        }

    /**
     * Runs the adapter on a writable connection inside a transaction (the false, true arguments to
     * performSuspending), so the single INSERT OR REPLACE either completes or is rolled back.
     */
    public override suspend fun insertMission(mission: MissionDetailEntity): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfMissionDetailEntity.insert(_connection, mission)
        }

    /**
     * Inserts the whole list in one transaction. If any row throws, the exception propagates and
     * the rows already written by this call are rolled back with it. An empty list writes nothing.
     */
    public override suspend fun insertMissions(missions: List<MissionDetailEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfMissionDetailEntity.insert(_connection, missions)
        }

    /**
     * Runs on a read-only connection without a transaction and returns null when no row has the
     * given id. It maps only the first row the statement yields.
     */
    public override suspend fun getMissionById(missionId: String): MissionDetailEntity? {
        val _sql: String = "SELECT * FROM mission_details WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // missionId is bound as text to the single placeholder, so the id never becomes
                // part of the SQL string.
                _stmt.bindText(_argIndex, missionId)
                // Column positions are found by name before stepping, so SELECT * does not depend
                // on the table's physical column order. A missing column throws here, before any
                // row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
                val _columnIndexOfPaymentType: Int = getColumnIndexOrThrow(_stmt, "paymentType")
                val _columnIndexOfJobOptions: Int = getColumnIndexOrThrow(_stmt, "jobOptions")
                val _columnIndexOfTasks: Int = getColumnIndexOrThrow(_stmt, "tasks")
                val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
                val _columnIndexOfMaxDistance: Int = getColumnIndexOrThrow(_stmt, "maxDistance")
                val _columnIndexOfNormalPrice: Int = getColumnIndexOrThrow(_stmt, "normalPrice")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfDiffNetPrice: Int = getColumnIndexOrThrow(_stmt, "diffNetPrice")
                val _columnIndexOfNetPrice: Int = getColumnIndexOrThrow(_stmt, "netPrice")
                val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bonus")
                val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
                val _columnIndexOfRefNo: Int = getColumnIndexOrThrow(_stmt, "refNo")
                val _columnIndexOfMerchantConfirm: Int = getColumnIndexOrThrow(_stmt, "merchantConfirm")
                val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
                val _columnIndexOfCreatedPhone: Int = getColumnIndexOrThrow(_stmt, "createdPhone")
                val _columnIndexOfCreatedPhoneRequired: Int = getColumnIndexOrThrow(_stmt, "createdPhoneRequired")
                val _columnIndexOfFixedDriverLevel: Int = getColumnIndexOrThrow(_stmt, "fixedDriverLevel")
                val _columnIndexOfTicketPending: Int = getColumnIndexOrThrow(_stmt, "ticketPending")
                val _columnIndexOfConfirmQuestions: Int = getColumnIndexOrThrow(_stmt, "confirmQuestions")
                // The _1 and _2 suffixes keep the delivery type and vehicle columns apart from the
                // top-level id and name indices above.
                val _columnIndexOfId_1: Int = getColumnIndexOrThrow(_stmt, "delivery_type_id")
                val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "delivery_type_desc")
                val _columnIndexOfId_2: Int = getColumnIndexOrThrow(_stmt, "vehicle_id")
                val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "vehicle_name")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "vehicle_url")
                val _result: MissionDetailEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpStatus: Int
                    // toInt() keeps only the low 32 bits of the stored Long, so a value outside
                    // the Int range would wrap instead of failing.
                    _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
                    val _tmpDate: LocalDateTime
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfDate)
                    }
                    val _tmp_1: LocalDateTime? = __dataConverters.fromTimestamp(_tmp)
                    if (_tmp_1 == null) {
                        // error throws IllegalStateException and aborts the whole read; the
                        // finally block still closes the statement.
                        error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    } else {
                        _tmpDate = _tmp_1
                    }
                    val _tmpStartTime: String
                    _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    val _tmpPaymentType: String
                    _tmpPaymentType = _stmt.getText(_columnIndexOfPaymentType)
                    val _tmpJobOptions: List<OptionData>?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfJobOptions)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfJobOptions)
                    }
                    // jobOptions is nullable on the entity, so a null converter result is kept as
                    // it is, unlike tasks and confirmQuestions, which raise an error.
                    _tmpJobOptions = __dataConverters.fromOptionDataList(_tmp_2)
                    val _tmpTasks: List<TaskEntity>
                    val _tmp_3: String?
                    if (_stmt.isNull(_columnIndexOfTasks)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfTasks)
                    }
                    // tasks is required: a NULL column or an unparseable value that makes
                    // fromTaskList return null ends the read with an error.
                    val _tmp_4: List<TaskEntity>? = __dataConverters.fromTaskList(_tmp_3)
                    if (_tmp_4 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.valtero.database.entity.TaskEntity>', but it was NULL.")
                    } else {
                        _tmpTasks = _tmp_4
                    }
                    val _tmpDistance: Double
                    // The REAL columns are read with getDouble and no isNull check, which matches
                    // the unconditional bindDouble calls on insert.
                    _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
                    val _tmpMaxDistance: Double
                    _tmpMaxDistance = _stmt.getDouble(_columnIndexOfMaxDistance)
                    val _tmpNormalPrice: Double
                    _tmpNormalPrice = _stmt.getDouble(_columnIndexOfNormalPrice)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    val _tmpDiffNetPrice: Double
                    _tmpDiffNetPrice = _stmt.getDouble(_columnIndexOfDiffNetPrice)
                    val _tmpNetPrice: Double
                    _tmpNetPrice = _stmt.getDouble(_columnIndexOfNetPrice)
                    val _tmpBonus: Double
                    _tmpBonus = _stmt.getDouble(_columnIndexOfBonus)
                    val _tmpRemark: String?
                    if (_stmt.isNull(_columnIndexOfRemark)) {
                        _tmpRemark = null
                    } else {
                        _tmpRemark = _stmt.getText(_columnIndexOfRemark)
                    }
                    val _tmpRefNo: String?
                    if (_stmt.isNull(_columnIndexOfRefNo)) {
                        _tmpRefNo = null
                    } else {
                        _tmpRefNo = _stmt.getText(_columnIndexOfRefNo)
                    }
                    val _tmpMerchantConfirm: Int
                    _tmpMerchantConfirm = _stmt.getLong(_columnIndexOfMerchantConfirm).toInt()
                    val _tmpCreatedBy: String
                    _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
                    val _tmpCreatedPhone: String?
                    if (_stmt.isNull(_columnIndexOfCreatedPhone)) {
                        _tmpCreatedPhone = null
                    } else {
                        _tmpCreatedPhone = _stmt.getText(_columnIndexOfCreatedPhone)
                    }
                    val _tmpCreatedPhoneRequired: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfCreatedPhoneRequired).toInt()
                    // Any nonzero integer becomes true; for example, a stored 1 gives true and 0
                    // gives false.
                    _tmpCreatedPhoneRequired = _tmp_5 != 0
                    val _tmpFixedDriverLevel: String
                    _tmpFixedDriverLevel = _stmt.getText(_columnIndexOfFixedDriverLevel)
                    val _tmpTicketPending: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfTicketPending).toInt()
                    _tmpTicketPending = _tmp_6 != 0
                    val _tmpConfirmQuestions: List<ConfirmQuestion>
                    val _tmp_7: String?
                    if (_stmt.isNull(_columnIndexOfConfirmQuestions)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfConfirmQuestions)
                    }
                    // confirmQuestions follows the same rule as tasks: the entity needs a non-null
                    // list, so a null converter result throws.
                    val _tmp_8: List<ConfirmQuestion>? = __dataConverters.fromConfirmQuestionList(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.valtero.model.ConfirmQuestion>', but it was NULL.")
                    } else {
                        _tmpConfirmQuestions = _tmp_8
                    }
                    val _tmp_9: String?
                    if (_stmt.isNull(_columnIndexOfId_1)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfId_1)
                    }
                    val _tmp_10: String
                    _tmp_10 = _stmt.getText(_columnIndexOfDesc)
                    val _tmpDeliveryType: OptionData
                    // OptionData is built for every row; only its id may be null, because
                    // delivery_type_desc is read with getText and no null check.
                    _tmpDeliveryType = OptionData(_tmp_9,_tmp_10)
                    // The vehicle is null only when all three vehicle_ columns are NULL; if any
                    // one holds a value, a VehicleData is built with the others left null. A
                    // vehicle written with id, name and url all null therefore reads back as a
                    // null vehicle.
                    val _tmpVehicle: VehicleData?
                    if (
                        _stmt.isNull(_columnIndexOfId_2)
                        && _stmt.isNull(_columnIndexOfName_1)
                        && _stmt.isNull(_columnIndexOfUrl)
                    ) {
                        _tmpVehicle = null
                    } else {
                        val _tmpId_1: String?
                        if (_stmt.isNull(_columnIndexOfId_2)) {
                            _tmpId_1 = null
                        } else {
                            _tmpId_1 = _stmt.getText(_columnIndexOfId_2)
                        }
                        val _tmpName_1: String?
                        if (_stmt.isNull(_columnIndexOfName_1)) {
                            _tmpName_1 = null
                        } else {
                            _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
                        }
                        val _tmpUrl: String?
                        if (_stmt.isNull(_columnIndexOfUrl)) {
                            _tmpUrl = null
                        } else {
                            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                        }
                        _tmpVehicle = VehicleData(_tmpId_1,_tmpName_1,_tmpUrl)
                    }
                    // Constructor arguments are positional in MissionDetailEntity's declared
                    // order, which puts deliveryType and vehicle right after paymentType rather
                    // than at the end as in the table. Keep this call in step with the entity's
                    // parameter list.
                    _result = MissionDetailEntity(_tmpId,_tmpName,_tmpStatus,_tmpDate,_tmpStartTime,_tmpPaymentType,_tmpDeliveryType,_tmpVehicle,_tmpJobOptions,_tmpTasks,_tmpDistance,_tmpMaxDistance,_tmpNormalPrice,_tmpPrice,_tmpDiffNetPrice,_tmpNetPrice,_tmpBonus,_tmpRemark,_tmpRefNo,_tmpMerchantConfirm,_tmpCreatedBy,_tmpCreatedPhone,_tmpCreatedPhoneRequired,_tmpFixedDriverLevel,_tmpTicketPending,_tmpConfirmQuestions)
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                // Closing in finally releases the statement on the normal path and also when one
                // of the error calls above throws.
                _stmt.close()
            }
        }
    }

    /**
     * Returns every row newest-first by the date column, using the same per-row mapping as
     * getMissionById; an empty table gives an empty list. The sort is SQLite's ordering of the
     * stored text from dateToTimestamp, so the list follows date order only as far as that text
     * does.
     */
    public override suspend fun getAllMissions(): List<MissionDetailEntity> {
        val _sql: String = "SELECT * FROM mission_details ORDER BY date DESC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
                val _columnIndexOfPaymentType: Int = getColumnIndexOrThrow(_stmt, "paymentType")
                val _columnIndexOfJobOptions: Int = getColumnIndexOrThrow(_stmt, "jobOptions")
                val _columnIndexOfTasks: Int = getColumnIndexOrThrow(_stmt, "tasks")
                val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
                val _columnIndexOfMaxDistance: Int = getColumnIndexOrThrow(_stmt, "maxDistance")
                val _columnIndexOfNormalPrice: Int = getColumnIndexOrThrow(_stmt, "normalPrice")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfDiffNetPrice: Int = getColumnIndexOrThrow(_stmt, "diffNetPrice")
                val _columnIndexOfNetPrice: Int = getColumnIndexOrThrow(_stmt, "netPrice")
                val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bonus")
                val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
                val _columnIndexOfRefNo: Int = getColumnIndexOrThrow(_stmt, "refNo")
                val _columnIndexOfMerchantConfirm: Int = getColumnIndexOrThrow(_stmt, "merchantConfirm")
                val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
                val _columnIndexOfCreatedPhone: Int = getColumnIndexOrThrow(_stmt, "createdPhone")
                val _columnIndexOfCreatedPhoneRequired: Int = getColumnIndexOrThrow(_stmt, "createdPhoneRequired")
                val _columnIndexOfFixedDriverLevel: Int = getColumnIndexOrThrow(_stmt, "fixedDriverLevel")
                val _columnIndexOfTicketPending: Int = getColumnIndexOrThrow(_stmt, "ticketPending")
                val _columnIndexOfConfirmQuestions: Int = getColumnIndexOrThrow(_stmt, "confirmQuestions")
                val _columnIndexOfId_1: Int = getColumnIndexOrThrow(_stmt, "delivery_type_id")
                val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "delivery_type_desc")
                val _columnIndexOfId_2: Int = getColumnIndexOrThrow(_stmt, "vehicle_id")
                val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "vehicle_name")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "vehicle_url")
                // Rows are appended in the order the statement yields them, so the list keeps the
                // ORDER BY date DESC order.
                val _result: MutableList<MissionDetailEntity> = mutableListOf()
                // Loops until step() returns false. A single row that fails a non-null check
                // throws and discards every row already collected, so the caller gets no partial
                // list.
                while (_stmt.step()) {
                    val _item: MissionDetailEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpStatus: Int
                    _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
                    val _tmpDate: LocalDateTime
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfDate)
                    }
                    // The same date rule as the single-row read applies: a NULL or unconvertible
                    // date stops the whole listing.
                    val _tmp_1: LocalDateTime? = __dataConverters.fromTimestamp(_tmp)
                    if (_tmp_1 == null) {
                        error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    } else {
                        _tmpDate = _tmp_1
                    }
                    val _tmpStartTime: String
                    _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    val _tmpPaymentType: String
                    _tmpPaymentType = _stmt.getText(_columnIndexOfPaymentType)
                    val _tmpJobOptions: List<OptionData>?
                    val _tmp_2: String?
                    if (_stmt.isNull(_columnIndexOfJobOptions)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getText(_columnIndexOfJobOptions)
                    }
                    // A null jobOptions value passes through, as in getMissionById.
                    _tmpJobOptions = __dataConverters.fromOptionDataList(_tmp_2)
                    val _tmpTasks: List<TaskEntity>
                    val _tmp_3: String?
                    if (_stmt.isNull(_columnIndexOfTasks)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfTasks)
                    }
                    val _tmp_4: List<TaskEntity>? = __dataConverters.fromTaskList(_tmp_3)
                    if (_tmp_4 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.valtero.database.entity.TaskEntity>', but it was NULL.")
                    } else {
                        _tmpTasks = _tmp_4
                    }
                    val _tmpDistance: Double
                    _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
                    val _tmpMaxDistance: Double
                    _tmpMaxDistance = _stmt.getDouble(_columnIndexOfMaxDistance)
                    val _tmpNormalPrice: Double
                    _tmpNormalPrice = _stmt.getDouble(_columnIndexOfNormalPrice)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    val _tmpDiffNetPrice: Double
                    _tmpDiffNetPrice = _stmt.getDouble(_columnIndexOfDiffNetPrice)
                    val _tmpNetPrice: Double
                    _tmpNetPrice = _stmt.getDouble(_columnIndexOfNetPrice)
                    val _tmpBonus: Double
                    _tmpBonus = _stmt.getDouble(_columnIndexOfBonus)
                    val _tmpRemark: String?
                    if (_stmt.isNull(_columnIndexOfRemark)) {
                        _tmpRemark = null
                    } else {
                        _tmpRemark = _stmt.getText(_columnIndexOfRemark)
                    }
                    val _tmpRefNo: String?
                    if (_stmt.isNull(_columnIndexOfRefNo)) {
                        _tmpRefNo = null
                    } else {
                        _tmpRefNo = _stmt.getText(_columnIndexOfRefNo)
                    }
                    val _tmpMerchantConfirm: Int
                    _tmpMerchantConfirm = _stmt.getLong(_columnIndexOfMerchantConfirm).toInt()
                    val _tmpCreatedBy: String
                    _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
                    val _tmpCreatedPhone: String?
                    if (_stmt.isNull(_columnIndexOfCreatedPhone)) {
                        _tmpCreatedPhone = null
                    } else {
                        _tmpCreatedPhone = _stmt.getText(_columnIndexOfCreatedPhone)
                    }
                    val _tmpCreatedPhoneRequired: Boolean
                    val _tmp_5: Int
                    _tmp_5 = _stmt.getLong(_columnIndexOfCreatedPhoneRequired).toInt()
                    _tmpCreatedPhoneRequired = _tmp_5 != 0
                    val _tmpFixedDriverLevel: String
                    _tmpFixedDriverLevel = _stmt.getText(_columnIndexOfFixedDriverLevel)
                    val _tmpTicketPending: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfTicketPending).toInt()
                    _tmpTicketPending = _tmp_6 != 0
                    val _tmpConfirmQuestions: List<ConfirmQuestion>
                    val _tmp_7: String?
                    if (_stmt.isNull(_columnIndexOfConfirmQuestions)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfConfirmQuestions)
                    }
                    val _tmp_8: List<ConfirmQuestion>? = __dataConverters.fromConfirmQuestionList(_tmp_7)
                    if (_tmp_8 == null) {
                        error("Expected NON-NULL 'kotlin.collections.List<com.valtero.model.ConfirmQuestion>', but it was NULL.")
                    } else {
                        _tmpConfirmQuestions = _tmp_8
                    }
                    val _tmp_9: String?
                    if (_stmt.isNull(_columnIndexOfId_1)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfId_1)
                    }
                    val _tmp_10: String
                    _tmp_10 = _stmt.getText(_columnIndexOfDesc)
                    val _tmpDeliveryType: OptionData
                    _tmpDeliveryType = OptionData(_tmp_9,_tmp_10)
                    // Vehicle reconstruction matches getMissionById: all three columns NULL gives
                    // no vehicle, otherwise a VehicleData with whichever fields are present.
                    val _tmpVehicle: VehicleData?
                    if (
                        _stmt.isNull(_columnIndexOfId_2)
                        && _stmt.isNull(_columnIndexOfName_1)
                        && _stmt.isNull(_columnIndexOfUrl)
                    ) {
                        _tmpVehicle = null
                    } else {
                        val _tmpId_1: String?
                        if (_stmt.isNull(_columnIndexOfId_2)) {
                            _tmpId_1 = null
                        } else {
                            _tmpId_1 = _stmt.getText(_columnIndexOfId_2)
                        }
                        val _tmpName_1: String?
                        if (_stmt.isNull(_columnIndexOfName_1)) {
                            _tmpName_1 = null
                        } else {
                            _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
                        }
                        val _tmpUrl: String?
                        if (_stmt.isNull(_columnIndexOfUrl)) {
                            _tmpUrl = null
                        } else {
                            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                        }
                        _tmpVehicle = VehicleData(_tmpId_1,_tmpName_1,_tmpUrl)
                    }
                    // The same positional argument order as in getMissionById; a change to the
                    // entity's parameters must be made in both places.
                    _item = MissionDetailEntity(_tmpId,_tmpName,_tmpStatus,_tmpDate,_tmpStartTime,_tmpPaymentType,_tmpDeliveryType,_tmpVehicle,_tmpJobOptions,_tmpTasks,_tmpDistance,_tmpMaxDistance,_tmpNormalPrice,_tmpPrice,_tmpDiffNetPrice,_tmpNetPrice,_tmpBonus,_tmpRemark,_tmpRefNo,_tmpMerchantConfirm,_tmpCreatedBy,_tmpCreatedPhone,_tmpCreatedPhoneRequired,_tmpFixedDriverLevel,_tmpTicketPending,_tmpConfirmQuestions)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                // The statement is closed whether the loop ends normally or a row mapping throws.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the row with the given id inside a write transaction. When no row matches, nothing
     * changes and no error is raised; the number of deleted rows is not returned.
     */
    public override suspend fun deleteMissionById(missionId: String): Unit {
        val _sql: String = "DELETE FROM mission_details WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, missionId)
                // One step() runs the DELETE; it yields no rows, so its Boolean result is ignored.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row of mission_details in one write transaction. The table itself and its
     * schema stay in place.
     */
    public override suspend fun clearAllMissions(): Unit {
        val _sql: String = "DELETE FROM mission_details"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A single step() executes the unconditional DELETE; an already empty table is
                // left empty with no error.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Reports no converter classes for the database to supply; DataConverters is instead
         * constructed directly by this class in the __dataConverters field.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
