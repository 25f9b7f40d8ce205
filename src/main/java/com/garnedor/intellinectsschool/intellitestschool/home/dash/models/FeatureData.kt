package com.garnedor.intellinectsschool.intellitestschool.home.dash.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One dashboard feature: an element of FeatureModel.features and a row of the featuredata cache.
 * Properties are declared in the column order FeatureDataDao_Impl binds and reads.
 */
@Entity(tableName = "featuredata")
@TypeConverters(Converters::class)
class FeatureData {

    // Local row key only; a null fid lets SQLite assign it on insert.
    @PrimaryKey(autoGenerate = true)
    var fid: Int? = null

    @SerializedName("serviceName")
    @Expose
    var serviceName: String? = null

    @SerializedName("icon")
    @Expose
    var icon: String? = null

    @SerializedName("android_icon")
    @Expose
    var android_icon: String? = null

    @SerializedName("ser")
    @Expose
    var ser: List<String>? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("parentUrl")
    @Expose
    var parentUrl: String? = null
}
