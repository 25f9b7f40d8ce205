package com.garnedor.intellinectsschool.intellitestschool.Parent.news.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One published news post, a row of the newstb cache. Properties are declared in the column order
 * NewsDao_Impl binds and reads; secure_news_url holds the post's featured image.
 */
@Entity(tableName = "newstb")
class NewsTb {
    @PrimaryKey(autoGenerate = true)
    var uid: Int? = null
    var date: String? = null
    var title: String? = null
    var news_id: String? = null
    var description: String? = null
    var secure_news_url: String? = null
}
