/*
 * Gson sets success and message from the JSON reply; without a success key the flag keeps its
 * false default, meaning failure.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Answer to saving a homework. */
class SaveHomework {

    @SerializedName("success")
    @Expose
    var success: Boolean = false

    @SerializedName("message")
    @Expose
    var message: String? = null
}
