/*
 * Tests Events_Activity_New against the server's events and the Room events table. loaded() sets a
 * parent session, opens the screen and waits for the recycler adapter; each row is flattened to
 * day, month, title and time joined by " | ". Online loads are checked on screen and in eventsDao.
 * Offline opens are checked to show what that table holds, or the nda_layout placeholder when it
 * is empty. Table reads and writes go through ParentTestSupport.onDisk so they run after the disk
 * work already queued.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.events

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Parent.ParentTestSupport
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity.Events_Activity_New
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity.Events_Details
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Events_Activity_NewTest {
    private fun open() = Robolectric.buildActivity(Events_Activity_New::class.java).setup().get()

    private fun list(screen: Events_Activity_New) = screen.findViewById<RecyclerView>(R.id.events_recycler_layout)

    /** Each row as "dd MMM | title | time". */
    private fun rows(screen: Events_Activity_New) = TestSupport.rows(list(screen)).map {
        listOf(R.id.event_date1, R.id.event_month_name1, R.id.event_title, R.id.event_time_new)
            .joinToString(" | ") { id -> it.findViewById<TextView>(id).text }
    }

    /**
     * The offline tests rely on this being the database the screen writes to and reads from.
     */
    private fun dao() = AppDatabaseRoom.getInstance(TestSupport.context()).eventsDao()

    private fun loaded(): Events_Activity_New {
        TestSupport.parentSession()
        val screen = open()
        // The adapter appearing is the sign the answer has been shown.
        TestSupport.awaitMain("the events") { list(screen).adapter != null }
        return screen
    }

    @Test
    fun theYearsEventsAreListedAndStoredInRoom() {
        val screen = loaded()
        assertEquals(listOf("05 | Dec | Annual Sports Day | 09:00 AM To 01:00 PM", "24 | Dec | Christmas Celebration | All Day",
            "09 | Jan | Parent Teacher Meeting | 10:00 AM To 12:00 PM", "12 | Feb | Science Exhibition | -"), rows(screen))
        val row = TestSupport.rows(list(screen))[3].findViewById<View>(R.id.event_linearLayout)
        // The background must be a plain ColorDrawable, or the cast fails before the colour is
        // compared.
        assertEquals(Color.parseColor("#f6bf26"), (row.background as ColorDrawable).color)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.nda_layout).visibility)
        // Room returns the events in the reverse of the on-screen order; the offline test below
        // shows that order on screen.
        assertEquals(listOf("Science Exhibition", "Parent Teacher Meeting", "Christmas Celebration", "Annual Sports Day"),
            ParentTestSupport.onDisk { dao().all.map { it.eventName } })
    }

    @Test
    fun offlineTheStoredEventsAreShown() {
        loaded()
        // An empty onDisk block only waits for the disk executor to finish what was queued, so the
        // events are stored before the offline open.
        ParentTestSupport.onDisk { }
        val screen = TestSupport.offline { open() }
        // Offline rows follow the table's order, so the latest event leads instead of the
        // earliest.
        assertEquals("12 | Feb | Science Exhibition | -", rows(screen)[0])
        assertEquals(4, rows(screen).size)
    }

    @Test
    fun tappingAnEventOpensItsDetails() {
        val screen = loaded()
        // The click only records the details Intent; the test builds Events_Details from it
        // itself.
        TestSupport.rows(list(screen))[0].performClick()
        val intent = shadowOf(screen).nextStartedActivity
        val details = Robolectric.buildActivity(Events_Details::class.java, intent).setup().get()
        fun text(id: Int) = details.findViewById<TextView>(id).text.toString()
        assertEquals("Events Details", text(R.id.header_text))
        assertEquals("Annual Sports Day", text(R.id.tv_event_title))
        // The details date carries the year, unlike the row's separate day and month cells.
        assertEquals("05 Dec 2026", text(R.id.tv_event_all_date))
        assertEquals("09:00 AM To 01:00 PM", text(R.id.tv_event_time))
        assertEquals(Color.parseColor("#f6bf26"), (details.findViewById<View>(R.id.tv_event_all_date).background as ColorDrawable).color)
    }

    @Test
    fun noEventsShowThePlaceholderAndARefusedSessionTheAlertThatCloses() {
        TestSupport.parentSession()
        // A past academic year in prefs makes the request ask for a year with no events.
        TestSupport.prefs().edit().putString("academic_years", "2019-20").commit()
        val empty = open()
        // The dialog clause is false when no dialog has been shown at all, so this needs a dialog
        // that was shown and has since closed.
        TestSupport.awaitMain("the answer") { empty.findViewById<View>(R.id.nda_layout).visibility == View.VISIBLE && ShadowDialog.getLatestDialog()?.isShowing == false }
        TestSupport.prefs().edit().putString("token", "expired").commit()
        val refused = open()
        TestSupport.awaitMain("the alert") {
            (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.let { shadowOf(it).message } == "Something went wrong try after sometime"
        }
        val alert = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Pressing the alert's positive button is what finishes the refused screen.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.awaitMain("the screen to close") { refused.isFinishing }
    }

    @Test
    fun offlineWithNothingStoredShowsThePlaceholder() {
        TestSupport.parentSession()
        // Emptying the table after any queued writes leaves the offline open nothing to show.
        ParentTestSupport.onDisk { dao().deleteEventsTable() }
        val screen = TestSupport.offline { open() }
        // Nothing signals the end of the offline read, so the main looper runs for a fixed second
        // before the checks.
        ParentTestSupport.settle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.nda_layout).visibility)
        // With no stored events the recycler is never given an adapter.
        assertEquals(null, list(screen).adapter)
    }
}
