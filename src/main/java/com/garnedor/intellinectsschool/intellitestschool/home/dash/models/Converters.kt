package com.garnedor.intellinectsschool.intellitestschool.home.dash.models

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converters for FeatureData.ser, which is stored in one TEXT column as a JSON array. The
 * method names are the ones FeatureDataDao_Impl calls. A null list is stored as NULL and read back
 * as null.
 */
class Converters {

    @TypeConverter
    fun fromString(value: String?): List<String>? {
        if (value == null) return null
        return Gson().fromJson(value, object : TypeToken<List<String>>() {}.type)
    }

    @TypeConverter
    fun fromArrayLisr(list: List<String>?): String? {
        if (list == null) return null
        return Gson().toJson(list)
    }
}
