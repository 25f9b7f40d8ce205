/*
 * Holds one class group as Gson reads it: an id and a name, each left null when its key is absent.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassGroupList {

    @SerializedName("classGroupId")
    @Expose
    var classGroupId: String? = null

    @SerializedName("classGroupName")
    @Expose
    var classGroupName: String? = null
}
