/*
 * Walks the attendance screens under Robolectric: class groups, terms, divisions, marking the
 * students, and the review that sends an SMS to parents. Each screen is started from the intent
 * the previous one fired. next() waits for that intent, so the extras passed along are checked at
 * every hop. Lists are read once their rows arrive, and errors once tvError becomes visible. The
 * review tests build the review intent themselves. One test adds a saved mark to the server's
 * attendanceMarks list inside TestSupport.keeping and reads the new smsLog entry.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AttendanceTest {
    /**
     * The current date in yyyy-MM-dd form, compared with the marking screen's currentDate extra
     * and with the review's toast and SMS text.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @Test
    fun aTeacherPicksOwnClassGroupAndItsTermListOpens() {
        TestSupport.employeeSession()
        val groups = start(NewClassGroupAttendanceActivity::class.java, Intent().putExtra("from", "Attendance"))
        val rows = groups.listRows(R.id.rv_classGroupList)
        assertEquals(listOf("Primary"), rows.map { it.text(R.id.tvCLassTitle) })
        rows[0].performClick()
        val next = groups.next()
        assertEquals(NewTermListActivity::class.java.name, next.component!!.className)
        // The group id and name are handed to the term list as string extras.
        assertEquals("1", next.getStringExtra(CommonConstant.CLASS_GROUP_ID))
        assertEquals("Primary", next.getStringExtra(CommonConstant.CLASS_GROUP_NAME))
    }

    @Test
    fun classGroupsReportNoneAssignedAndOffline() {
        // A session for another employee and role has no class groups, so only the error text
        // shows.
        TestSupport.employeeSession(garnedorId = "EMP2004", role = "6", specRole = "Accountant")
        val groups = start(NewClassGroupAttendanceActivity::class.java, Intent().putExtra("from", "Attendance"))
        assertEquals("No class Group Available", error(groups).text.toString())
        // A fresh screen started offline shows no_internet in the same error view.
        val offline = TestSupport.offline { start(NewClassGroupAttendanceActivity::class.java, Intent().putExtra("from", "Attendance")) }
        assertEquals(groups.getString(R.string.no_internet), error(offline).text.toString())
    }

    @Test
    fun aTeacherMarksTodaysAttendanceAndALaterListingShowsIt() {
        TestSupport.employeeSession()
        val terms = start(NewTermListActivity::class.java, Intent().putExtra(CommonConstant.CLASS_GROUP_ID, "1")
            .putExtra(CommonConstant.CLASS_GROUP_NAME, "Primary"))
        val termRows = terms.listRows(R.id.rv_classGroupList)
        assertEquals(listOf("Term I", "Term II"), termRows.map { it.text(R.id.tvCLassTitle) })
        termRows[0].performClick()
        val toDivisions = terms.next()
        assertEquals("Attendance", toDivisions.getStringExtra("from"))
        // The term travels as a serializable TermsDetails under TERM_LIST; the first row carries
        // termId "11".
        assertEquals("11", (toDivisions.getSerializableExtra(CommonConstant.TERM_LIST) as TermsDetails).termId)

        val divisions = start(ClassListbyClassGroupActivity::class.java, toDivisions)
        val divisionRows = divisions.listRows(R.id.rvClassList)
        assertEquals(listOf("V-A"), divisionRows.map { it.text(R.id.tv_division_name) })
        divisionRows[0].performClick()
        val toMarking = divisions.next()
        assertEquals("51", toMarking.getStringExtra("classDivisionId"))

        val marking = start(AttendanceNewStudentActivity::class.java, toMarking)
        val students = marking.listRows(R.id.rv_student_list_new)
        assertEquals(listOf("Aarav Patil", "Isha Kale", "Rohan Shinde"), students.map { it.text(R.id.tvStudentList) })
        students[1].performClick()
        // Clicking the second row and then its absent button marks that student "A"; the other
        // students stay "P" in the handed list below.
        students[1].findViewById<View>(R.id.button_A).performClick()
        marking.findViewById<View>(R.id.btnSendMsg).performClick()
        val toReview = marking.next()
        assertEquals(AttendanceStudDetailsListActivity::class.java.name, toReview.component!!.className)
        assertEquals(today, toReview.getStringExtra("currentDate"))
        // The marks reach the review as a Bundle extra "studentList2", wrapping the serializable
        // list "studentList1", in row order.
        val handed = toReview.getBundleExtra("studentList2")!!.getSerializable("studentList1") as ArrayList<*>
        assertEquals(listOf("P", "A", "P"), handed.map { (it as AttendanceData).attendance })

        // A second start with the same intent must list the marks from the first screen, so they
        // outlive that activity.
        val again = start(AttendanceNewStudentActivity::class.java, toMarking)
        again.listRows(R.id.rv_student_list_new)
        // The marks are read from the adapter's list, not from the row views.
        val relisted = (again.findViewById<RecyclerView>(R.id.rv_student_list_new).adapter as AttendaceStudentListAdapterNew).getList()
        assertEquals(listOf("P", "A", "P"), relisted.map { it.attendance })
    }

    @Test
    fun termsAndStudentsReportWhenThereAreNone() {
        TestSupport.employeeSession()
        val terms = start(NewTermListActivity::class.java, Intent().putExtra(CommonConstant.CLASS_GROUP_ID, "9"))
        assertEquals("No term available for this class group", error(terms).text.toString())
        val divisions = start(ClassListbyClassGroupActivity::class.java, Intent().putExtra(CommonConstant.CLASS_GROUP_ID, "9"))
        assertEquals("No class/division found", error(divisions).text.toString())
        val marking = start(AttendanceNewStudentActivity::class.java, Intent().putExtra("classDivisionId", "99"))
        assertEquals("No student available for this class", error(marking).text.toString())
    }

    /**
     * Builds the review intent as the marking screen does, from pairs of student id and mark.
     */
    private fun review(division: String, vararg marks: Pair<String, String>): AttendanceStudDetailsListActivity {
        val list = ArrayList(marks.map { AttendanceData().apply { intellinectid = it.first; attendance = it.second } })
        val bundle = Bundle()
        bundle.putSerializable("studentList1", list)
        return start(AttendanceStudDetailsListActivity::class.java, Intent().putExtra("studentList2", bundle)
            .putExtra("classDivisionId", division).putExtra("currentDate", today))
    }

    @Test
    fun theReviewSendsTheAttendanceSmsToParentsOnceMarksAreSaved() {
        TestSupport.employeeSession()
        val server = TestSupport.server()
        // No mark is saved for ST1003 today, so sending is refused with a toast and the screen
        // stays open.
        val unsaved = review("52", "ST1003" to "P")
        unsaved.findViewById<View>(R.id.btnSendMsg).performClick()
        TestSupport.awaitMain("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Attendance of $today is not saved yet", ShadowToast.getTextOfLatestToast())
        assertFalse(unsaved.isFinishing)

        val mark = com.google.gson.JsonObject()
        // A mark record for division 52, today, ST1003 and "A" is added straight to the server's
        // saved marks.
        for ((k, v) in listOf("classDivisionId" to "52", "date" to today, "garnedorId" to "ST1003", "attendance" to "A")) mark.addProperty(k, v)
        TestSupport.keeping("attendanceMarks") {
            server.list("attendanceMarks").add(mark)
            // The smsLog size before sending, so the SMS this send adds is read at that index.
            val sms = server.list("smsLog").size()
            val saved = review("52", "ST1003" to "A")
            saved.findViewById<View>(R.id.btnSendMsg).performClick()
            TestSupport.awaitMain("the screen to close") { saved.isFinishing }
            assertEquals("Attendance SMS sent to 1 parents", ShadowToast.getTextOfLatestToast())
            val text = server.list("smsLog")[sms].asJsonObject
            // The SMS goes to the parent's mobile number and names the student as absent on
            // today's date.
            assertEquals("9000000002", text.get("mobile").asString)
            assertTrue(text.get("text").asString.contains("Kabir Deshpande was absent on $today"))
        }
    }

    @Test
    fun cancelReturnsToTheDashboardAndOfflineSendingStopsTheSpinner() {
        TestSupport.employeeSession()
        val screen = review("51", "ST1001" to "P")
        screen.findViewById<View>(R.id.btnCancel).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(NewDashboardActivity::class.java.name, next.component!!.className)
        // Cancel opens the dashboard with clear-task and new-task flags together, so the earlier
        // screens are dropped.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)

        // Sending offline leaves the spinner hidden and the error view visible, checked straight
        // after the click with no waiting.
        TestSupport.offline { screen.findViewById<View>(R.id.btnSendMsg).performClick() }
        assertEquals(View.GONE, screen.findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tvError).visibility)
    }
}
