/*
 * Implements Student_details_Dao on a Room database against the studentdetails table. The
 * constructor builds three reusable statements: an insert that binds fourteen columns in a fixed
 * order, a delete keyed on sid, and an unconditional delete of all rows. Each write method checks
 * that no suspending transaction is active, opens a transaction, runs its statement and marks
 * success before ending it, so an exception rolls the change back. getAll runs a plain SELECT and
 * maps each cursor row back into a StudentDetails, finding column positions by name.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Student_details_Dao_Impl implements Student_details_Dao {
    private final RoomDatabase __db;

    // Reused for every insert; the query uses INSERT OR ABORT, so a row that breaks a table
    // constraint aborts the statement instead of replacing the stored row.
    private final EntityInsertionAdapter<TeacherStudentProfile.StudentDetails> __insertionAdapterOfStudentDetails;

    // Deletes by sid alone; the other fields of the passed object play no part.
    private final EntityDeletionOrUpdateAdapter<TeacherStudentProfile.StudentDetails> __deletionAdapterOfStudentDetails;

    // Clears the whole table; it is acquired and released around each use.
    private final SharedSQLiteStatement __preparedStmtOfDeletestudentdetails;

    // Builds the three statement holders once; they are reused for the life of this object.
    public Student_details_Dao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStudentDetails = new EntityInsertionAdapter<TeacherStudentProfile.StudentDetails>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the parameter positions 1 to 14 that bind must follow,
                // for example className is the fourteenth placeholder and is bound at index 14.
                return "INSERT OR ABORT INTO `studentdetails` (`sid`,`profile_image`,`gender`,`student_photo`,`Address`,`motherMobileNo`,`MotherName`,`fatherMobileNo`,`FatherName`,`grNumber`,`rollNo`,`StudentName`,`divisionName`,`className`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             TeacherStudentProfile.StudentDetails value) {
                // Object-typed fields are checked first and bound as SQL NULL, because the
                // framework's bindString rejects a null value.
                if (value.getSid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getSid());
                }
                if (value.getProfile_image() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getProfile_image());
                }
                // Gender is a primitive int, so it is bound with no null check; rollNo at index 11
                // works the same way.
                stmt.bindLong(3, value.getGender());
                if (value.getStudent_photo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getStudent_photo());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAddress());
                }
                if (value.getMotherMobileNo() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMotherMobileNo());
                }
                if (value.getMotherName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMotherName());
                }
                if (value.getFatherMobileNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFatherMobileNo());
                }
                if (value.getFatherName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFatherName());
                }
                if (value.getGrNumber() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGrNumber());
                }
                stmt.bindLong(11, value.getRollNo());
                if (value.getStudentName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStudentName());
                }
                if (value.getDivisionName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDivisionName());
                }
                if (value.getClassName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getClassName());
                }
            }
        };
        this.__deletionAdapterOfStudentDetails = new EntityDeletionOrUpdateAdapter<TeacherStudentProfile.StudentDetails>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `studentdetails` WHERE `sid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             TeacherStudentProfile.StudentDetails value) {
                // A null sid binds NULL, and in SQL sid = NULL matches no row, so such an object
                // deletes nothing.
                if (value.getSid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getSid());
                }
            }
        };
        this.__preparedStmtOfDeletestudentdetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in studentdetails is removed.
                final String _query =
                        "DELETE FROM studentdetails";
                return _query;
            }
        };
    }

    @Override
    public void insert(TeacherStudentProfile.StudentDetails studentdetails) {
        // Checks that no suspending transaction is in progress before a blocking one starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStudentDetails.insert(studentdetails);
            // Without this call endTransaction rolls the insert back; if insert throws, this line
            // is skipped and the row is not kept.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TeacherStudentProfile.StudentDetails studentdetails) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the sid and runs the delete; a sid that is not stored changes nothing
            // and raises no error.
            __deletionAdapterOfStudentDetails.handle(studentdetails);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletestudentdetails() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletestudentdetails.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeletestudentdetails.release(_stmt);
        }
    }

    @Override
    public List<TeacherStudentProfile.StudentDetails> getAll() {
        final String _sql = "SELECT * FROM studentdetails";
        // Zero bind arguments because the query has no placeholders; the pooled statement is
        // released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are looked up once, before the loop; a missing column throws
            // IllegalArgumentException instead of filling the wrong field.
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfStudentPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "student_photo");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
            final int _cursorIndexOfMotherMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "motherMobileNo");
            final int _cursorIndexOfMotherName = CursorUtil.getColumnIndexOrThrow(_cursor, "MotherName");
            final int _cursorIndexOfFatherMobileNo = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherMobileNo");
            final int _cursorIndexOfFatherName = CursorUtil.getColumnIndexOrThrow(_cursor, "FatherName");
            final int _cursorIndexOfGrNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "grNumber");
            final int _cursorIndexOfRollNo = CursorUtil.getColumnIndexOrThrow(_cursor, "rollNo");
            final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentName");
            final int _cursorIndexOfDivisionName = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionName");
            final int _cursorIndexOfClassName = CursorUtil.getColumnIndexOrThrow(_cursor, "className");
            // Pre-sized to the row count; an empty table yields an empty list, not null.
            final List<TeacherStudentProfile.StudentDetails> _result = new ArrayList<TeacherStudentProfile.StudentDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TeacherStudentProfile.StudentDetails _item;
                _item = new TeacherStudentProfile.StudentDetails();
                final Integer _tmpSid;
                // sid is a nullable Integer, so isNull is checked first, since getInt cannot
                // express NULL.
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getInt(_cursorIndexOfSid);
                }
                _item.setSid(_tmpSid);
                final String _tmpProfile_image;
                // String columns are read straight into the setters, with no isNull check unlike
                // sid.
                _tmpProfile_image = _cursor.getString(_cursorIndexOfProfileImage);
                _item.setProfile_image(_tmpProfile_image);
                final int _tmpGender;
                // gender and rollNo are primitive ints, so a stored NULL cannot come back as null
                // here.
                _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final String _tmpStudent_photo;
                _tmpStudent_photo = _cursor.getString(_cursorIndexOfStudentPhoto);
                _item.setStudent_photo(_tmpStudent_photo);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpMotherMobileNo;
                _tmpMotherMobileNo = _cursor.getString(_cursorIndexOfMotherMobileNo);
                _item.setMotherMobileNo(_tmpMotherMobileNo);
                final String _tmpMotherName;
                _tmpMotherName = _cursor.getString(_cursorIndexOfMotherName);
                _item.setMotherName(_tmpMotherName);
                final String _tmpFatherMobileNo;
                _tmpFatherMobileNo = _cursor.getString(_cursorIndexOfFatherMobileNo);
                _item.setFatherMobileNo(_tmpFatherMobileNo);
                final String _tmpFatherName;
                _tmpFatherName = _cursor.getString(_cursorIndexOfFatherName);
                _item.setFatherName(_tmpFatherName);
                final String _tmpGrNumber;
                _tmpGrNumber = _cursor.getString(_cursorIndexOfGrNumber);
                _item.setGrNumber(_tmpGrNumber);
                final int _tmpRollNo;
                _tmpRollNo = _cursor.getInt(_cursorIndexOfRollNo);
                _item.setRollNo(_tmpRollNo);
                final String _tmpStudentName;
                _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
                _item.setStudentName(_tmpStudentName);
                final String _tmpDivisionName;
                _tmpDivisionName = _cursor.getString(_cursorIndexOfDivisionName);
                _item.setDivisionName(_tmpDivisionName);
                final String _tmpClassName;
                _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                _item.setClassName(_tmpClassName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even if a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
