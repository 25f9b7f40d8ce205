/*
 * Room access interface for the featuredata table: insert or delete one FeatureData, read every
 * row, or clear the table.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.dash.models;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FeatureDataDao {
    @Insert
    void insert(FeatureData featureData);
    @Delete
    void delete(FeatureData featureData);
    @Query("SELECT * FROM featuredata ")
    List<FeatureData> getAll();
    @Query("DELETE FROM featuredata")
    void deleteFeatureData();
}
