/*
 * Checks HMCSDetailsActivity, the detail screen a parent reaches by tapping an inbox card. It
 * covers the texts and attachments shown, the recipients of a group SMS, downloading and then
 * opening an attachment, and how failures show. tap sets up a parent session, opens the inbox page
 * for a fragment type and returns the intent the tapped card starts. open builds the detail screen
 * from that intent. TestSupport.withOnly supplies the single homework item that the date and
 * broken-download tests need.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.cards
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.page
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxScreens.texts
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.HomeworkInboxFragment
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.MessagesInboxFragment
import com.garnedor.intellinectsschool.intellitestschool.inbox.view.SMSInboxFragment
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HMCSDetailsActivityTest {
    /** Opens the parent's inbox and taps card [index] of [type]'s page: the intent the card starts. */
    private fun tap(type: Class<out Fragment>, index: Int): Intent {
        TestSupport.parentSession()
        val inbox = InboxScreens.start("parent")
        val card = cards(page(inbox, type))[index]
        card.performClick()
        return shadowOf(inbox).nextStartedActivity
    }

    private fun open(intent: Intent): HMCSDetailsActivity =
        Robolectric.buildActivity(HMCSDetailsActivity::class.java, intent).setup().get()

    @Test
    fun anItemShowsItsTextAndAttachments() {
        val details = open(tap(HomeworkInboxFragment::class.java, 0))
        // Texts are trimmed before comparing, so padding around them in the views does not matter.
        assertEquals(listOf("Homework Details", "S", "Sunita Kulkarni", "07 Jul 2026", "Parts of a plant", "Label the chart and bring it on Monday."),
            listOf(R.id.header_text, R.id.txt_sender_latter, R.id.tv_teachername, R.id.tv_date, R.id.tv_title, R.id.tvDescription)
                .map { details.findViewById<TextView>(it).text.toString().trim() })
        val badge = details.findViewById<TextView>(R.id.txt_sender_latter).background as GradientDrawable
        // The initial's badge is a GradientDrawable, and its fill color must equal this ARGB
        // value.
        assertEquals(0xfff6bf26.toInt(), badge.color!!.defaultColor)
        val attachment = details.findViewById<LinearLayout>(R.id.attachment_layout).getChildAt(0) as LinearLayout
        // Each attachment row starts with an icon, and its only text is the file name.
        assertTrue(attachment.getChildAt(0) is ImageView)
        assertEquals(listOf("plant_parts_chart.png"), texts(attachment))
    }

    @Test
    fun aGroupSmsListsItsRecipients() {
        // Card 1 of the SMS page is a group message.
        val intent = tap(SMSInboxFragment::class.java, 1)
        val details = open(intent)
        assertEquals("Message Type: group", details.findViewById<TextView>(R.id.tvDescription).text.toString())
        assertEquals("Student", details.findViewById<TextView>(R.id.tv_msgreciver).text.toString())
        val recipients = details.findViewById<RecyclerView>(R.id.recyclerview_smsdetail)
        val rows = TestSupport.rows(recipients)
        // Four recipients are listed, but only the first row's texts are compared.
        assertEquals(4, recipients.adapter!!.itemCount)
        assertTrue(details.findViewById<CheckBox>(R.id.checkbox_principal).isChecked)
        assertEquals(listOf("1", "Aarav Patil", "9876543210"), texts(rows[0]))

        // Offline, the same intent gives a screen that shows the no_internet text in tvError.
        val offline = TestSupport.offline { open(intent) }
        assertEquals(TestSupport.context().getString(R.string.no_internet), offline.findViewById<TextView>(R.id.tvError).text.toString())
        // With the token expired the recipient request is refused; after apiService2's calls
        // finish, the list still has no adapter.
        TestSupport.prefs().edit().putString("token", "expired").commit()
        val refused = open(intent)
        TestSupport.awaitAnswers(APIClient.apiService2!!)
        assertNull(refused.findViewById<RecyclerView>(R.id.recyclerview_smsdetail).adapter)
    }

    @Test
    fun anAttachmentIsDownloadedThenOpened() {
        val details = open(tap(HomeworkInboxFragment::class.java, 1))
        val row = details.findViewById<LinearLayout>(R.id.attachment_layout).getChildAt(0)
        row.performClick()
        // The first tap downloads the file; the toast with the saved path marks the end of the
        // download.
        TestSupport.awaitMain("the download") { ShadowToast.getTextOfLatestToast()?.startsWith("Downloaded at: ") == true }
        // Files are saved under the app's external files directory, in a folder named after the
        // school and then message.
        val file = File(details.getExternalFilesDir(null), "Sharda Mandir School App/message/fractions_worksheet.pdf")
        assertEquals("Downloaded at: $file", ShadowToast.getTextOfLatestToast())
        // The saved bytes must equal those of the served file.
        assertArrayEquals(File("stubs/files/fractions_worksheet.pdf").readBytes(), file.readBytes())
        // A second tap on a downloaded file opens it with ACTION_VIEW and a content URI whose
        // authority is the package name plus .provider.
        row.performClick()
        val view = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals(details.packageName + ".provider", view.data!!.authority)
    }

    @Test
    fun aDateInAnotherFormIsShownAsItCame() = TestSupport.withOnly("homework", """{"id": 392, "classDivisionId": "51",
        "title": "Leaves", "msgContent": "Bring a leaf.", "createdDate": "10/07/2026", "employee": "EMP2001", "attachments": []}""") {
        val details = open(tap(HomeworkInboxFragment::class.java, 0))
        // The other items show dates as 07 Jul 2026, but this slash form is shown exactly as it
        // came.
        assertEquals("10/07/2026", details.findViewById<TextView>(R.id.tv_date).text.toString())
    }

    @Test
    fun aDownloadThatBreaksOffLeavesNoFile() = TestSupport.withOnly("homework", """{"id": 393, "classDivisionId": "51", "title": "Maps",
        "msgContent": "", "createdDate": "2026-07-10", "employee": "EMP2001", "attachments": [{"file_original_name": "map.pdf", "filepath": "dropped"}]}""") {
        // This attachment's filepath leads to a download that fails partway.
        val details = open(tap(HomeworkInboxFragment::class.java, 0))
        details.findViewById<LinearLayout>(R.id.attachment_layout).getChildAt(0).performClick()
        TestSupport.awaitMain("the failure") { ShadowToast.getTextOfLatestToast() == "Something went wrong" }
        // After the failure no file is left at the path a finished download would use.
        assertFalse(File(details.getExternalFilesDir(null), "Sharda Mandir School App/message/map.pdf").exists())
    }

    @Test
    fun anUnknownFileTypeOpensTheStoreOnce() {
        val details = open(tap(MessagesInboxFragment::class.java, 0))
        val row = details.findViewById<LinearLayout>(R.id.attachment_layout).getChildAt(0)
        row.performClick()
        TestSupport.awaitMain("the download") { ShadowToast.getTextOfLatestToast()?.startsWith("Downloaded at: ") == true }
        // For this message's attachment type, the second tap opens a store page instead of the
        // file.
        row.performClick()
        assertEquals("market://details?id=cn.wps.moffice_eng", shadowOf(details).nextStartedActivity.dataString)
        // nextStartedActivity returns null here, so that tap started exactly one activity.
        assertNull(shadowOf(details).nextStartedActivity)
    }
}
