/*
 * Drives ParentNewAttendanceActivity under Robolectric and reads its results back from two places:
 * the legend GridView, whose adapter cells are built on demand and joined as name and count, and
 * the Caldroid fragment's per-day background and text-colour maps. Each test sets up a parent
 * session and opens the screen. It then waits on the main looper until a day is painted or the
 * legend adapter exists before asserting, because the shown code reads both views only after the
 * screen has handled its answer.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.attendance

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.google.gson.JsonObject
import com.roomorama.caldroid.CaldroidFragment
import com.roomorama.caldroid.CalendarHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ParentNewAttendanceActivityTest {
    /**
     * One pattern for every date string in these tests, so the keys built by day() and the dates
     * passed to moveToDate agree.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd")

    private fun open() = Robolectric.buildActivity(ParentNewAttendanceActivity::class.java).setup().get()

    /** Legend cells as "name count", in the grid's order. */
    private fun counts(screen: ParentNewAttendanceActivity): List<String> {
        val grid = screen.findViewById<GridView>(R.id.gv_attendance_color_count)
        // A missing adapter counts as zero cells, so before the answer arrives counts() returns an
        // empty list instead of throwing.
        return (0 until (grid.adapter?.count ?: 0)).map {
            // Building each cell with a null convertView gives a fresh view per position, so the
            // reading does not depend on which rows the grid has laid out.
            val cell = grid.adapter.getView(it, null, grid)
            cell.findViewById<TextView>(R.id.txt_name).text.toString() + " " + cell.findViewById<TextView>(R.id.txt_colors).text
        }
    }

    private fun calendar(screen: ParentNewAttendanceActivity) =
        screen.supportFragmentManager.findFragmentById(R.id.calendar) as CaldroidFragment

    /**
     * Caldroid keys its colour maps by its own DateTime, so a string is parsed and converted
     * before lookup; a malformed string throws ParseException here.
     */
    private fun day(date: String) = CalendarHelper.convertDateToDateTime(format.parse(date))

    /**
     * Null while the day has no background, which is why the tests poll on this value to know the
     * month's statuses have been applied.
     */
    private fun paint(screen: ParentNewAttendanceActivity, date: String): Int? =
        (calendar(screen).backgroundForDateTimeMap[day(date)] as ColorDrawable?)?.color

    @Test
    fun theCalendarPaintsThisMonthsDaysAndTheLegendCountsThem() {
        // Today's date, so the single absent mark falls in the month the screen shows when it
        // opens.
        val today = format.format(Date())
        val mark = JsonObject().apply {
            addProperty("garnedorId", "ST1003"); addProperty("classDivisionId", "52")
            addProperty("date", today); addProperty("status", "a")
        }
        // The block edits only the attendance list and the school object, the two names passed
        // here.
        TestSupport.keeping("attendance", "school") {
            val server = TestSupport.server()
            server.list("attendance").add(mark)
            // The stand-in answers the days of the academic year only: let the year hold today, whatever the clock says.
            val school = server.state.getAsJsonObject("school")
            school.addProperty("start_date", today)
            school.addProperty("end_date", today)
            // Logs in with the BOTH_MOBILE and BOTH_PASSWORD pair rather than the default session
            // the other tests use.
            TestSupport.parentSession(TestSupport.BOTH_MOBILE, TestSupport.BOTH_PASSWORD)
            val screen = open()
            TestSupport.awaitMain("the attendance") { paint(screen, today) != null }
            // One absent day gives Absent 1 and zero in every other cell; the eight cells keep
            // this fixed order whatever the counts are.
            assertEquals(listOf("Present 0", "Absent 1", "Sick Leave 0", "Half Day 0", "Extra-curricular 0",
                "Holiday 0", "Other 0", "Weekly off 0"), counts(screen))
            assertEquals(ContextCompat.getColor(screen, R.color.absent), paint(screen, today))
            // Text colour is kept as the resource id, not a resolved colour, so it is compared
            // with R.color.white directly.
            assertEquals(R.color.white, calendar(screen).textColorForDateTimeMap[day(today)])
        }
    }

    @Test
    fun changingTheMonthShowsThatMonthsCountsAndDays() {
        TestSupport.parentSession()
        val screen = open()
        // Waits only for the legend adapter, so the month move below starts after the opening
        // month has been handled.
        TestSupport.awaitMain("the attendance") { screen.findViewById<GridView>(R.id.gv_attendance_color_count).adapter != null }
        // Moving to a day in another month makes the screen recount the legend and repaint for
        // that month.
        calendar(screen).moveToDate(format.parse("2026-07-15"))
        TestSupport.awaitMain("July") { paint(screen, "2026-07-15") != null }
        // The cells sum to 31 (20 + 2 + 1 + 1 + 1 + 1 + 1 + 4), one status for each day of the
        // moved-to month.
        assertEquals(listOf("Present 20", "Absent 2", "Sick Leave 1", "Half Day 1", "Extra-curricular 1",
            "Holiday 1", "Other 1", "Weekly off 4"), counts(screen))
        // Two neighbouring days with different statuses check that each status maps to its own
        // colour.
        assertEquals(ContextCompat.getColor(screen, R.color.half_day), paint(screen, "2026-07-14"))
        assertEquals(ContextCompat.getColor(screen, R.color.present), paint(screen, "2026-07-15"))
        // A present day gets black text, unlike the white text on an absent day in the first test.
        assertEquals(R.color.black, calendar(screen).textColorForDateTimeMap[day("2026-07-15")])
    }

    @Test
    fun aRefusedSessionLeavesTheLegendAtZeroAndTheCalendarUnpainted() {
        TestSupport.parentSession()
        // Overwriting the token after the session is set up makes the screen's request be refused.
        TestSupport.prefs().edit().putString("token", "expired").commit()
        val screen = open()
        // Waits until apiService3 has answered, so the refusal has been handled before the month
        // moves.
        TestSupport.awaitAnswers(APIClient.apiService3!!)
        // The month change asks for nothing: it reads the (empty) lists the refusal left.
        calendar(screen).moveToDate(format.parse("2026-07-15"))
        // Runs the main-looper work queued by the move, so any repaint it caused would already
        // show.
        shadowOf(Looper.getMainLooper()).idle()
        // all() is also true on an empty list, so this passes both for a zeroed legend and for a
        // legend with no cells.
        assertTrue(counts(screen).all { it.endsWith(" 0") })
        assertTrue(calendar(screen).backgroundForDateTimeMap.isEmpty())
    }
}
