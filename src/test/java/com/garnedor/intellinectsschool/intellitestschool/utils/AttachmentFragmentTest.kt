/*
 * Checks the attachments dialog fragment, which gets a JSON array of URL-encoded links in its
 * "downloadAbles" argument. One test lists a single file from the test server, taps its download
 * button and expects a chooser that views the saved file. The other test passes an empty array and
 * then a string that is not JSON, and expects the no-data layout both times.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class AttachmentFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(downloadAbles: String): View {
        // The fragment reads its list only from this argument, so each test builds a fresh
        // fragment with its own string.
        val fragment = AttachmentFragment().apply { arguments = Bundle().apply { putString("downloadAbles", downloadAbles) } }
        fragment.show(activity.supportFragmentManager, "attachments")
        // Running the pending transactions adds the dialog right away, so requireView returns the
        // inflated view instead of throwing.
        activity.supportFragmentManager.executePendingTransactions()
        return fragment.requireView()
    }

    @Test
    fun theAttachmentsAreListedAndOneDownloadsAndOpens() {
        val url = TestSupport.server().url("files/fractions_worksheet.pdf")
        // The link is URL-encoded before it goes into the array, yet the row is expected to show
        // only the decoded file name.
        val list = show(JSONArray(listOf(URLEncoder.encode(url, "UTF-8"))).toString())
            .findViewById<RecyclerView>(R.id.attachment_recycler_view)
        val row = TestSupport.rows(list)[0]
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("fractions_worksheet.pdf", row.findViewById<TextView>(R.id.attachment_name).text.toString())
        // Registering a PDF viewer first makes the opening step take the chooser path that the
        // last assertion checks.
        OpenFileTesting.viewerFor(activity, "application/pdf")
        row.findViewById<View>(R.id.attachment_download).performClick()
        TestSupport.awaitMain("the download") { shadowOf(activity).peekNextStartedActivity() != null }
        // The chosen URI is expected to point to the downloads folder, with the space in its name
        // percent-encoded.
        assertTrue(OpenFileTesting.chosen(activity).data.toString().endsWith("/Maple%20Grove%20Learning/Downloads/fractions_worksheet.pdf"))
    }

    @Test
    fun noAttachmentsShowTheNoDataLayout() {
        for (downloadAbles in listOf("[]", "not a list")) {
            val view = show(downloadAbles)
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_data_available_layout).visibility)
            assertEquals(View.GONE, view.findViewById<View>(R.id.data_available_layout).visibility)
        }
    }
}
