/*
 * Drives the inbox activity under Robolectric, signed in as a parent or as an employee, and checks
 * its four tab pages against what the test server returns. Each test first sets up a session
 * through TestSupport. It then starts InboxActivity with a loginType extra and finds each page's
 * fragment by its class through page(). Cards and titles are read only once a page's list has
 * arrived, because cards() waits for a non-empty recycler. Other states are polled on the main
 * thread with awaitMain. Some tests change the shared token or role preferences, or add items to
 * the server's lists inside TestSupport.keeping.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.cards
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.error
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.page
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.titles
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.CircularInboxFragment
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.HomeworkInboxFragment
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.MessagesInboxFragment
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.SMSInboxFragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxTest {
    /**
     * The text a page's error view shows when its list comes back empty; tests wait for this text
     * and not only for the view to become visible.
     */
    private val noMessages = "No messages available at this moment."

    @Test
    fun theInboxShowsFourTabs() {
        TestSupport.parentSession()
        val inbox = InboxScreens.start("parent")
        val tabs = inbox.findViewById<TabLayout>(R.id.tabs)
        // Labels are read by tab index, so this also fixes the tab order, not just the set of
        // tabs.
        assertEquals(listOf("Homework", "Messages", "Circulars", "SMS"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Inbox", inbox.findViewById<TextView>(R.id.header_text).text.toString())
    }

    @Test
    fun aParentSeesWhatIsSentToTheChildsClass() {
        TestSupport.parentSession()
        val inbox = InboxScreens.start("parent")
        val homework = cards(page(inbox, HomeworkInboxFragment::class.java))
        // texts() flattens every TextView of the first card in layout order, so this pins both the
        // field order and the raw values. The body keeps its HTML tags as shown text, and the
        // subject keeps its " | " prefix.
        assertEquals(listOf("S", "Sunita Kulkarni", "07 Jul 2026", " | Science", "Parts of a plant",
            "<p>Label the chart and bring it on Monday.</p>", "plant_parts_chart.png"), texts(homework[0]))
        assertEquals("Fractions worksheet", homework[1].findViewById<TextView>(R.id.tv_title).text.toString())
        // InboxScreens.titles and the imported titles are the same function.
        assertEquals(listOf("Parent-teacher meeting"), InboxScreens.titles(page(inbox, MessagesInboxFragment::class.java)))
        assertEquals(listOf("Annual day"), titles(page(inbox, CircularInboxFragment::class.java)))
        assertEquals(listOf("Please pay the July fees by Friday.", "School stays closed tomorrow due to heavy rain."),
            titles(page(inbox, SMSInboxFragment::class.java)))
    }

    @Test
    fun aTeacherSeesWhatTheTeacherSent() {
        TestSupport.employeeSession()
        val inbox = InboxScreens.start("employee")
        assertEquals(listOf("Parts of a plant", "Fractions worksheet"), titles(page(inbox, HomeworkInboxFragment::class.java)))
        assertEquals(listOf("Parent-teacher meeting"), titles(page(inbox, MessagesInboxFragment::class.java)))
        assertEquals(listOf("Please pay the July fees by Friday."), titles(page(inbox, SMSInboxFragment::class.java)))
        // The employee has no circulars, so that page shows the empty-list text instead of cards.
        val circulars = error(page(inbox, CircularInboxFragment::class.java))
        // The error view can exist before the answer arrives, so the test waits for its text
        // before checking that it is visible.
        TestSupport.awaitMain("the empty list") { circulars.text.toString() == noMessages }
        assertEquals(View.VISIBLE, circulars.visibility)
    }

    @Test
    fun offlineRefusedAndUnsuccessfulListsShowNoCards() {
        TestSupport.parentSession()
        // Only the homework, messages and SMS pages are pulled; after each pull offline, the
        // spinner must already be stopped, with no waiting.
        val offline = TestSupport.offline { InboxScreens.start("parent").also { inbox ->
            listOf(HomeworkInboxFragment::class.java, MessagesInboxFragment::class.java, SMSInboxFragment::class.java)
                .map { page(inbox, it).requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_messages) }
                .forEach { TestSupport.pull(it); assertFalse("a pull offline stops its spinner", it.isRefreshing) }
        } }
        // After the offline block, the SMS page still shows the no_internet string from the first
        // load.
        assertEquals(TestSupport.context().getString(R.string.no_internet), error(page(offline, SMSInboxFragment::class.java)).text.toString())

        // The token is stored as "expired" for everything that follows in this test, so the
        // homework request is refused.
        TestSupport.prefs().edit().putString("token", "expired").commit()
        val refused = page(InboxScreens.start("parent"), HomeworkInboxFragment::class.java)
        val progress = refused.requireView().findViewById<ProgressBar>(R.id.progressBar)
        // The test waits only until the progress bar is gone, then expects no adapter at all, so a
        // refusal shows no cards.
        TestSupport.awaitMain("the refusal") { progress.visibility == View.GONE }
        assertNull(refused.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.message_recycler).adapter)

        TestSupport.employeeSession()
        // With the role set to "9", the messages answer counts as unsuccessful, and the page shows
        // the same text as an empty list.
        TestSupport.schoolPrefs().edit().putString(Constants.EMPLPYEE_ROLE, "9").commit()
        val unsuccessful = error(page(InboxScreens.start("employee"), MessagesInboxFragment::class.java))
        TestSupport.awaitMain("the answer") { unsuccessful.text.toString() == noMessages }
    }

    @Test
    fun pullToRefreshShowsNewItems() {
        TestSupport.parentSession()
        val inbox = InboxScreens.start("parent")
        val server = TestSupport.server()
        val added = mapOf(
            "homework" to """{"id": 391, "classDivisionId": "51", "subjectName": "Art", "title": "New drawing", "msgContent": "Draw a tree.", "createdDate": "2026-07-10 09:00:00", "employee": "EMP2001", "attachments": []}""",
            "messages" to """{"id": 491, "classDivisionId": "51", "title": "New message", "msgContent": "Picnic on Friday.", "createdDate": "2026-07-10 09:00:00", "employee": "EMP2001", "attachments": []}""",
            "sms" to """{"id": 691, "message": "New SMS", "message_type": "individual", "receiver_group_type": "Parent", "employee": "EMP2001", "classDivisionIds": ["51"], "created_at": "2026-07-10 09:00:00", "principal": false, "recipients": []}""")
        val pages = listOf(HomeworkInboxFragment::class.java, MessagesInboxFragment::class.java, SMSInboxFragment::class.java)
            .map { page(inbox, it) }
        // cards() waits for each page's first list, so the new item can only come from the pull
        // that follows.
        pages.forEach { cards(it) }
        TestSupport.keeping(*added.keys.toTypedArray()) {
            // Each JSON item is parsed and appended to the server list of the same name.
            added.forEach { (list, json) -> server.list(list).add(JsonParser.parseString(json)) }
            for ((page, title) in pages.zip(listOf("New drawing", "New message", "New SMS"))) {
                val refresh = page.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_messages)
                TestSupport.pull(refresh)
                // Checked at once after the pull: the spinner must still be running, so the page
                // waits for the answer instead of redrawing its old list.
                assertTrue("the old list is not shown again before the answer", refresh.isRefreshing)
                // The item appended last to the server list must appear as the page's first card.
                TestSupport.awaitMain("the new $title") { InboxScreens.titles(page)[0] == title }
                assertFalse(refresh.isRefreshing)
            }
        }
    }
}
