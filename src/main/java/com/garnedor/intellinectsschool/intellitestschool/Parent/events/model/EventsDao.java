/*
 * Room DAO for the eventstb table, offering a single-row insert and delete, a delete of every row,
 * and a read of all rows with the latest start date first.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.events.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EventsDao {

    /**
     * ABORT makes a conflicting insert fail instead of replacing the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Event_response.EventList eventList);

    @Delete
    void delete(Event_response.EventList eventList);

    @Query("DELETE FROM eventsTb")
    void deleteEventsTable();

    @Query("SELECT * FROM eventstb ORDER BY startDate DESC")
    List<Event_response.EventList> getAll();

}
