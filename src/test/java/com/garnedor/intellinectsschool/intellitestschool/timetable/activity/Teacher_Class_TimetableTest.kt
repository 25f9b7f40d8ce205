/*
 * Drives the teacher's class list for timetables after a teacher sign-in that runs before each
 * test. The first test reads the list rows, taps the second one and inspects the intent that opens
 * the detail screen. The second test walks three failures in order on the same preferences: no
 * network, a token the server refuses, and an employee id that is expected to have no classes.
 */
package com.garnedor.intellinectsschool.intellitestschool.timetable.activity

import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.open
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.awaitDialog
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.rows
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Teacher_Class_TimetableTest {
    @Before
    fun signIn() {
        // Runs before every test so the preferences hold a valid teacher token; the failure test
        // calls it again to replace the expired token it wrote.
        openDashboard(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
    }

    @Test
    fun aTeacherPicksOneOfTheirClassesToSeeItsTimetable() {
        val screen = open(Teacher_Class_Timetable::class.java)
        val rows = rows(screen.findViewById(R.id.teacher_class_list_recycler))
        assertEquals("Time Table", texts(screen.window.decorView, R.id.header_text)[0])
        // Each row is read as its class name and division name, and exactly two rows are expected,
        // V-A before V-B.
        assertEquals(listOf(listOf("V", "A"), listOf("V", "B")), rows.map { texts(it, R.id.teacher_class_name, R.id.teacher_divsion_name) })
        rows[1].performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(Teacher_Timetable_Detail::class.java.name, next.component!!.className)
        // The extras carry the tapped row's data: row 1 is division B, so divisionId is 52, paired
        // with classId 5 and class name V.
        assertEquals(listOf("5", "52", "B", "V"), listOf("classId", "divisionId", "divisionName", "className").map { next.getStringExtra(it) })
    }

    @Test
    fun offlineARefusedSessionAndAnEmployeeWithoutClasses() {
        TestSupport.offline { open(Teacher_Class_Timetable::class.java) }
        assertEquals(TestSupport.context().getString(R.string.no_internet), awaitDialog())

        TestSupport.prefs().edit().putString(CommonConstant.TOKEN, "expired").commit()
        open(Teacher_Class_Timetable::class.java)
        assertEquals("Something wrong with server try after sometime", awaitDialog())

        signIn()
        // Only the employee id is replaced after a fresh sign-in, so the request is still accepted
        // but the list is expected to end up with no adapter.
        TestSupport.schoolPrefs().edit().putString(Constants.EMPLPYEE_GARNEDOR_ID, "EMP2004").commit()
        val screen = open(Teacher_Class_Timetable::class.java)
        // The closing of the latest dialog is taken as the sign that the answer has been handled.
        TestSupport.awaitMain("the answer") { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(screen.findViewById<RecyclerView>(R.id.teacher_class_list_recycler).adapter)
    }
}
