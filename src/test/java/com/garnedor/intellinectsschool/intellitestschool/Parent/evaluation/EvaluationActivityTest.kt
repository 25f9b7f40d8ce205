/*
 * Exercises EvaluationActivity's report-card list: each test sets a parent session, opens the
 * screen and reads the recycler rows, whose pdf_url and tv_open views swap visibility as a card
 * goes from downloadable to openable. Downloads are checked by comparing the saved file's bytes
 * with the source file, and failures by the toast, the hidden open button and the file's absence.
 * One test holds the AsyncTask work back to rebind a row mid-download, and the last covers an
 * empty list and the offline alert.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.evaluation

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EvaluationActivityTest {
    /**
     * Source file under stubs/ that the first card's file entry points at; a finished download
     * must equal it byte for byte.
     */
    private val term1 = File("stubs/files/rc_ST1001_term1.pdf")

    private fun open(): EvaluationActivity {
        TestSupport.parentSession()
        return Robolectric.buildActivity(EvaluationActivity::class.java).setup().get()
    }

    private fun rows(screen: EvaluationActivity): List<View> = TestSupport.rows(screen.findViewById(R.id.evaluation_recycler_view))

    /** Where the first report card is saved: name, roll number and the child's id, blanks as "_". */
    private fun saved() = File(Environment.getExternalStorageDirectory(), "Sharda Mandir School App/Downloads/Term_1_Report_CardST1001.pdf")

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun visible(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theChildsReportCardsAreListedToDownload() {
        val rows = rows(open())
        assertEquals(listOf("Term 1 Report Card", "Term 2 Report Card"), rows.map { it.findViewById<TextView>(R.id.name).text.toString() })
        // Each row starts with the download button shown and the open button hidden.
        assertEquals(listOf(true, true), rows.map { visible(it, R.id.pdf_url) && !visible(it, R.id.tv_open) })
    }

    @Test
    fun aDownloadSavesThePdfAndTheRowTurnsToOpen() {
        val row = rows(open())[0]
        row.findViewById<View>(R.id.pdf_url).performClick()
        // The open button appearing is the sign the download finished, so the toast and file are
        // checked only after it.
        TestSupport.awaitMain("the download") { visible(row, R.id.tv_open) }
        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast())
        assertArrayEquals(term1.readBytes(), saved().readBytes())
    }

    @Test
    fun aRowBoundWhileDownloadingLeavesTheDownloadItsName() {
        val pending = mutableListOf<Runnable>()
        // Every AsyncTask submitted from here on is held in pending instead of run, so the
        // download cannot start until the row has been rebound.
        ShadowPausedAsyncTask.overrideExecutor { pending += it }
        val screen = open()
        val row = rows(screen)[0]
        row.findViewById<View>(R.id.pdf_url).performClick()
        // Rebinding another row while the download waits checks that the task keeps the name it
        // started with rather than one bound later.
        screen.findViewById<RecyclerView>(R.id.evaluation_recycler_view).adapter!!.notifyItemChanged(1)
        // The result is discarded; the rows are read again after the rebind and before the held
        // tasks run.
        rows(screen)
        // Releasing the held tasks in submission order starts the download.
        pending.forEach { it.run() }
        TestSupport.awaitMain("the download") { visible(row, R.id.tv_open) }
        // The file at the first card's path holds the first card's bytes, so the rebind did not
        // redirect the download.
        assertArrayEquals(term1.readBytes(), saved().readBytes())
    }

    @Test
    fun openingADownloadedReportCardOffersAPdfViewerThroughTheFileProvider() {
        val screen = open()
        saved().parentFile!!.mkdirs()
        // Gives the open action a file without running a download; copyTo throws if a file is
        // already at that path.
        term1.copyTo(saved())
        val row = rows(screen)[0]
        row.findViewById<View>(R.id.tv_open).performClick()
        // Opening goes through a chooser that wraps an ACTION_VIEW intent, so EXTRA_INTENT is
        // unwrapped to check type and URI.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The URI goes through the app's provider with the external path, spaces percent-encoded
        // as %20, rather than a file path.
        assertEquals("content://com.garnedor.intellinectsschool.intellitestschool.provider/external/Sharda%20Mandir%20School%20App/Downloads/Term_1_Report_CardST1001.pdf",
            view.data.toString())
    }

    @Test
    fun aFailedDownloadOffersTheDownloadAgain() = TestSupport.keeping("reportCards") {
        // A missing file, then a transfer that breaks off midway.
        for (file in listOf("files/rc_missing.pdf", "dropped/rc_ST1001_term1.pdf")) {
            // Repointing the first card's file entry changes what the server sends for that card;
            // each pass opens a fresh screen.
            TestSupport.server().list("reportCards")[0].asJsonObject.addProperty("file", file)
            val row = rows(open())[0]
            row.findViewById<View>(R.id.pdf_url).performClick()
            // The download button coming back is the sign the failure was handled.
            TestSupport.awaitMain("the failed download") { visible(row, R.id.pdf_url) }
            assertEquals("File not downloaded.Please try again ", ShadowToast.getTextOfLatestToast())
            assertEquals(false, visible(row, R.id.tv_open))
            // Holds for the broken transfer too, so a download cut off midway leaves nothing at
            // the saved path.
            assertEquals(false, saved().exists())
        }
    }

    @Test
    fun withoutReportCardsTheNoteShowsAndOfflineTheAlert() {
        // With no report cards in the answer, the test waits for the unavailable note to show.
        TestSupport.withOnly("reportCards") {
            val screen = open()
            TestSupport.awaitMain("the answer") { screen.findViewById<View>(R.id.evalution_unavailable).visibility == View.VISIBLE }
        }
        val offline = TestSupport.offline { Robolectric.buildActivity(EvaluationActivity::class.java).setup().get() }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        // Offline the screen shows an AlertDialog whose message is the no_internet string.
        assertEquals(offline.getString(R.string.no_internet), shadowOf(alert).message)
    }
}
