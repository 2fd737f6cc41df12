/*
 * Implements CaptureSignatureDao over a RoomDatabase. The constructor builds one adapter or shared
 * statement per write operation, each holding its SQL text and how entity fields fill the ?
 * placeholders. Every write method runs inside a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception rolls the write back. The read method skips
 * the transaction: it binds its arguments to a pooled query and maps the single matching cursor
 * row back into a CaptureSignatureEntity.
 */
package com.valtero.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valtero.database.entity.CaptureSignatureEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CaptureSignatureDao_Impl implements CaptureSignatureDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CaptureSignatureEntity> __insertionAdapterOfCaptureSignatureEntity;

  private final EntityDeletionOrUpdateAdapter<CaptureSignatureEntity> __deletionAdapterOfCaptureSignatureEntity;

  private final EntityDeletionOrUpdateAdapter<CaptureSignatureEntity> __updateAdapterOfCaptureSignatureEntity;

  // Shared statements compile their SQL once and are reused: acquire hands out the cached
  // statement, and a matching release must follow so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMissionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIndex;

  public CaptureSignatureDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaptureSignatureEntity = new EntityInsertionAdapter<CaptureSignatureEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes inserting a second row with an existing (missionId, index) pair throw a
        // constraint error instead of overwriting it.
        return "INSERT OR ABORT INTO `captureSignature` (`captureSignature`,`missionId`,`index`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final CaptureSignatureEntity value) {
        // Positions are 1-based and follow the column list above: signature at 1, then the
        // embedded key's missionId at 2 and index at 3, with the int index widened to long, so 7
        // is bound as 7L.
        stmt.bindString(1, value.getCaptureSignature());
        final CaptureSignatureEntity.Id compositeId = value.getId();
        stmt.bindString(2, compositeId.getMissionId());
        stmt.bindLong(3, compositeId.getIndex());
      }
    };
    this.__deletionAdapterOfCaptureSignatureEntity = new EntityDeletionOrUpdateAdapter<CaptureSignatureEntity>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched only by the composite key, so the entity's captureSignature value plays
        // no part; if no row matches, nothing is removed.
        return "DELETE FROM `captureSignature` WHERE `missionId` = ? AND `index` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final CaptureSignatureEntity value) {
        final CaptureSignatureEntity.Id compositeId = value.getId();
        stmt.bindString(1, compositeId.getMissionId());
        stmt.bindLong(2, compositeId.getIndex());
      }
    };
    this.__updateAdapterOfCaptureSignatureEntity = new EntityDeletionOrUpdateAdapter<CaptureSignatureEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `captureSignature` SET `captureSignature` = ?,`missionId` = ?,`index` = ? WHERE `missionId` = ? AND `index` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final CaptureSignatureEntity value) {
        stmt.bindString(1, value.getCaptureSignature());
        final CaptureSignatureEntity.Id compositeId = value.getId();
        stmt.bindString(2, compositeId.getMissionId());
        stmt.bindLong(3, compositeId.getIndex());
        // Positions 4 and 5 feed the WHERE clause with the same key read again from getId, so the
        // key columns are rewritten to their current values and only captureSignature can change;
        // a key with no row leaves the table untouched.
        final CaptureSignatureEntity.Id compositeId_1 = value.getId();
        stmt.bindString(4, compositeId_1.getMissionId());
        stmt.bindLong(5, compositeId_1.getIndex());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM captureSignature";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM captureSignature  WHERE missionId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM captureSignature  WHERE missionId=? AND `index`=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CaptureSignatureEntity note) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row; if the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back.
      final long _result = __insertionAdapterOfCaptureSignatureEntity.insertAndReturnId(note);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CaptureSignatureEntity note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCaptureSignatureEntity.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CaptureSignatureEntity note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCaptureSignatureEntity.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back to the shared slot whether or not the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMissionId.acquire();
    int _argIndex = 1;
    // Removes every row for this mission whatever its index; a mission with no rows changes
    // nothing.
    _stmt.bindString(_argIndex, missionId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMissionId.release(_stmt);
    }
  }

  @Override
  public void deleteByIndex(final String missionId, final int index) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIndex.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, missionId);
    _argIndex = 2;
    // The index is bound as a long, the same way the insert adapter stores it, so only the one row
    // matching both key parts is removed.
    _stmt.bindLong(_argIndex, index);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByIndex.release(_stmt);
    }
  }

  @Override
  public CaptureSignatureEntity getCaptureSignatureByMissionId(final String missionId,
      final int index) {
    final String _sql = "SELECT * FROM captureSignature WHERE missionId=? AND `index`=?";
    // Takes a query object with two argument slots from Room's pool; the release in the finally
    // returns it for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, missionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory and null means no cancellation
    // signal; the cursor must be closed, which the finally does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the column order of SELECT * does not matter; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfCaptureSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "captureSignature");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final CaptureSignatureEntity _result;
      // The composite primary key allows at most one match, so only the first row is read; for a
      // pair that was never inserted, such as missionId "m1" with index 3, the result is null.
      if(_cursor.moveToFirst()) {
        final CaptureSignatureEntity.Id _tmpId;
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        // The key object is rebuilt from its two columns, then the entity is filled through its
        // no-arg constructor and setters.
        _tmpId = new CaptureSignatureEntity.Id(_tmpMissionId,_tmpIndex);
        _result = new CaptureSignatureEntity();
        _result.setCaptureSignature(_cursor.getString(_cursorIndexOfCaptureSignature));
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The entity's columns are String and int, which Room maps directly, so no type converters are
  // listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
