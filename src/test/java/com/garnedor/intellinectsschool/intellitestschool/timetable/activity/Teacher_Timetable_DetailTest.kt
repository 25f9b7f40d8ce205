/*
 * Checks the day-by-day timetable detail screen, which a teacher opens with class and division
 * extras and a parent opens with none. Both get a pager of six days, Monday to Saturday, read here
 * by building each page through the adapter. Selecting tabs moves the pager to today or tomorrow,
 * and the third tab swaps the pager for a week table of abbreviated subjects. Other tests cover
 * the error dialogs for a short day, a class without a timetable, and no network, where the
 * dialog's button closes the screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.timetable.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.open
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.awaitDialog
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class Teacher_Timetable_DetailTest {
    private val days = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    /**
     * Index of today's weekday name in days, with Monday as 0; on a Wednesday it is 2. Sunday is
     * not in the list, so indexOf gives -1 and coerceAtLeast turns it into 0. The name comes from
     * the default locale, so with a non-English locale it also falls to 0.
     */
    private val today = days.indexOf(SimpleDateFormat("EEEE").format(Date())).coerceAtLeast(0)

    /**
     * Signs in as the teacher and opens the detail screen with the given ids and division name and
     * a fixed class name V; when offline is true the launch runs inside TestSupport.offline.
     */
    private fun teacherOpens(classId: String, divisionId: String, division: String, offline: Boolean = false): Teacher_Timetable_Detail {
        openDashboard(TestSupport.TEACHER_MOBILE, TestSupport.TEACHER_PASSWORD)
        val extras = Intent().putExtra("classId", classId).putExtra("divisionId", divisionId)
            .putExtra("divisionName", division).putExtra("className", "V")
        return if (offline) TestSupport.offline { open(Teacher_Timetable_Detail::class.java, extras) }
        else open(Teacher_Timetable_Detail::class.java, extras)
    }

    private fun pager(screen: Teacher_Timetable_Detail): ViewPager {
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        // The adapter is expected to stay null until the timetable arrives, so callers wait for it
        // before reading the count or any page.
        TestSupport.awaitMain("the timetable") { pager.adapter != null }
        return pager
    }

    /** The lines of the pager's page for the day at [position]. */
    private fun page(pager: ViewPager, position: Int): List<String> {
        // The page is built through the adapter instead of by scrolling the pager, so any day can
        // be read whatever the current item is. The list returned starts with the day label,
        // followed by one line per period view.
        val page = pager.adapter!!.instantiateItem(pager, position) as View
        val periods = page.findViewById<LinearLayout>(R.id.layout_periods)
        return listOf(texts(page, R.id.txt_day)[0]) + (0 until periods.childCount).map { (periods.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aTeacherSeesTodayTomorrowAndTheWeek() {
        val screen = teacherOpens("5", "51", "A")
        val pager = pager(screen)
        assertEquals(listOf("Timetable( V-A )", "Class : V", "Division : A"),
            texts(screen.window.decorView, R.id.header_text, R.id.teacher_class_name, R.id.teacher_divsion_name))
        assertEquals(6, pager.adapter!!.count)
        // The pager is expected to open on today's index as computed above, so on a Sunday it sits
        // on Monday.
        assertEquals(today, pager.currentItem)
        assertEquals(listOf("Monday", "08:00 AM  Mathematics", "08:45 AM  English", "09:30 AM  Science", "10:30 AM  Marathi"), page(pager, 0))
        // Only Friday's first period is compared, after its day label.
        assertEquals(listOf("Friday", "07:30 AM  History"), page(pager, 4).take(2))
        assertEquals("Saturday", page(pager, 5)[0])

        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        tabs.getTabAt(1)!!.select()
        // Tomorrow is today plus one, capped at 5, so on Saturday the tab stays on Saturday.
        assertEquals(minOf(today + 1, 5), pager.currentItem)
        tabs.getTabAt(2)!!.select()
        // The third tab hides the pager and shows the week layout, whose first child is the table.
        assertEquals(View.GONE, pager.visibility)
        val week = screen.findViewById<LinearLayout>(R.id.linearLayout1)
        assertEquals(View.VISIBLE, week.visibility)
        val table = week.getChildAt(0) as TableLayout
        fun row(i: Int) = (table.getChildAt(i) as TableRow).let { r -> (0 until r.childCount).map { (r.getChildAt(it) as TextView).text.toString() } }
        // Five rows: the header row and four time rows.
        assertEquals(5, table.childCount)
        assertEquals(listOf(" ", "Mo", "Tu", "We", "Th", "Fr", "Sa"), row(0))
        // Each time row starts with the time, followed by each day's subject cut to at most four
        // letters, so Mathematics becomes Math and PE stays PE.
        assertEquals(listOf("08:00 AM", "Math", "Engl", "Scie", "Mara", "Hist", "PE"), row(1))
    }

    @Test
    fun aParentSeesTheChildsClassTimetable() {
        openDashboard(TestSupport.PARENT_MOBILE, TestSupport.PARENT_PASSWORD)
        // No extras are passed; the parent's session alone is expected to lead to class V,
        // division A.
        val screen = open(Teacher_Timetable_Detail::class.java)
        assertEquals(6, pager(screen).adapter!!.count)
        assertEquals("Timetable( V-A )", texts(screen.window.decorView, R.id.header_text)[0])
    }

    @Test
    fun aShortDayAndAClassWithoutTimetableEachShowTheirMessage() {
        // Class 5, division 52 is expected to fail with the generic message. That dialog is then
        // dismissed so that the next awaitDialog reads the no-timetable message for class 8.
        teacherOpens("5", "52", "B")
        assertEquals("Something went wrong", awaitDialog())
        ShadowDialog.getLatestDialog().dismiss()
        teacherOpens("8", "81", "A")
        assertEquals("No timetable available for this class", awaitDialog())
    }

    @Test
    fun offlineTheScreenOffersOnlyToGoBack() {
        val screen = teacherOpens("5", "51", "A", offline = true)
        assertEquals(TestSupport.context().getString(R.string.no_internet), awaitDialog())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The condition is already true, so this call only lets pending main-thread work run
        // before isFinishing is read.
        TestSupport.awaitMain("the click") { true }
        assertTrue(screen.isFinishing)
    }
}
