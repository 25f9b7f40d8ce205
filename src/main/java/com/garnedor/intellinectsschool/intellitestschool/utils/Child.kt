package com.garnedor.intellinectsschool.intellitestschool.utils

/** One entry of the dashboard's role list: a child of a parent login, or an employee record. */
data class Child(
    val id: String?,
    val child_name: String?,
    val child_class: String?,
    val child_division: String?,
    val studentProfile: String?,
    val attendanceType: String?,
    val garnedorID: String?,
    val schoolBoard: String?,
    val studentPassword: String?,
    val loginType: String?,
    val newClassDivID: String?,
    val fatherUsername: String?,
    val fatherPassword: String?,
    val motherUsername: String?,
    val motherPassword: String?,
    val parent: String?,
    val isiris_div_name: String?,
    val classId: String?,
    val schoolDiv: String?
)
