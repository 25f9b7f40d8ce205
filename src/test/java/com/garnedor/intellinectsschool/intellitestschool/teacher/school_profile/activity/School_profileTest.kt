/*
 * Robolectric tests of the School_profile screen for a signed-in teacher. signIn opens the
 * dashboard and stores the school card prefs (name, city, pincode, address, logo URL) that the
 * header reads. The main test swaps today's attendance marks and the homework list for fixed
 * entries, then checks the header, the attendance summary by class group and by division, and the
 * month list behind the second tab. The other tests cover the loading spinner closing when the
 * screen is destroyed, and the offline, expired-token and other-year paths, which each end in a
 * dialog or with no lists.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.school_profile.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.open
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.awaitDialog
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.keeping
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.replaceList
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.rows
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class School_profileTest {
    /**
     * The column order (name, students, present, absent) is the order of each expected row below.
     */
    private val summaryIds = intArrayOf(R.id.txt_summary_name, R.id.txt_summary_students, R.id.txt_summary_present, R.id.txt_summary_absent)

    /** A teacher's session, with the school card the home grid's feature list stores. */
    @Before
    fun signIn() {
        openDashboard(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
        TestSupport.prefs().edit().putString(CommonConstant.SCHOOL_NAME, "Sharda Mandir School")
            .putString(CommonConstant.CITY_NAME, "Pune").putString(CommonConstant.PINCODE, "411001")
            .putString(CommonConstant.SCHOOL_ADDRESS, "12 Station Road, Pune")
            .putString(CommonConstant.HALF_LOGO, TestSupport.server().url("files/school_logo.png")).commit()
    }

    /**
     * Builds one attendance mark dated today, so that it counts in today's summary.
     */
    private fun mark(student: String, division: String, attendance: String) =
        """{"classDivisionId": "$division", "date": "${LocalDate.now()}", "garnedorId": "$student", "attendance": "$attendance"}"""

    @Test
    fun showsTheSchoolCardTodaysAttendanceAndTheDigitalEngagementByMonth() {
        // The screen is opened, and its month rows are laid out, inside keeping's block, while the
        // replaced lists are in force.
        val screen = keeping("attendanceMarks", "homework") {
            replaceList("attendanceMarks", mark("ST1001", "51", "P"), mark("ST1004", "51", "A"), mark("ST1002", "81", "P"))
            replaceList("homework", """{"classDivisionId": "51", "createdDate": "2027-03-15 09:00:00"}""")
            open(School_profile::class.java).also { rows(it.findViewById(R.id.digital_summary_recycler)) }
        }
        assertEquals(listOf("School Profile", "Sharda Mandir School", "Pune 411001", "12 Station Road, Pune"),
            texts(screen.window.decorView, R.id.header_text, R.id.txt_school_name, R.id.txt_city_name, R.id.txt_address))
        // Worked counts: division 51 has one P and one A, and 81 has one P. Primary totals 4
        // students (3 in V-A plus 1 in V-B) with 1 present and 1 absent. Secondary has 1 student,
        // present.
        assertEquals(listOf(listOf("Primary", "4", "1", "1"), listOf("Secondary", "1", "1", "0")),
            rows(screen.findViewById(R.id.attendance_classgroup_recycler)).map { texts(it, *summaryIds) })
        assertEquals(listOf(listOf("V-A", "3", "1", "1"), listOf("V-B", "1", "0", "0"), listOf("VIII-A", "1", "1", "0")),
            rows(screen.findViewById(R.id.attendance_classdivision_recycler)).map { texts(it, *summaryIds) })

        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        // Selecting the second tab hides the attendance layout and shows the digital engagement
        // layout.
        tabs.getTabAt(1)!!.select()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.attendance_summary_layout).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.digital_summary_layout).visibility)
        val months = rows(screen.findViewById(R.id.digital_summary_recycler))
            .map { texts(it, R.id.lblListHeaderlblListHeader, R.id.tvHomework) }
        // The list has 11 months, June through April, so March sits at index 9.
        assertEquals(11, months.size)
        assertEquals(listOf("June", "March"), listOf(months[0][0], months[9][0]))
        // The one homework entry, created on 2027-03-15 for division 51, is counted under March.
        assertEquals("1", months[9][1])
        tabs.getTabAt(0)!!.select()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.attendance_summary_layout).visibility)
    }

    @Test
    fun leavingBeforeTheAnswerClosesTheSpinner() {
        // Only create() runs, so the spinner dialog is up while the request is still pending.
        val screen = Robolectric.buildActivity(School_profile::class.java).create()
        val spinner = ShadowDialog.getLatestDialog()
        screen.destroy()
        assertFalse(spinner.isShowing)
        // Waits for apiService3's outstanding calls before the test ends.
        TestSupport.awaitAnswers(APIClient.apiService3!!)
    }

    @Test
    fun offlineARefusedSessionAndAnotherYearEachEndWithoutLists() {
        TestSupport.offline { open(School_profile::class.java) }
        // The offline open shows the no_internet text in a dialog.
        assertEquals(TestSupport.context().getString(R.string.no_internet), awaitDialog())

        // An "expired" token makes the server refuse the request, and the screen shows its generic
        // error.
        TestSupport.prefs().edit().putString(CommonConstant.TOKEN, "expired").commit()
        open(School_profile::class.java)
        assertEquals("Something wrong with server try after sometime", awaitDialog())

        // Signing in again restores a valid token after the expired one.
        signIn()
        TestSupport.prefs().edit().remove(CommonConstant.HALF_LOGO).commit()
        TestSupport.schoolPrefs().edit().putString(Constants.ACADEMIC_YEAR, "2025-26").commit()
        val screen = open(School_profile::class.java)
        // Asking for year 2025-26 without a logo, the screen closes its spinner and never sets a
        // class-group adapter.
        TestSupport.awaitMain("the answer") { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(screen.findViewById<RecyclerView>(R.id.attendance_classgroup_recycler).adapter)
    }
}
