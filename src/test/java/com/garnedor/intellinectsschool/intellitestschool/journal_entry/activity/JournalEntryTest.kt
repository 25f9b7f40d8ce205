/*
 * Walks the journal screens under Robolectric: the class-division list, the student list, a
 * student's category counts, a category's entries and the add form. Tests sign in through
 * JournalTesting.employee and start each activity with string extras. They read recycler rows once
 * an adapter is set. After a click, they take the next started intent from the activity's shadow
 * and check its target and extras. Failures and successes appear as dialogs, which alert() waits
 * for by their message text. Some tests overwrite the shared token or the employee values in
 * preferences, or read the server's journalEntries list.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.JournalTesting.alert
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.JournalTesting.employee
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.JournalTesting.rows
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.JournalTesting.start
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity.JournalTesting.text
import com.garnedor.intellinectsschool.intellitestschool.teacher.attachment_create_view.attachmentAdapter.AttachmentListContract
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.EMP_Student_Profile_New
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JournalEntryTest {
    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next activity
     * started after the previous read.
     */
    private fun opened(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun theTeacherPicksOneOfHerClassDivisions() {
        employee()
        val screen = start(Teacher_Journal_class_list::class.java, "from" to "Journal Entry").get()
        val rows = rows(screen)
        // Rows are read in adapter order: clicking index 1 selects division "B", whose extras
        // follow.
        assertEquals(listOf("A", "B"), rows.map { text(it, R.id.teacher_divsion_name) })
        rows[1].performClick()
        val next = opened(screen)
        assertEquals(Journal_Student_List::class.java.name, next.component!!.className)
        // The click passes on classId and class, and hands the "from" extra through unchanged.
        assertEquals("52", next.getStringExtra("classId"))
        assertEquals("V", next.getStringExtra("class"))
        assertEquals("Journal Entry", next.getStringExtra("from"))
    }

    @Test
    fun anEmployeeWithoutClassDivisionsIsToldSo() {
        employee()
        // Overwriting the stored employee id and role with those of an employee who has no
        // divisions makes the screen show its unavailable view.
        TestSupport.schoolPrefs().edit().putString("employee_garnedor_id", "EMP2004").putString("employee_role", "6").commit()
        val screen = start(Teacher_Journal_class_list::class.java, "from" to "Student Profile").get()
        TestSupport.awaitMain { screen.findViewById<View>(R.id.li_teacher_list_unavailable).visibility == View.VISIBLE }
    }

    @Test
    fun aStudentOfTheListOpensHisJournalOrHisProfile() {
        employee()
        // The same student list leads to two different screens, depending only on the "from"
        // extra; both receive the same extras for the first row.
        for ((from, target) in listOf("Journal Entry" to Journal_individual_student::class.java,
                "Student Profile" to EMP_Student_Profile_New::class.java)) {
            val screen = start(Journal_Student_List::class.java, "from" to from, "classId" to "51", "class" to "V", "divisionName" to "A").get()
            val rows = rows(screen)
            assertEquals(listOf("Aarav Patil", "Isha Kale", "Rohan Shinde"), rows.map { text(it, R.id.txt_student_name) })
            rows[0].performClick()
            val next = opened(screen)
            assertEquals(target.name, next.component!!.className)
            assertEquals("ST1001", next.getStringExtra("intellinectid"))
            assertEquals("A", next.getStringExtra("division"))
            // Only the end of profile_pic is checked, not the whole value.
            assertTrue(next.getStringExtra("profile_pic")!!.endsWith("files/student_1001.png"))
        }
    }

    @Test
    fun theStudentListReportsAnEmptyDivisionARefusedTokenAndNoInternet() {
        employee()
        // These starts skip get() because only the dialog matters; alert() checks the latest
        // dialog, so each start must raise its own message.
        start(Journal_Student_List::class.java, "classId" to "99")
        alert("No student available for this class")
        // The expired token stays stored, so the next start is refused with the server-error
        // alert.
        TestSupport.prefs().edit().putString("token", "expired").commit()
        start(Journal_Student_List::class.java, "classId" to "51")
        alert("Something wrong with server try after sometime")
        TestSupport.offline { start(Journal_Student_List::class.java, "classId" to "51") }
        alert(TestSupport.context().getString(R.string.no_internet))
    }

    @Test
    fun aTeacherSeesHerJournalCountsAndOpensACategory() {
        employee()
        val screen = start(Journal_individual_student::class.java, "intellinectid" to "ST1001", "student_name" to "Aarav Patil").get()
        val rows = rows(screen)
        // Category and count are joined with a space; the teacher sees only Academics, with a
        // count of 2.
        assertEquals(listOf("Academics 2"), rows.map { text(it, R.id.txt_category) + " " + text(it, R.id.txt_count) })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fab).visibility)
        rows[0].performClick()
        val next = opened(screen)
        assertEquals(Journal_indetail::class.java.name, next.component!!.className)
        assertEquals("ST1001", next.getStringExtra("GarnedorId"))
        // catId "1" is the Academics category, the same id the entry-list test opens.
        assertEquals("1", next.getStringExtra("catId"))
    }

    @Test
    fun anAdminSeesEveryCategoryButCannotAdd() {
        // With admin credentials, both categories are listed, but the add button is hidden.
        employee(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD)
        val screen = start(Journal_individual_student::class.java, "intellinectid" to "ST1001").get()
        assertEquals(listOf("Academics", "Sports"), rows(screen).map { text(it, R.id.txt_category) })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.fab).visibility)
    }

    @Test
    fun aStudentWithoutEntriesHasNoJournal() {
        employee()
        start(Journal_individual_student::class.java, "intellinectid" to "ST1003")
        alert("No journal available for this student")
    }

    @Test
    fun theEntriesOfACategoryShowNewestFirstInTurningColours() {
        employee()
        val screen = start(Journal_indetail::class.java, "GarnedorId" to "ST1001", "catId" to "1", "category" to "Academics").get()
        val rows = rows(screen)
        assertEquals(listOf("Reading fluency has improved a lot.", "Solved every fraction problem in class today."),
            rows.map { text(it, R.id.txt_journal_message) })
        // Each row's background must be a ColorDrawable or the cast throws; the two rows carry
        // different colours.
        assertEquals(listOf(0xffba68c8.toInt(), 0xfff6bf26.toInt()), rows.map { (it.background as android.graphics.drawable.ColorDrawable).color })
        // Only the first entry has an attachment, so only its attachment label is visible.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.txt_journal_attachment).visibility })
        assertEquals("Sunita Kulkarni", text(rows[0], R.id.txt_teacher_name))
    }

    @Test
    fun aCategoryWithoutEntriesShowsTheAlert() {
        employee()
        // An empty category reuses the empty-class alert text.
        start(Journal_indetail::class.java, "GarnedorId" to "ST1001", "catId" to "2", "category" to "Behaviour")
        alert("No student available for this class")
    }

    /** The add form [intent] starts, once its categories have arrived. */
    private fun form(intent: Intent): Journal_entry_add {
        // Built directly from the given intent because, in one test, that intent comes from the
        // counts screen's button click.
        val screen = Robolectric.buildActivity(Journal_entry_add::class.java, intent).setup().get()
        val spinner = screen.findViewById<Spinner>(R.id.category_spinner)
        TestSupport.awaitMain("the categories") { spinner.adapter != null }
        // Four spinner items when the categories arrive; the add tests select positions 1 and 2.
        assertEquals(4, spinner.adapter.count)
        return screen
    }

    private fun fill(screen: Journal_entry_add, category: Int, message: String) {
        val spinner = screen.findViewById<Spinner>(R.id.category_spinner)
        spinner.setSelection(category)
        // The listener is called directly so the form records the choice at once, whatever
        // setSelection itself has dispatched.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, category, 0)
        screen.findViewById<EditText>(R.id.txt_journal_message).setText(message)
    }

    @Test
    fun theTeacherAddsAnEntryAndTheCountsShowIt() {
        employee()
        // ST1005 has no journal yet; the controller is kept so the screen can be cycled later.
        val counts = start(Journal_individual_student::class.java, "intellinectid" to "ST1005")
        alert("No journal available for this student")
        counts.get().findViewById<View>(R.id.fab).performClick()
        val add = form(opened(counts.get()))
        fill(add, 2, "Shared his lunch with a new classmate.")
        add.findViewById<View>(R.id.btn_add).performClick()
        alert("Journal Added successfully")
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.awaitMain("the add screen to close") { add.isFinishing }
        // Pausing, stopping, restarting and resuming the counts screen makes it show the new
        // entry. Spinner position 2 appears as "Behaviour 1".
        counts.pause().stop().restart().start().resume()
        TestSupport.awaitMain("the new count") {
            rows(counts.get()).map { text(it, R.id.txt_category) + " " + text(it, R.id.txt_count) } == listOf("Behaviour 1")
        }
    }

    @Test
    fun theTeacherAddsAnEntryWithOnePickedFile() {
        employee()
        val screen = form(Intent().putExtra("str_garnedorId", "ST1004"))
        screen.findViewById<View>(R.id.img_add).performClick()
        // Runs what the add-icon click posted before the choose-file button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.btn_choose_file).performClick()
        // Captures the picker request, so a result can be handed back to it as if a file had been
        // chosen.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File.createTempFile("report", ".pdf").apply { writeText("%PDF report") }
        // The result carries a file Uri of a real temporary file, so the form can read its
        // contents.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals("1 file selected", screen.findViewById<TextView>(R.id.txt_attachment).text.toString())
        fill(screen, 1, "Project report attached.")
        screen.findViewById<View>(R.id.btn_add).performClick()
        alert("Journal Added successfully")
        // The new entry is the last one in the server's journalEntries list; its attachment value
        // ends with the temp file's name.
        val entry = TestSupport.server().list("journalEntries").last().asJsonObject
        assertEquals("Project report attached.", entry.get("message").asString)
        assertTrue(entry.get("attachment").asString.endsWith(file.name))
        // After a successful add, the attachment label is back to zero.
        assertEquals("0 files selected", screen.findViewById<TextView>(R.id.txt_attachment).text.toString())
    }

    @Test
    fun theFormChecksCategoryMessageSizeAndFileCountAndReportsARefusal() {
        employee()
        val screen = form(Intent().putExtra("str_garnedorId", "ST9999"))
        val add = screen.findViewById<View>(R.id.btn_add)
        add.performClick()
        alert("Please Select Category")
        fill(screen, 1, "")
        add.performClick()
        alert("Please Enter Message")
        fill(screen, 1, "Good work.")
        // attachmentList is filled directly, without the picker; a single file of this size makes
        // the form refuse with journal_not_sent.
        screen.attachmentList.add(AttachmentListContract("big.pdf", 12582913))
        add.performClick()
        alert(screen.getString(R.string.journal_not_sent))
        // Two small files replace the large one and trigger the one-attachment rule.
        screen.attachmentList[0] = AttachmentListContract("a.pdf", 10)
        screen.attachmentList.add(AttachmentListContract("b.pdf", 10))
        add.performClick()
        alert("Only one attachment allowed")
        // With a valid category and message and no files, the unknown student ST9999 makes the add
        // fail with the server alert.
        screen.attachmentList.clear()
        add.performClick()
        alert("Unable to add try after sometime")
    }

    @Test
    fun offlineTheFormCannotLoadItsCategoriesNorAddWithoutOne() {
        employee()
        // Offline, the categories never load; the form reports no_internet and, without a
        // category, refuses to add.
        val screen = TestSupport.offline { start(Journal_entry_add::class.java, "str_garnedorId" to "ST1001") }.get()
        alert(TestSupport.context().getString(R.string.no_internet))
        screen.findViewById<EditText>(R.id.txt_journal_message).setText("Good work.")
        screen.findViewById<View>(R.id.btn_add).performClick()
        alert("Please Select Category")
    }
}
