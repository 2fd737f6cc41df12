/*
 * Supplies the concrete schema handling for the abstract database: it creates, drops and validates
 * the two tables, registers them for invalidation tracking, and hands out DAO instances that are
 * built lazily. On open, the delegate from createOpenDelegate creates any missing tables with IF
 * NOT EXISTS and records its identity hash in room_master_table. onValidateSchema then compares
 * the expected columns, foreign keys and indices of each table with what the connection reports,
 * and it fails on the first mismatch. The table names given to the invalidation tracker and to
 * clearAllTables must match the CREATE statements exactly.
 */
package com.valtero.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.valtero.database.dao.MissionDetailDao
import com.valtero.database.dao.MissionDetailDao_Impl
import com.valtero.database.dao.MissionNewListItemDao
import com.valtero.database.dao.MissionNewListItemDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class ValteroDatabase_Impl : ValteroDatabase() {
  /**
   * lazy delays building the DAO until the first accessor call. With Kotlin's default synchronized
   * mode, it yields one instance per database object, even when threads race on that first call.
   */
  private val _missionDetailDao: Lazy<MissionDetailDao> = lazy { MissionDetailDao_Impl(this) }

  private val _missionNewListItemDao: Lazy<MissionNewListItemDao> = lazy {
      MissionNewListItemDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate carries schema version 1 and two hash strings. The first hash is also the value
    // written into room_master_table, so the two must change together with any schema change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "f338f2ee8b369a09c7438b1d0f6e4034", "b8c31ba3aa23b5427b94c93d99009703") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Each NOT NULL flag here must match the notNull argument of the same column in
        // onValidateSchema. Every converter in DataConverters produces text, which is why the list
        // and object columns are declared TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `mission_details` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, `date` TEXT NOT NULL, `startTime` TEXT NOT NULL, `paymentType` TEXT NOT NULL, `jobOptions` TEXT, `tasks` TEXT NOT NULL, `distance` REAL NOT NULL, `maxDistance` REAL NOT NULL, `normalPrice` REAL NOT NULL, `price` REAL NOT NULL, `diffNetPrice` REAL NOT NULL, `netPrice` REAL NOT NULL, `bonus` REAL NOT NULL, `remark` TEXT, `refNo` TEXT, `merchantConfirm` INTEGER NOT NULL, `createdBy` TEXT NOT NULL, `createdPhone` TEXT, `createdPhoneRequired` INTEGER NOT NULL, `fixedDriverLevel` TEXT NOT NULL, `ticketPending` INTEGER NOT NULL, `confirmQuestions` TEXT NOT NULL, `delivery_type_id` TEXT, `delivery_type_desc` TEXT NOT NULL, `vehicle_id` TEXT, `vehicle_name` TEXT, `vehicle_url` TEXT, PRIMARY KEY(`id`))")
        // missionId is the only primary key, so a second row with the same missionId conflicts
        // with the row already stored.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `missionNewListItem` (`missionId` TEXT NOT NULL, `missionStatus` INTEGER NOT NULL, `missionDate` TEXT, `missionTime` TEXT, `missionPrice` REAL NOT NULL, `missionNetPrice` REAL NOT NULL, `missionDetail` TEXT, `totalDistance` REAL NOT NULL, `bonus` REAL NOT NULL, `distanceFarFrom` REAL NOT NULL, `paymentType` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `deliveryType` TEXT, `jobExtra` TEXT, `jobOption` TEXT, `objectType` TEXT, `requestBox` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `fixedDriverLevel` TEXT, `vehicleType` TEXT, `channel` TEXT, PRIMARY KEY(`missionId`))")
        // This is a non-unique index on missionStatus. Its name and column must stay identical to
        // the Index entry built in onValidateSchema, or validation fails.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_missionNewListItem_missionStatus` ON `missionNewListItem` (`missionStatus`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row, with id 42, that holds the current identity
        // hash, so running creation again adds no rows.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f338f2ee8b369a09c7438b1d0f6e4034')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `mission_details`")
        connection.execSQL("DROP TABLE IF EXISTS `missionNewListItem`")
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears FTS sync triggers from the connection before any migration step touches the
        // tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Invalidation tracking is set up on each open, so observers of either table learn about
        // writes made through this database.
        internalInitInvalidationTracker(connection)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Builds the expected layout of each table in turn and compares it with the live schema. A
      // mismatch returns a failed result with a readable Expected/Found report, and no exception
      // is thrown here.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsMissionDetailEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQLite type, notNull, primary-key position, default value and
        // origin. Here id has position 1, which makes it the single primary-key column, and every
        // other column has 0.
        _columnsMissionDetailEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("status", TableInfo.Column("status", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("startTime", TableInfo.Column("startTime", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("paymentType", TableInfo.Column("paymentType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false, which matches the jobOptions column declared without NOT NULL in the
        // CREATE statement, as remark, refNo and the vehicle columns also are.
        _columnsMissionDetailEntity.put("jobOptions", TableInfo.Column("jobOptions", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("tasks", TableInfo.Column("tasks", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("distance", TableInfo.Column("distance", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("maxDistance", TableInfo.Column("maxDistance", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("normalPrice", TableInfo.Column("normalPrice", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("price", TableInfo.Column("price", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("diffNetPrice", TableInfo.Column("diffNetPrice", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("netPrice", TableInfo.Column("netPrice", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("bonus", TableInfo.Column("bonus", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("remark", TableInfo.Column("remark", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("refNo", TableInfo.Column("refNo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("merchantConfirm", TableInfo.Column("merchantConfirm",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("createdPhone", TableInfo.Column("createdPhone", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("createdPhoneRequired",
            TableInfo.Column("createdPhoneRequired", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("fixedDriverLevel", TableInfo.Column("fixedDriverLevel",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("ticketPending", TableInfo.Column("ticketPending",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("confirmQuestions", TableInfo.Column("confirmQuestions",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("delivery_type_id", TableInfo.Column("delivery_type_id",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("delivery_type_desc", TableInfo.Column("delivery_type_desc",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("vehicle_id", TableInfo.Column("vehicle_id", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("vehicle_name", TableInfo.Column("vehicle_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionDetailEntity.put("vehicle_url", TableInfo.Column("vehicle_url", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected on mission_details, so an index added to the
        // live table makes the comparison fail.
        val _foreignKeysMissionDetailEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMissionDetailEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMissionDetailEntity: TableInfo = TableInfo("mission_details",
            _columnsMissionDetailEntity, _foreignKeysMissionDetailEntity, _indicesMissionDetailEntity)
        // read asks the connection for the live table's columns, foreign keys and indices, so that
        // the two TableInfo values can be compared as wholes.
        val _existingMissionDetailEntity: TableInfo = read(connection, "mission_details")
        // Any difference fails at once, including a table that is absent and so reads back with no
        // columns. missionNewListItem is checked only after mission_details passes.
        if (!_infoMissionDetailEntity.equals(_existingMissionDetailEntity)) {
          // The message prints both layouts, so a mismatch such as a column whose notNull flag
          // changed shows up side by side.
          return ValidationResult(false,
              """
              |mission_details(com.valtero.database.entity.MissionDetailEntity).
              | Expected:
              |${_infoMissionDetailEntity}
              | Found:
              |${_existingMissionDetailEntity}
              """.trimMargin())
        }
        val _columnsMissionNewListItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // As in the other table, missionId has primary-key position 1 and every other column has
        // 0.
        _columnsMissionNewListItem.put("missionId", TableInfo.Column("missionId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("missionStatus", TableInfo.Column("missionStatus", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("missionDate", TableInfo.Column("missionDate", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("missionTime", TableInfo.Column("missionTime", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("missionPrice", TableInfo.Column("missionPrice", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("missionNetPrice", TableInfo.Column("missionNetPrice", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("missionDetail", TableInfo.Column("missionDetail", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("totalDistance", TableInfo.Column("totalDistance", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("bonus", TableInfo.Column("bonus", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("distanceFarFrom", TableInfo.Column("distanceFarFrom", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("paymentType", TableInfo.Column("paymentType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("lat", TableInfo.Column("lat", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("lng", TableInfo.Column("lng", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("deliveryType", TableInfo.Column("deliveryType", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("jobExtra", TableInfo.Column("jobExtra", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("jobOption", TableInfo.Column("jobOption", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("objectType", TableInfo.Column("objectType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("requestBox", TableInfo.Column("requestBox", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("favorite", TableInfo.Column("favorite", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("fixedDriverLevel", TableInfo.Column("fixedDriverLevel",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("vehicleType", TableInfo.Column("vehicleType", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMissionNewListItem.put("channel", TableInfo.Column("channel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMissionNewListItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMissionNewListItem: MutableSet<TableInfo.Index> = mutableSetOf()
        // The name, unique set to false, the single column and the ASC order must all equal the
        // index that the CREATE INDEX statement produced, since the set is compared as a whole.
        _indicesMissionNewListItem.add(TableInfo.Index("index_missionNewListItem_missionStatus",
            false, listOf("missionStatus"), listOf("ASC")))
        val _infoMissionNewListItem: TableInfo = TableInfo("missionNewListItem",
            _columnsMissionNewListItem, _foreignKeysMissionNewListItem, _indicesMissionNewListItem)
        val _existingMissionNewListItem: TableInfo = read(connection, "missionNewListItem")
        // This is the same all-or-nothing comparison as for mission_details, with its own table
        // name in the report.
        if (!_infoMissionNewListItem.equals(_existingMissionNewListItem)) {
          return ValidationResult(false,
              """
              |missionNewListItem(com.valtero.database.entity.MissionNewListItemEntity).
              | Expected:
              |${_infoMissionNewListItem}
              | Found:
              |${_existingMissionNewListItem}
              """.trimMargin())
        }
        // Reached only when both tables match their expected layouts.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both tables are tracked directly. Neither has shadow tables or views built on it, so both
    // maps stay empty.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "mission_details",
        "missionNewListItem")
  }

  public override fun clearAllTables() {
    // false is passed because no table declares foreign keys, as the empty foreign-key sets above
    // show. The name list must cover every entity table for the clear to empty everything.
    super.performClear(false, "mission_details", "missionNewListItem")
  }

  protected override fun getRequiredTypeConverterClasses():
      Map<KClass<out Any>, List<KClass<out Any>>> {
    // Maps each DAO interface to the converter classes its implementation reports needing, which
    // ties DataConverters to the DAOs that use it.
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(MissionDetailDao::class,
        MissionDetailDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MissionNewListItemDao::class,
        MissionNewListItemDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are declared, so the set stays empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations exist. With version 1 and the destructive fallback set on the
    // builder, a version change with no migration path drops and recreates the tables, and their
    // data is lost.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same DAO instance, created on the first call.
   */
  public override fun missionDetailDao(): MissionDetailDao = _missionDetailDao.value

  /**
   * This uses the same lazy pattern, so one MissionNewListItemDao_Impl exists per database object.
   */
  public override fun missionNewListItemDao(): MissionNewListItemDao = _missionNewListItemDao.value
}
