/*
 * Runs insert, read and delete on Room's student details dao inside ParentTestSupport.onDisk. It
 * collects a snapshot after each step and compares all three in one assertion at the end. student
 * builds each row and reuses the id as the roll number, which the expected strings reflect.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.model

import com.garnedor.intellinectsschool.intellitestschool.Parent.ParentTestSupport
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Student_details_DaoTest {
    private fun student(id: Int, name: String) = TeacherStudentProfile.StudentDetails().apply {
        sid = id; StudentName = name; rollNo = id; className = "V"; divisionName = "A"
    }

    @Test
    fun studentRowsAreInsertedReadAndDeleted() {
        val dao = AppDatabaseRoom.getInstance(TestSupport.context()).studentDetailsDao()
        val names = ParentTestSupport.onDisk {
            // Clearing first makes the result independent of rows already in the table.
            dao.deletestudentdetails()
            dao.insert(student(1001, "Aarav Patil"))
            dao.insert(student(1002, "Diya Patil"))
            val both = dao.getAll().map { "${it.sid} ${it.StudentName} ${it.rollNo} ${it.className}-${it.divisionName}" }
            // The row passed in has the same sid but an empty name, and it still removes the first
            // student, so the delete matches on the id.
            dao.delete(student(1001, ""))
            val left = dao.getAll().map { it.StudentName }
            dao.deletestudentdetails()
            listOf(both, left, dao.getAll())
        }
        assertEquals(listOf(listOf("1001 Aarav Patil 1001 V-A", "1002 Diya Patil 1002 V-A"), listOf("Diya Patil"), emptyList<String>()), names)
    }
}
