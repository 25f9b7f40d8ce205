/*
 * Tests OpenFile.showFile, which opens a file saved in a folder on external storage.
 * OpenFileTesting registers a fake viewer for a MIME type and unwraps the chooser the activity
 * started last, and the attachment fragment's test reuses both. With a viewer, a chooser wraps a
 * view intent with a content URI. Without one, pressing OK leads to a store page that depends on
 * the file type, or to a toast when no store exists either; a name without an extension leads to a
 * second dialog.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.os.Looper
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Helpers shared with the attachment list's test. */
object OpenFileTesting {
    /** Registers a viewer app for [type], as a phone with a PDF or image viewer has. */
    fun viewerFor(activity: Activity, type: String) {
        val viewer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer.app"; name = "Viewer" } }
        // Robolectric's package manager resolves only intents it was told about, so without this a
        // view intent of that type finds no activity.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setType(type), viewer)
    }

    /** The file opened by the chooser [activity] started last. */
    fun chosen(activity: Activity): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The real view intent is carried in the chooser's EXTRA_INTENT; the !! fails the test
        // when it is absent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }
}

@RunWith(RobolectricTestRunner::class)
class OpenFileTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun downloaded(folder: String, name: String) =
        File(Environment.getExternalStorageDirectory(), "$folder/$name").apply { parentFile!!.mkdirs(); writeText("x") }

    private fun pressOk(): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the click posted, such as starting an activity or
        // showing a toast.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun aDownloadedFileOpensThroughTheProviderInAChooser() {
        downloaded("Maple Grove Learning/Downloads", "Report.PDF")
        OpenFileTesting.viewerFor(activity, "application/pdf")
        OpenFile.showFile("Report.PDF", activity)
        val view = OpenFileTesting.chosen(activity)
        // The uppercase extension still maps to application/pdf.
        assertEquals("application/pdf", view.type)
        assertEquals("content://com.garnedor.intellinectsschool.intellitestschool.provider/external/Maple%20Grove%20Learning/Downloads/Report.PDF",
            view.data.toString())
    }

    @Test
    fun withoutAViewerTheStorePageOfOneIsOffered() {
        downloaded("Sharda Mandir School App/Student Journal", "chart.png")
        // The third argument selects the folder: here SUJOU is used with a Student Journal folder
        // and OTHER with Downloads. The image is expected to lead to one store page and the .docx
        // file to another.
        OpenFile.showFile("chart.png", activity, "SUJOU")
        pressOk()
        assertEquals("market://details?id=com.alensw.PicFolder", shadowOf(activity).nextStartedActivity.data.toString())
        downloaded("Sharda Mandir School App/Downloads", "notes.docx")
        OpenFile.showFile("notes.docx", activity, "OTHER")
        pressOk()
        assertEquals("market://details?id=cn.wps.moffice_eng", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun withoutAViewerOrAStoreTheUserIsTold() {
        // With checkActivities on, starting an activity that nothing resolves throws, so the store
        // intent fails too and the toast is expected instead.
        shadowOf(activity.application).checkActivities(true)
        downloaded("Maple Grove Learning/Downloads", "Report.pdf")
        OpenFile.showFile("Report.pdf", activity)
        pressOk()
        assertEquals("No handler for this type of file.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFileOfUnknownTypeIsReported() {
        downloaded("Maple Grove Learning/Downloads", "notes")
        OpenFile.showFile("notes", activity)
        val noViewer = pressOk()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog after OK must be a new one that is showing and holds the unknown-type
        // message.
        assertTrue(dialog !== noViewer && dialog.isShowing)
        assertEquals("File type not identified, please download again. If problem persists contact school admin.",
            TestSupport.message(dialog))
    }
}
