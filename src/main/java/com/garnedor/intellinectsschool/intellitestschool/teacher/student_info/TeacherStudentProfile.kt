/*
 * Gson model for the teacher's student-profile response: a success flag and a list of
 * StudentDetails. The nested StudentDetails class is also the Room table "studentdetails". One
 * class therefore both parses the JSON, with each field mapped by its SerializedName key, and
 * stores rows identified by sid.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.student_info

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeacherStudentProfile {

    @SerializedName("studentDetails")
    @Expose
    var studentDetails: List<StudentDetails>? = null
    /**
     * Defaults to false when the response has no success key.
     */
    @SerializedName("success")
    @Expose
    var success: Boolean = false

    @Entity(tableName = "studentdetails")
    class StudentDetails {

        @SerializedName("StudentName")
        @Expose
        var StudentName: String? = null
        @SerializedName("FatherName")
        @Expose
        var FatherName: String? = null
        @SerializedName("MotherName")
        @Expose
        var MotherName: String? = null
        @SerializedName("Address")
        @Expose
        var Address: String? = null
        @SerializedName("grNumber")
        @Expose
        var grNumber: String? = null
        /**
         * sid is the Room primary key, so each stored row is identified by it.
         */
        @PrimaryKey
        @SerializedName("sid")
        @Expose
        var sid: Int? = null
        /**
         * rollNo and gender are plain Int, so a missing key leaves them at 0 rather than null.
         */
        @SerializedName("rollNo")
        @Expose
        var rollNo: Int = 0
        @SerializedName("fatherMobileNo")
        @Expose
        var fatherMobileNo: String? = null
        @SerializedName("motherMobileNo")
        @Expose
        var motherMobileNo: String? = null
        @SerializedName("gender")
        @Expose
        var gender: Int = 0
        @SerializedName("divisionName")
        @Expose
        var divisionName: String? = null
        @SerializedName("className")
        @Expose
        var className: String? = null
        @SerializedName("student_photo")
        @Expose
        var student_photo: String? = null
        @SerializedName("profile_image")
        @Expose
        var profile_image: String? = null

    }
}
