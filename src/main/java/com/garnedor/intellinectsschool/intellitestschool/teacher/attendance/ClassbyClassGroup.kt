package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Divisions of one class group. The activity reads only the first classdetails entry.
 */
class ClassbyClassGroup {

    @SerializedName("classdetails")
    @Expose
    var classdetails: List<Classdetails>? = null

    class Classdetails {

        @SerializedName("divison")
        @Expose
        var divison: List<Divison>? = null
    }
}
