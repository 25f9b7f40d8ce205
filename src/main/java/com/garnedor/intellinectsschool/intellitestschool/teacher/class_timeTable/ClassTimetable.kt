package com.garnedor.intellinectsschool.intellitestschool.teacher.class_timeTable

/** Element type of Teacher_Timetable_Detail's unused tta field. */
class ClassTimetable
