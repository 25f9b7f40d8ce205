/*
 * Holds one attachment's name, size and path; Gson maps each JSON key named in @SerializedName
 * onto the matching field.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Attachments(
    @field:SerializedName("file_original_name")
    @field:Expose
    val file_original_name: String,

    @field:SerializedName("file_size")
    @field:Expose
    var file_size: Int,

    @field:SerializedName("filepath")
    @field:Expose
    val filepath: String,


    )
