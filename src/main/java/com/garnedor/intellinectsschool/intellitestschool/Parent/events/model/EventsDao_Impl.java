/*
 * Room implementation of EventsDao that turns each interface method into SQL run on the shared
 * RoomDatabase. The constructor builds three reusable statement holders once: insert, delete by
 * uid, and clear table. insert, delete and deleteEventsTable each run their statement inside a
 * transaction that commits only when no exception is thrown. getAll runs a plain query and maps
 * each cursor row back into an Event_response.EventList. Each method first calls
 * assertNotSuspendingTransaction, so the calls refuse to run inside a suspending coroutine
 * transaction.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.events.model;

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

public final class EventsDao_Impl implements EventsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Event_response.EventList> __insertionAdapterOfEventList;

  private final EntityDeletionOrUpdateAdapter<Event_response.EventList> __deletionAdapterOfEventList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEventsTable;

  /**
   * Each adapter extends SharedSQLiteStatement, so its SQL is compiled on first use and the
   * compiled statement is then reused across calls.
   */
  public EventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventList = new EntityInsertionAdapter<Event_response.EventList>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 8 used below, so adding a column means
        // changing both this list and every index in bind.
        return "INSERT OR ABORT INTO `eventstb` (`id`,`uid`,`eventName`,`startDate`,`startTime`,`endTime`,`eventColor`,`allDay`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event_response.EventList value) {
        // Nullable fields are bound as SQL NULL explicitly because bindLong and bindString need a
        // value; id and uid are unboxed from Integer to long.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUid());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventName());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndTime());
        }
        if (value.getEventColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventColor());
        }
        if (value.getAllDay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAllDay());
        }
      }
    };
    this.__deletionAdapterOfEventList = new EntityDeletionOrUpdateAdapter<Event_response.EventList>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by uid. With a null uid the parameter is NULL, and because = NULL
        // is never true in SQL, nothing is deleted.
        return "DELETE FROM `eventstb` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event_response.EventList value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
      }
    };
    // SQLite table names are case-insensitive, so eventsTb here and eventstb elsewhere name the
    // same table.
    this.__preparedStmtOfDeleteEventsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM eventsTb";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Event_response.EventList eventList) {
    __db.assertNotSuspendingTransaction();
    // The try/finally makes endTransaction always run. If setTransactionSuccessful is not reached,
    // for example when ABORT raises on a conflict, the insert is rolled back and the exception
    // propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventList.insert(eventList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Event_response.EventList eventList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and executes the delete; finding no row with that uid is not an
      // error.
      __deletionAdapterOfEventList.handle(eventList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEventsTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so the next
    // caller can reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventsTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEventsTable.release(_stmt);
    }
  }

  @Override
  public List<Event_response.EventList> getAll() {
    // startDate is stored as a string, so DESC sorts by text comparison of the stored values.
    final String _sql = "SELECT * FROM eventstb ORDER BY startDate DESC";
    // Zero bind arguments are passed because the query has no placeholders. release in finally
    // returns this pooled query object to its pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false turns off cursor copying and null means no cancellation signal; the cursor is read
    // directly and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfEventColor = CursorUtil.getColumnIndexOrThrow(_cursor, "eventColor");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
      final List<Event_response.EventList> _result = new ArrayList<Event_response.EventList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event_response.EventList _item;
        _item = new Event_response.EventList();
        final Integer _tmpId;
        // isNull is checked first because getInt cannot report NULL and would return a number
        // instead.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        _item.setEventName(_cursor.getString(_cursorIndexOfEventName));
        _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        _item.setEventColor(_cursor.getString(_cursorIndexOfEventColor));
        _item.setAllDay(_cursor.getString(_cursorIndexOfAllDay));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
