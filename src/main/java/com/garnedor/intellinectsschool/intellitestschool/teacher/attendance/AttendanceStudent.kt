package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

/**
 * Reply of the attendance student listing. Nothing in the tree reads it yet, so it declares no
 * members; they come with the screen that reads it.
 */
class AttendanceStudent
