/*
 * Implements NewsDao over a RoomDatabase. The constructor prepares one insert adapter and one
 * shared DELETE statement. Each write runs inside its own transaction. getAll maps every cursor
 * row to a new NewsTb by column name. Column order in the INSERT must match the bind indexes, uid
 * first and then the five text columns.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.news.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/** Room implementation of NewsDao, in the form Room 2.2 generates. */
public final class NewsDao_Impl implements NewsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewsTb> __insertionAdapterOfNewsTb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNewsTable;

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsTb = new EntityInsertionAdapter<NewsTb>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes an insert with a uid that already exists fail with an exception
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `newstb` (`uid`,`date`,`title`,`news_id`,`description`,`secure_news_url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsTb value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        // The five text columns follow uid in the same order as the INSERT. Index _i + 2 skips
        // parameter 1 (uid), so _i = 0 binds date to parameter 2 and _i = 4 binds secure_news_url
        // to parameter 6. A null value is bound as NULL.
        final String[] _texts = {value.getDate(), value.getTitle(), value.getNews_id(), value.getDescription(), value.getSecure_news_url()};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            stmt.bindNull(_i + 2);
          } else {
            stmt.bindString(_i + 2, _texts[_i]);
          }
        }
      }
    };
    // The DELETE statement is compiled once and lent out through acquire and release, so it must
    // be released after every use.
    this.__preparedStmtOfDeleteNewsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM newstb";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NewsTb newsTb) {
    __db.assertNotSuspendingTransaction();
    // Nothing is committed unless setTransactionSuccessful runs before endTransaction. A failed
    // insert therefore rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsTb.insert(newsTb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNewsTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins, and the finally block releases it
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNewsTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNewsTable.release(_stmt);
    }
  }

  @Override
  public List<NewsTb> getAll() {
    final String _sql = "SELECT * FROM newstb";
    // The query takes zero bind arguments. The pooled RoomSQLiteQuery is released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so an unexpected table layout throws here instead of
      // filling the wrong fields.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSecureNewsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "secure_news_url");
      // The list is sized to the row count, so an empty table gives an empty list rather than
      // null.
      final List<NewsTb> _result = new ArrayList<NewsTb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsTb _item = new NewsTb();
        // uid is checked with isNull first because getInt would turn a NULL into 0.
        _item.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getInt(_cursorIndexOfUid));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setNews_id(_cursor.getString(_cursorIndexOfNewsId));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setSecure_news_url(_cursor.getString(_cursorIndexOfSecureNewsUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
