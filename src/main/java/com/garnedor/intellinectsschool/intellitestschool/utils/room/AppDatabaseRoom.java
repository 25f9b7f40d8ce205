/*
 * Declares the four cached tables and hands out one process-wide database together with its four
 * DAOs. getInstance builds the database lazily under a class lock, passing the application context
 * so that no activity stays referenced. Room opens the file on the first query, not when it is
 * built.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.Event_response;
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.EventsDao;
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.model.NewsDao;
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.model.NewsTb;
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureData;
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureDataDao;
import com.garnedor.intellinectsschool.intellitestschool.home.profile.model.Student_details_Dao;
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile;

/**
 * The app's local cache: events, news posts, dashboard features and student details. Its
 * implementation is the hand-written AppDatabaseRoom_Impl, which Room's builder finds by name.
 */
@Database(entities = {Event_response.EventList.class, NewsTb.class, FeatureData.class, TeacherStudentProfile.StudentDetails.class}, version = 1, exportSchema = false)
public abstract class AppDatabaseRoom extends RoomDatabase {
    private static final String DATABASE_NAME = "school_app_db";
    // Volatile so that the unlocked first read in getInstance sees a fully built instance from any
    // thread.
    private static volatile AppDatabaseRoom instance;

    public static AppDatabaseRoom getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseRoom.class) {
                if (instance == null) {
                    // No migrations or callbacks are added here, so the builder's defaults apply
                    // when the stored version differs from 1.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabaseRoom.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract EventsDao eventsDao();

    public abstract NewsDao newsDao();

    public abstract FeatureDataDao featureDataDao();

    public abstract Student_details_Dao studentDetailsDao();
}
