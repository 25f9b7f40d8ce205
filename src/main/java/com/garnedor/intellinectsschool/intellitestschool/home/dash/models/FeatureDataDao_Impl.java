/*
 * Implements FeatureDataDao against a RoomDatabase using prepared SQL for the featuredata table.
 * Insert and single delete go through entity adapters that bind a FeatureData's fields to
 * statement placeholders. Clearing the table reuses one shared statement, and getAll maps every
 * cursor row back to a FeatureData. Each write runs in its own transaction, and the ser list
 * crosses the database as a string through Converters in both directions.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.models;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureDataDao_Impl implements FeatureDataDao {
  // One Converters instance serves both directions: writing ser in bind and reading it back in
  // getAll.
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FeatureData> __insertionAdapterOfFeatureData;

  private final EntityDeletionOrUpdateAdapter<FeatureData> __deletionAdapterOfFeatureData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFeatureData;

  public FeatureDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeatureData = new EntityInsertionAdapter<FeatureData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a constraint fail the statement with an exception
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `featuredata` (`fid`,`serviceName`,`icon`,`android_icon`,`ser`,`url`,`parentUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureData value) {
        // Placeholders are numbered from 1 in the column order of the query above, so a new column
        // means updating both that list and these indexes.
        if (value.getFid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFid());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getAndroid_icon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroid_icon());
        }
        // ser is stored as the converter's string, and a null result from the converter is stored
        // as NULL.
        final String _tmp = __converters.fromArrayLisr(value.getSer());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getParentUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getParentUrl());
        }
      }
    };
    this.__deletionAdapterOfFeatureData = new EntityDeletionOrUpdateAdapter<FeatureData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by fid. A FeatureData with a null fid binds NULL, which equals
        // nothing, so no row is removed.
        return "DELETE FROM `featuredata` WHERE `fid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureData value) {
        if (value.getFid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFid());
        }
      }
    };
    // One compiled statement is kept and lent out through acquire and release, instead of
    // compiling the DELETE on each call.
    this.__preparedStmtOfDeleteFeatureData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM featuredata";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FeatureData featureData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeatureData.insert(featureData);
      // Without this mark, endTransaction in finally rolls back, so an exception from insert
      // leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FeatureData featureData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFeatureData.handle(featureData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeatureData() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeatureData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeatureData.release(_stmt);
    }
  }

  @Override
  public List<FeatureData> getAll() {
    final String _sql = "SELECT * FROM featuredata ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws here
      // instead of producing misread data.
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceName");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfAndroidIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "android_icon");
      final int _cursorIndexOfSer = CursorUtil.getColumnIndexOrThrow(_cursor, "ser");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfParentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentUrl");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<FeatureData> _result = new ArrayList<FeatureData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeatureData _item;
        _item = new FeatureData();
        final Integer _tmpFid;
        // fid is an Integer, so a NULL column is kept as null rather than passed through getInt.
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getInt(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
        _item.setServiceName(_tmpServiceName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final String _tmpAndroid_icon;
        _tmpAndroid_icon = _cursor.getString(_cursorIndexOfAndroidIcon);
        _item.setAndroid_icon(_tmpAndroid_icon);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSer);
        final List<String> _tmpSer;
        // Rebuilds the list from its stored string, reversing the conversion done in bind.
        _tmpSer = __converters.fromString(_tmp);
        _item.setSer(_tmpSer);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpParentUrl;
        _tmpParentUrl = _cursor.getString(_cursorIndexOfParentUrl);
        _item.setParentUrl(_tmpParentUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup or conversion throws, so the cursor is closed and the query
      // released in every case.
      _cursor.close();
      _statement.release();
    }
  }
}
