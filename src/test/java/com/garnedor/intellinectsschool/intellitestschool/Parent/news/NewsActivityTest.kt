/*
 * Tests NewsActivity against the server's news posts and the Room news table. loaded() sets a
 * parent session, opens the screen and waits for the recycler adapter, and titles and row fields
 * are read from the bound rows. Online, published posts are listed newest first and their ids
 * stored; a pull to refresh shows a post added on the server; offline, the stored posts are shown;
 * and draft-only or unreadable data leaves the placeholder showing with the list gone.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garnedor.intellinectsschool.intellitestschool.Parent.ParentTestSupport
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.activity.NewsActivity
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewsActivityTest {
    private fun open() = Robolectric.buildActivity(NewsActivity::class.java).setup().get()

    /**
     * The recycler's id is news_refresh_layout, while the SwipeRefreshLayout is news_swipe_layout.
     */
    private fun list(screen: NewsActivity) = screen.findViewById<RecyclerView>(R.id.news_refresh_layout)

    private fun titles(screen: NewsActivity) =
        TestSupport.rows(list(screen)).map { it.findViewById<TextView>(R.id.news_title).text.toString() }

    private fun loaded(): NewsActivity {
        TestSupport.parentSession()
        val screen = open()
        TestSupport.awaitMain("the news") { list(screen).adapter != null }
        return screen
    }

    @Test
    fun thePublishedPostsAreListedNewestFirstAndStored() {
        val screen = loaded()
        // Newest first by modified date, so the third row is the oldest post.
        assertEquals(listOf("Annual day rehearsals begin", "Inter-school quiz winners", "School reopens after Diwali break"), titles(screen))
        val row = TestSupport.rows(list(screen))[2]
        assertEquals("2026-11-02 08:15:00", row.findViewById<TextView>(R.id.news_date).text.toString())
        // trim() lets the check ignore whitespace around the rendered description.
        assertEquals("Classes resume on Monday with the regular timetable.", row.findViewById<TextView>(R.id.news_description).text.toString().trim())
        // Stored rows come back in the reverse of the screen's order; the offline test shows that
        // order on screen.
        assertEquals(listOf("301", "302", "304"), ParentTestSupport.onDisk {
            AppDatabaseRoom.getInstance(TestSupport.context()).newsDao().all.map { it.news_id } })
    }

    @Test
    fun pullingToRefreshFetchesTheNewPosts() {
        val screen = loaded()
        val post = JsonObject().apply {
            addProperty("id", "305"); addProperty("schoolId", "91"); addProperty("postTitle", "Holiday homework")
            addProperty("postContent", "<p>See the circular.</p>"); addProperty("lastModifiedDate", "2026-12-10 09:00:00")
            // A postStatus of publish is what lets the added post be listed, as the draft case
            // below shows.
            addProperty("featuredImage", ""); addProperty("postStatus", "publish")
        }
        TestSupport.keeping("newsPosts") {
            TestSupport.server().list("newsPosts").add(post)
            val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.news_swipe_layout)
            // The refresh is over once isRefreshing turns false, which the wait below polls.
            TestSupport.pull(swipe)
            TestSupport.awaitMain("the refresh") { !swipe.isRefreshing }
            assertEquals("Refreshed", ShadowToast.getTextOfLatestToast())
            // The added post has the latest modified date, so it leads the list.
            assertEquals("Holiday homework", titles(screen)[0])
        }
    }

    @Test
    fun offlineTheStoredPostsAreShown() {
        loaded()
        // An empty onDisk block only waits for queued disk work, so the posts are stored before
        // the offline open.
        ParentTestSupport.onDisk { }
        val screen = TestSupport.offline { open() }
        // Offline the stored order is shown, which reverses the online list.
        assertEquals(listOf("School reopens after Diwali break", "Inter-school quiz winners", "Annual day rehearsals begin"), titles(screen))
    }

    @Test
    fun noPostsOrAnUnreadablePostShowThePlaceholder() {
        TestSupport.parentSession()
        TestSupport.keeping("newsPosts") {
            val posts = TestSupport.server().list("newsPosts")
            // With every post marked draft none is published, so the first pass expects the
            // placeholder.
            posts.forEach { it.asJsonObject.addProperty("postStatus", "draft") }
            for (unreadable in listOf(false, true)) {
                // The second pass adds a post with only id and schoolId, with no title, content or
                // status, and that must also end at the placeholder.
                if (unreadable) posts.add(JsonObject().apply { addProperty("id", "306"); addProperty("schoolId", "91") })
                val screen = open()
                TestSupport.awaitMain("the answer") { screen.findViewById<View>(R.id.nda_layout).visibility == View.VISIBLE &&
                    list(screen).visibility == View.GONE }
            }
        }
    }
}
