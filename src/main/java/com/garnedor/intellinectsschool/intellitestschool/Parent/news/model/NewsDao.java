/*
 * Room access to the newstb cache: add one post, clear every row, or read all rows.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.news.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NewsDao {

    @Insert
    void insert(NewsTb newsTb);

    @Query("DELETE FROM newstb")
    void deleteNewsTable();

    @Query("SELECT * FROM newstb")
    List<NewsTb> getAll();
}
