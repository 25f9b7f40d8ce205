package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One communication type (circular, homework, message, SMS) of the compose screen. */
class CommunicationData {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /** The text the type list shows and filters on. */
    override fun toString(): String = name ?: ""
}
