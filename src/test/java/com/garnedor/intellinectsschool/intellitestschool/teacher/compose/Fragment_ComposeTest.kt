/*
 * Robolectric tests that drive the compose tab from the dashboard login through Send and then
 * check the toast and the record the server gained. Every test follows the same order of helpers:
 * compose() logs in and waits for the communication types, type() picks one and waits for the
 * class picker, pick() fills each picker dialog, write() and attach() fill the form, and send()
 * waits for the answering toast. The class picker has to be filled before the division picker,
 * because pick() waits for divisiondialog before it opens the divisions. The server's lists are
 * shared state, so @Before records their sizes and @After cuts them back to those sizes.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.TestSupport
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.openDashboard
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.shown
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.tab
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.google.gson.JsonObject
import om.garnedor.intellinectsschool.ischool.retrofit.APIServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Fragment_ComposeTest {
    /**
     * Maps each server list name to its size before the test, as filled by rememberTheLists.
     */
    private val sizes = HashMap<String, Int>()

    /** The stand-in is shared by every test class: what these tests send is taken out again. */
    @Before
    fun rememberTheLists() = listOf("circulars", "homework", "messages", "sms", "smsLog").forEach { sizes[it] = TestSupport.server().list(it).size() }

    /**
     * Removes entries at index `size` until the list is back to its recorded length, so only
     * entries added at the end are dropped. For example, if "messages" held 4 entries and the test
     * added 2, remove(4) runs twice and leaves 4.
     */
    @After
    fun takeOutWhatWasSent() = sizes.forEach { (name, size) -> TestSupport.server().list(name).let { while (it.size() > size) it.remove(size) } }

    /** Logs in, opens the compose tab of the dashboard and waits for the communication types. */
    private fun compose(mobile: String = TestSupport.TEACHER_MOBILE, password: String = TestSupport.TEACHER_PASSWORD): Fragment_Compose {
        // The cast throws ClassCastException if the compose tab shows a fragment other than
        // Fragment_Compose.
        val compose = openDashboard(mobile, password).tab(R.id.navigation_compose).shown() as Fragment_Compose
        // The types count as loaded once departmentArrayAdapter is non-null.
        TestSupport.awaitMain("the communication types") { compose.departmentArrayAdapter != null }
        return compose
    }

    /** Picks communication type [name] as a tap on its row of the type field's drop-down does. */
    private fun Fragment_Compose.type(name: String) {
        // Builds a throwaway ListView that carries the type field's own adapter, so the parent
        // handed to the click listener has the same adapter as the real drop-down.
        val list = ListView(context).apply { adapter = autoCompleteText_msgType!!.adapter }
        // The row position is the index of the name in communicationDataList. A name that is not
        // in the list gives -1.
        autoCompleteText_msgType!!.onItemClickListener.onItemClick(list, null, communicationDataList.indexOfFirst { it.name == name }, 0)
        // A type counts as picked once classdialog has been built, and every later pick() relies
        // on that.
        TestSupport.awaitMain("the classes") { classdialog != null }
    }

    /** Opens the picker [id], ticks the rows labelled [labels], types [search] and presses OK. */
    private fun Fragment_Compose.pick(id: Int, vararg labels: String, search: String = ""): Dialog {
        // The division picker exists only after a class has been chosen, so that pick waits for
        // divisiondialog first.
        if (id == R.id.txt_division) TestSupport.awaitMain("the divisions") { divisiondialog != null }
        // Keeps the current latest dialog so that the wait below reacts only to a new one. An
        // earlier picker could otherwise still count as the latest.
        val before = ShadowDialog.getLatestDialog()
        view(id).performClick()
        TestSupport.awaitMain("the picker") { ShadowDialog.getLatestDialog().let { it != null && it !== before } }
        val dialog = ShadowDialog.getLatestDialog()
        // Only rows that boxes() has laid out can be ticked. first() throws NoSuchElementException
        // if no row carries the label.
        val boxes = dialog.boxes()
        for (label in labels) {
            boxes.first { it.text == label }.performClick()
        }
        // The search text is typed after the ticks, which lets the search test check whether a
        // tick survives the filtering.
        if (search.isNotEmpty()) dialog.findViewById<EditText>(R.id.inputSearch).setText(search)
        // The dialog is returned after OK so that the caller can read its rows afterwards.
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        return dialog
    }

    /** The check boxes of a picker's rows, laid out afresh. */
    private fun Dialog.boxes(): List<CheckBox> {
        // The picker's RecyclerView has no child rows until it is measured and laid out.
        val rows = findViewById<RecyclerView>(R.id.box_list)
        // The width is exactly 1080 and the height at most 1920. Rows that fall past that height
        // are not created and are not counted in childCount.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.checkbox) }
    }

    /**
     * requireView() throws if the fragment has no view.
     */
    private fun Fragment_Compose.view(id: Int): View = requireView().findViewById(id)

    private fun Fragment_Compose.write(title: String, message: String) {
        (view(R.id.edt_title) as EditText).setText(title)
        (view(R.id.edt_message) as EditText).setText(message)
    }

    /**
     * The file is written to the cache dir before the attachment click, so the Uri handed back
     * points at real content.
     */
    private fun Fragment_Compose.attach(name: String, text: String) {
        val file = File(TestSupport.context().cacheDir, name).apply { writeText(text) }
        view(R.id.txt_attachment).performClick()
        val activity = shadowOf(requireActivity())
        // Answers the activity that the attachment click started for a result with RESULT_OK and a
        // file Uri. This throws if the click started nothing.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Presses Send and returns the text of the [toasts]th toast it brings. */
    private fun Fragment_Compose.send(toasts: Int = 1): String {
        // Counts the toasts before the click. The wait then needs `toasts` new ones, and the
        // latest toast's text is returned. When two are expected, the second one's text is
        // returned.
        val count = ShadowToast.shownToastCount()
        view(R.id.btn_send).performClick()
        TestSupport.awaitMain("the answer") { ShadowToast.shownToastCount() >= count + toasts }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Throws NoSuchElementException if the named list is empty.
     */
    private fun last(list: String): JsonObject = TestSupport.server().list(list).last().asJsonObject

    /** The inbox service as a parent's inbox screen calls it (the newest first). */
    private fun inbox(): APIServices = APIClient.apiService2!!
    /**
     * Reads the session token from the app prefs, defaulting to "".
     */
    private fun token() = TestSupport.prefs().getString(CommonConstant.TOKEN, "")!!

    @Test
    fun theComposeTabLoadsTheCommunicationTypes() {
        val compose = compose()
        // The types must arrive in this order, and the progress bar must be hidden once they have
        // loaded.
        assertEquals(listOf("Circular", "Homework", "Message", "SMS"), compose.communicationDataList.map { it.name })
        assertEquals(View.GONE, compose.progressBar!!.visibility)
        compose.type("Homework")
        // Picking Homework shows the subject field and hides the receiver group field.
        assertEquals(View.VISIBLE, compose.view(R.id.txt_subject).visibility)
        assertEquals(View.GONE, compose.view(R.id.txt_receiver_group).visibility)
    }

    @Test
    fun aCircularGoesToTheChosenClassesWithAndWithoutAttachment() {
        // Logs in with the admin account, not the teacher default.
        val compose = compose(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD)
        compose.type("Circular")
        compose.pick(R.id.txt_class, "V", "VIII")
        // Two chosen classes are shown in the field joined by ", ".
        assertEquals("V, VIII", (compose.view(R.id.txt_class) as TextView).text.toString())
        compose.write("Holiday", "School is closed on Monday.")
        assertEquals("Circular sent successfully", compose.send())
        assertEquals(listOf("V", "VIII"), last("circulars").getAsJsonArray("classNames").map { it.asString })
        // After a successful send the title field is emptied, so the second circular starts from a
        // blank form.
        assertEquals("", (compose.view(R.id.edt_title) as EditText).text.toString())

        compose.write("Fees", "Fee structure attached.")
        compose.attach("fees.txt", "Term 1: 5000")
        assertEquals("Circular sent successfully", compose.send())
        val file = last("circulars").getAsJsonArray("attachments")[0].asJsonObject
        assertEquals("fees.txt", file["file_original_name"].asString)
        // "Term 1: 5000" is 12 characters, all ASCII, so the stored file size is 12 bytes.
        assertEquals(12, file["file_size"].asInt)
    }

    @Test
    fun homeworkGoesToASubjectAndDivisionWithAnAttachment() {
        val compose = compose()
        compose.type("Homework")
        compose.pick(R.id.txt_class, "V")
        compose.pick(R.id.txt_division, "V-A")
        compose.pick(R.id.txt_subject, "Mathematics")
        compose.write("Tables", "Learn the table of 7.")
        compose.attach("tables.txt", "7 14 21")
        assertEquals("Homework sent successfully", compose.send())
        val homework = last("homework")
        // The record names division "51" for V-A, the same id that TeacherProfileTest sees for
        // V-A.
        assertEquals("51", homework["classDivisionId"].asString)
        assertEquals("Mathematics", homework["subjectName"].asString)
        assertEquals("EMP2001", homework["employee"].asString)
        assertEquals("tables.txt", homework.getAsJsonArray("attachments")[0].asJsonObject["file_original_name"].asString)
    }

    @Test
    fun aMessageGoesToEveryChosenDivision() {
        val compose = compose(TestSupport.ADMIN_MOBILE, TestSupport.ADMIN_PASSWORD)
        compose.type("Message")
        compose.pick(R.id.txt_class, "V")
        compose.pick(R.id.txt_division, "V-A", "V-B")
        compose.write("Picnic", "The picnic is on Friday.")
        assertEquals("Message sent successfully", compose.send())
        // One record is stored per chosen division, so the last two entries are V-A's and V-B's,
        // in that order.
        val messages = TestSupport.server().list("messages").map { it.asJsonObject }.takeLast(2)
        assertEquals(listOf("51", "52"), messages.map { it["classDivisionId"].asString })
        assertTrue(messages.all { it["title"].asString == "Picnic" && it.getAsJsonArray("attachments").size() == 0 })
        // Reads the message back through the parent inbox for division 52. The newest comes first,
        // so index 0 is the one just sent.
        assertEquals("Picnic", inbox().getMessageListParent(token(), "SHARDA", "2026-27", "52").execute().body()!!.hmcData[0].title)
    }

    @Test
    fun anSmsGoesToAStudentGroupAndOnToThePrincipal() {
        val compose = compose()
        compose.type("SMS")
        compose.pick(R.id.txt_sms_message_type, "Group")
        compose.pick(R.id.txt_receiver_group, "Student")
        assertEquals("Student", (compose.view(R.id.txt_receiver_group) as TextView).text.toString())
        compose.pick(R.id.txt_class, "V")
        compose.pick(R.id.txt_division, "V-A")
        (compose.view(R.id.chk_principal) as CheckBox).isChecked = true
        (compose.view(R.id.edt_message) as EditText).setText("Sports day tomorrow.")
        // Sending to the principal brings two toasts, and the text of the second one is checked.
        assertEquals("SMS sent to the principal", compose.send(toasts = 2))
        val sms = last("sms")
        assertEquals(listOf("51"), sms.getAsJsonArray("classDivisionIds").map { it.asString })
        // The record lists 3 recipients for group Student in V-A.
        assertEquals(3, sms.getAsJsonArray("recipients").size())
        assertTrue(sms["principal"].asBoolean)
        assertEquals("Sports day tomorrow.", inbox().getSMSListParent(token(), "SHARDA", "2026-27", "51").execute().body()!!.smsData[0].message)
    }

    @Test
    fun anSmsGoesToChosenStudentsStaffAndMobileNumbers() {
        val compose = compose()
        compose.type("SMS")
        compose.pick(R.id.txt_sms_message_type, "Individual")
        // Picks a receiver group, adds V-A when the group is Student, ticks `names` in `picker` if
        // one is given, sends "Hello", and returns the recipient names of the newest SMS record.
        fun sendTo(group: String, picker: Int?, vararg names: String): List<String> {
            compose.pick(R.id.txt_receiver_group, group)
            if (group == "Student") {
                compose.pick(R.id.txt_class, "V")
                compose.pick(R.id.txt_division, "V-A")
            }
            if (picker != null) compose.pick(picker, *names)
            (compose.view(R.id.edt_message) as EditText).setText("Hello")
            assertTrue(compose.send().startsWith("SMS sent to"))
            return last("sms").getAsJsonArray("recipients").map { it.asJsonObject["receiverName"].asString }
        }
        assertEquals(listOf("Isha Kale"), sendTo("Student", R.id.txt_student, "Isha Kale"))
        assertEquals(listOf("Meera Deshpande"), sendTo("Teaching Staff", R.id.txt_teaching_staff, "Meera Deshpande"))
        assertEquals(listOf("Ramesh Pawar"), sendTo("Non Teaching Staff", R.id.txt_non_teaching_staff, "Ramesh Pawar"))
        (compose.view(R.id.edt_mobile_nos) as EditText).setText("9000000010, 9000000011")
        assertEquals(listOf("9000000010", "9000000011"), sendTo("Mobile Number", null))
    }

    @Test
    fun aSearchInThePickersKeepsTheTickOnThePickedRow() = TestSupport.withOnly("smsReceiverTypes",
        """{"displayName": "Student"}""", """{"displayName": "Teaching Staff"}""", """{"displayName": "Non Teaching Staff"}""", "{}") {
        val compose = compose()
        compose.type("SMS")
        val ticked = { dialog: Dialog -> dialog.boxes().filter { it.isChecked }.map { it.text.toString() } }
        // "Group" is ticked and then the rows are filtered with "ind". None of the rows still
        // shown is ticked.
        assertEquals(listOf<String>(), ticked(compose.pick(R.id.txt_sms_message_type, "Group", search = "ind")))
        // The "staff" filter keeps the tick on Non Teaching Staff while hiding the rows that do
        // not match.
        assertEquals(listOf("Non Teaching Staff"), ticked(compose.pick(R.id.txt_receiver_group, "Non Teaching Staff", search = "staff")))
    }

    @Test
    fun theSendSaysWhatIsMissingAndKeepsTheTextOnARefusal() {
        val compose = compose()
        // Send checks the fields in order and names the first one missing: type, then class, then
        // subject.
        assertEquals("Please select communication type", compose.send())
        compose.type("Homework")
        compose.pick(R.id.txt_class, "V")
        // Reopening the class picker and pressing Cancel resets the field to "Select Class", so
        // Send then asks for a class again.
        compose.view(R.id.txt_class).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals("Select Class", (compose.view(R.id.txt_class) as TextView).text.toString())
        assertEquals("Please select class", compose.send())
        compose.pick(R.id.txt_class, "V")
        compose.pick(R.id.txt_division, "V-A")
        assertEquals("Please select subject", compose.send())

        compose.type("SMS")
        compose.pick(R.id.txt_sms_message_type, "Group")
        compose.pick(R.id.txt_receiver_group, "Mobile Number")
        (compose.view(R.id.edt_message) as EditText).setText("Hello")
        assertEquals("Please enter mobile number", compose.send())
        (compose.view(R.id.edt_mobile_nos) as EditText).setText("12345")
        // A number that is only five digits is named in the refusal, and the typed message stays
        // in place.
        assertEquals("Invalid mobile number 12345", compose.send())
        assertEquals("Hello", (compose.view(R.id.edt_message) as EditText).text.toString())
    }

    @Test
    fun offlineOrRefusedThePickerSaysSo() {
        val compose = compose()
        compose.type("Homework")
        val toasts = ShadowToast.shownToastCount()
        // Offline, the no_internet toast is already the latest when the click returns.
        TestSupport.offline { compose.view(R.id.txt_subject).performClick() }
        assertEquals(compose.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        // Revokes the teacher's session on the server, so the next subject request is refused.
        TestSupport.server().revoke(TestSupport.TEACHER_MOBILE)
        compose.view(R.id.txt_subject).performClick()
        // The expected count is toasts + 2: one for the offline toast and one for the refusal.
        TestSupport.awaitMain("the refusal") { ShadowToast.shownToastCount() == toasts + 2 }
        assertEquals(compose.getString(R.string.compose_server_error), ShadowToast.getTextOfLatestToast())
    }
}
