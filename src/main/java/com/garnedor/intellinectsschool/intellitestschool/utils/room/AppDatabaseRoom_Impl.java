/*
 * Creates the four cache tables, checks the stored identity hash on each open, and serves one
 * lazily made DAO per type. RoomOpenHelper drives the delegate: createAllTables runs on a new
 * file, onOpen on every open, and dropAllTables and onPreMigrate around migrations. TABLES feeds
 * dropping, clearing and the invalidation tracker, so a new table has to be added there and in
 * createAllTables together.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.EventsDao;
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.EventsDao_Impl;
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.model.NewsDao;
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.model.NewsDao_Impl;
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureDataDao;
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureDataDao_Impl;
import com.garnedor.intellinectsschool.intellitestschool.home.profile.model.Student_details_Dao;
import com.garnedor.intellinectsschool.intellitestschool.home.profile.model.Student_details_Dao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of AppDatabaseRoom, written by hand in the form Room 2.2 generates (the
 * annotation processor would write the checked-in DAO implementations a second time). The tables
 * follow the entities' columns in declaration order, as the DAO implementations bind them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabaseRoom_Impl extends AppDatabaseRoom {
  // The order matches the entities in AppDatabaseRoom; the drop, clear and tracker code all walk
  // this list.
  private static final String[] TABLES = {"eventstb", "newstb", "featuredata", "studentdetails"};

  // Volatile so that the unlocked first read in each DAO getter never sees a half-built DAO; the
  // getters fill these fields under the database's lock.
  private volatile EventsDao _eventsDao;

  private volatile NewsDao _newsDao;

  private volatile FeatureDataDao _featureDataDao;

  private volatile Student_details_Dao _studentDetailsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the annotation; the two equal strings are the identity hash and the
    // legacy hash that RoomOpenHelper compares with the stored row.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the key, while id is an ordinary nullable column, so rows that repeat a server id
        // are stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `eventstb` (`id` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT, `eventName` TEXT, `startDate` TEXT, `startTime` TEXT, `endTime` TEXT, `eventColor` TEXT, `allDay` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newstb` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `date` TEXT, `title` TEXT, `news_id` TEXT, `description` TEXT, `secure_news_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `featuredata` (`fid` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceName` TEXT, `icon` TEXT, `android_icon` TEXT, `ser` TEXT, `url` TEXT, `parentUrl` TEXT)");
        // gender and rollNo are NOT NULL, so every insert must bind a number for them; sid is the
        // plain primary key, without AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `studentdetails` (`sid` INTEGER, `profile_image` TEXT, `gender` INTEGER NOT NULL, `student_photo` TEXT, `Address` TEXT, `motherMobileNo` TEXT, `MotherName` TEXT, `fatherMobileNo` TEXT, `FatherName` TEXT, `grNumber` TEXT, `rollNo` INTEGER NOT NULL, `StudentName` TEXT, `divisionName` TEXT, `className` TEXT, PRIMARY KEY(`sid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row 42 holds the hash that the open check reads back; if it does not match the
        // hash passed to RoomOpenHelper, opening the database fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2938338793ec0845eec80f4cd8f1a09f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration; it drops only the four data tables and leaves
        // room_master_table for createAllTables to overwrite.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before any user callback runs, so queries
        // made in those callbacks already find a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, "2938338793ec0845eec80f4cd8f1a09f", "2938338793ec0845eec80f4cd8f1a09f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, hence the two empty maps; observers are tracked by the
    // plain table names.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below are blocking work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together or not at all.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended. The full checkpoint folds the write-ahead log into
      // the file, then VACUUM shrinks it. SQLite refuses VACUUM inside a transaction, so the
      // inTransaction check skips it while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventsDao eventsDao() {
    // Fast path without locking; the synchronized block checks again, so two threads racing here
    // still share one EventsDao_Impl.
    if (_eventsDao != null) {
      return _eventsDao;
    } else {
      synchronized(this) {
        if(_eventsDao == null) {
          _eventsDao = new EventsDao_Impl(this);
        }
        return _eventsDao;
      }
    }
  }

  @Override
  public NewsDao newsDao() {
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDao_Impl(this);
        }
        return _newsDao;
      }
    }
  }

  @Override
  public FeatureDataDao featureDataDao() {
    if (_featureDataDao != null) {
      return _featureDataDao;
    } else {
      synchronized(this) {
        if(_featureDataDao == null) {
          _featureDataDao = new FeatureDataDao_Impl(this);
        }
        return _featureDataDao;
      }
    }
  }

  @Override
  public Student_details_Dao studentDetailsDao() {
    if (_studentDetailsDao != null) {
      return _studentDetailsDao;
    } else {
      synchronized(this) {
        if(_studentDetailsDao == null) {
          _studentDetailsDao = new Student_details_Dao_Impl(this);
        }
        return _studentDetailsDao;
      }
    }
  }
}
