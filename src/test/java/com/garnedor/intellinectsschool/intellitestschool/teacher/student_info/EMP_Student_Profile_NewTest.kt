/*
 * Robolectric tests of EMP_Student_Profile_New through its two launch paths. The first reaches it
 * from Journal_Student_List opened as "Student Profile" for class 51: it taps the first row,
 * builds the profile from the intent that tap started, and waits for the card to load. The second
 * starts the "Teacher Profile" branch directly with an EmpDetails list in the intent and checks
 * that the card shows that employee's name and mobile number.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.student_info

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.JournalTesting
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.Journal_Student_List
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.EmpDetails
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EMP_Student_Profile_NewTest {
    /**
     * Reads a TextView's text by id, throwing if the view is missing.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aStudentOfTheListShowsHisProfileCard() {
        JournalTesting.employee()
        val list = JournalTesting.start(Journal_Student_List::class.java, "from" to "Student Profile", "classId" to "51").get()
        JournalTesting.rows(list)[0].performClick()
        // Builds the profile from the intent that the row tap started, so it gets the list's own
        // extras.
        val profile = Robolectric.buildActivity(EMP_Student_Profile_New::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // header_text is looked up through the shardamandir package's R class, not this module's
        // R.
        assertEquals("Student Profile", profile.text(com.garnedor.intellinectsschool.shardamandir.R.id.header_text))
        // The card fills in after a load, so the test waits for the GR number before reading the
        // other fields.
        TestSupport.awaitMain("the card") { profile.text(R.id.tv_strudent_gr_no) == "Gr No.: GR-5101" }
        assertEquals("Aarav Patil", profile.text(R.id.tv_student_name))
        assertEquals("Rahul Patil", profile.text(R.id.tv_student_father_name))
    }

    @Test
    fun theTeacherProfileBranchShowsTheEmployeeItIsGiven() {
        JournalTesting.employee()
        // Gson builds the EmpDetails from JSON, so only the name and the mob_no fields are set.
        val employee = Gson().fromJson("{\"employeeName\":\"Sunita Kulkarni\",\"mob_no\":\"9123456780\"}", EmpDetails::class.java)
        val intent = Intent(TestSupport.context(), EMP_Student_Profile_New::class.java)
            .putExtra("from", "Teacher Profile").putExtra("empdetails", arrayListOf(employee))
        val profile = Robolectric.buildActivity(EMP_Student_Profile_New::class.java, intent).setup().get()
        // On this branch the employee's name and mobile number appear in the student name and
        // father mobile fields.
        assertEquals("Sunita Kulkarni", profile.text(R.id.tv_student_name))
        assertEquals("9123456780", profile.text(R.id.tv_student_father_mobile))
    }
}
