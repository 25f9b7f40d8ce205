/*
 * Signs in as the admin through the dashboard before each test. Each test then opens
 * DigitalSummary_Activity while the server's homework, messages, circulars and sms lists hold only
 * chosen records dated today. It checks the counts listed per class group and per class, the error
 * layout for a day with no activity, and that offline the screen shows no data and no dialog.
 */
package com.garnedor.intellinectsschool.intellitestschool.digital_summary

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.open
import com.garnedor.intellinectsschool.intellitestschool.SchoolInfoScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.keeping
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.replaceList
import com.garnedor.intellinectsschool.intellitestschool.TestSupport.rows
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DigitalSummary_ActivityTest {
    /**
     * Records are stamped with today's date, the day the screen's counts are checked for.
     */
    private val today = LocalDate.now()
    /**
     * The from extra becomes the header text, checked below as Dashboard.
     */
    private val from = Intent().putExtra("from", "Dashboard")

    @Before
    fun signIn() {
        openDashboard(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD)
    }

    /** The screen once its answer is in, while the stand-in holds only these (list, record) pairs. */
    private fun summary(vararg records: Pair<String, String>): DigitalSummary_Activity {
        // All four lists are replaced, so any list with no records in a call ends up empty.
        // keeping puts the originals back once the block returns.
        val lists = arrayOf("homework", "messages", "circulars", "sms")
        return keeping(*lists) {
            for (list in lists) replaceList(list, *records.filter { it.first == list }.map { it.second }.toTypedArray())
            open(DigitalSummary_Activity::class.java, from).also {
                // The wait ends on either outcome, an adapter on the list or the error layout made
                // visible. Only then does keeping restore the lists.
                TestSupport.awaitMain("the answer") { it.findViewById<RecyclerView>(R.id.recycler).adapter != null
                        || it.findViewById<View>(R.id.layout_error).visibility == View.VISIBLE }
            }
        }
    }

    @Test
    fun todaysCountsShowPerClassGroupThenPerClass() {
        val screen = summary("homework" to """{"classDivisionId": "51", "createdDate": "$today 09:00:00"}""",
            "circulars" to """{"classNames": ["VIII"], "createdDate": "$today 10:00:00"}""",
            "sms" to """{"classDivisionIds": ["51", "81"], "created_at": "$today 11:00:00"}""")
        assertEquals("Dashboard", texts(screen.window.decorView, R.id.header_text)[0])
        // Header rows have no tvHomework and are reduced to their title. Count rows give name,
        // homework, messages, circulars, SMS and students, in that order.
        val rows = rows(screen.findViewById(R.id.recycler)).map {
            if (it.findViewById<View>(R.id.tvHomework) == null) listOf(texts(it, R.id.lblListHeader)[0])
            else texts(it, R.id.lblListHeaderlblListHeader, R.id.tvHomework, R.id.tvMessage, R.id.tvCircular, R.id.tvSMS, R.id.tvStudents)
        }
        // Traced: the homework for division 51 counts 1 for V and Primary, and the circular names
        // VIII, counting for VIII and Secondary. The SMS lists divisions 51 and 81, so it counts
        // once for each of V and VIII. The student counts 4 and 1 come from the server's data.
        assertEquals(listOf(listOf("ClassGroup"), listOf("Primary", "1", "0", "0", "1", "4"), listOf("Secondary", "0", "0", "1", "1", "1"),
            listOf("Class"), listOf("V", "1", "0", "0", "1", "4"), listOf("VIII", "0", "0", "1", "1", "1")), rows)
    }

    @Test
    fun aDayWithoutActivityShowsTheErrorLayoutAndOfflineNothingHappens() {
        // With no records at all, the error layout shows and the main layout is gone.
        val screen = summary()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_error).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_main).visibility)

        // The dialog count is taken first, so the offline check can show that no dialog was added.
        val dialogs = ShadowDialog.getShownDialogs().size
        val offline = TestSupport.offline { open(DigitalSummary_Activity::class.java, from) }
        // Offline, the screen stays on its main layout with no adapter set.
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.layout_main).visibility)
        assertNull(offline.findViewById<RecyclerView>(R.id.recycler).adapter)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }
}
