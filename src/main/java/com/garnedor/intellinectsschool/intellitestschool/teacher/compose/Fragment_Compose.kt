/*
 * Lets an employee pick a communication type, fill in its receivers through pickers, then write
 * and send the communication. The chosen map and the pickers map share the same string keys.
 * Picker dialogs report back through onPicked, which stores the value, shows the label and clears
 * or reloads the fields that depend on it. showFields recomputes which pickers and inputs are
 * visible from the type and the SMS choices. send validates the chosen keys for the current type
 * and picks the matching endpoint, and every network call runs through request, or through submit,
 * which also clears the form on success.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.adapter.DepartmentArrayAdapter
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.ClassDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.DivisionDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.SMS_MessageDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.SMS_NonTeachingStaffDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.SMS_ReceiverGroupDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.SMS_TeachingStaffDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.StudentDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.SubjectDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.Classes
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.CommunicationData
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.DivisionList
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMSIndividual
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SMS_MessageType
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.SendSMS
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.intellitestschool.utils.displayName
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The employee's compose screen: pick the communication type (circular "1", homework "2",
 * message "3", SMS "4"), its receivers in the pickers it shows, then write and send. Circulars go
 * to classes, homework to divisions with a subject, messages to divisions, each with any files
 * attached; an SMS goes to a receiver group, as a group or to chosen individuals.
 */
class Fragment_Compose : Fragment() {
    /**
     * Both the shared progress bar and the error toasts are driven by request for every call made
     * from this screen.
     */
    var progressBar: ProgressBar? = null
    var communicationDataList = ArrayList<CommunicationData>()
    var autoCompleteText_msgType: AutoCompleteTextView? = null
    var departmentArrayAdapter: DepartmentArrayAdapter? = null
    var classesList = ArrayList<Classes>()
    var classdialog: ClassDialog? = null
    /**
     * Holds a CommunicationData id such as CIRCULAR or SMS, and stays null until a type is picked;
     * showFields and send both branch on it.
     */
    var communication_type: String? = null
    var divList = ArrayList<DivisionList>()
    /**
     * open calls these dialogs through ?., so a null dialog makes its picker tap do nothing;
     * chooseType and a class change set them back to null.
     */
    var divisiondialog: DivisionDialog? = null

    /** The picked value of each picker, by its picker key. */
    private val chosen = HashMap<String, String>()
    /**
     * Key-to-TextView map filled once in onCreateView; clear and showFields use !! on it, so every
     * key they use must be registered there.
     */
    private val pickers = LinkedHashMap<String, TextView>()
    /**
     * Accumulates across file picks and is emptied only by a successful submit; picking two files
     * and then one more leaves three entries.
     */
    private val attachments = ArrayList<Uri>()
    /**
     * These lateinit values are all assigned in onCreateView before any listener can fire, and are
     * reused unchanged for every request.
     */
    private lateinit var token: String
    private lateinit var schoolCode: String
    private lateinit var academicYear: String
    private lateinit var role: String
    private lateinit var garnedorId: String
    private lateinit var edtTitle: EditText
    private lateinit var edtMessage: EditText
    private lateinit var edtMobileNos: EditText
    private lateinit var chkPrincipal: CheckBox
    private lateinit var txtAttachment: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_compose, container, false)
        // Unlike the title and message fields, the token is read from the first preferences file
        // and the other four identifiers from the "school_id" file; a missing key becomes "".
        val prefs = requireContext().getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val schoolPrefs = requireContext().getSharedPreferences("school_id", Context.MODE_PRIVATE)
        token = prefs.getString(CommonConstant.TOKEN, "")!!
        schoolCode = schoolPrefs.getString("school_code", "")!!
        academicYear = schoolPrefs.getString(Constants.ACADEMIC_YEAR, "")!!
        role = schoolPrefs.getString(Constants.EMPLPYEE_ROLE, "")!!
        garnedorId = schoolPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!

        progressBar = view.findViewById(R.id.progressBar)
        autoCompleteText_msgType = view.findViewById(R.id.autoCompleteText_msgType)
        edtTitle = view.findViewById(R.id.edt_title)
        edtMessage = view.findViewById(R.id.edt_message)
        edtMobileNos = view.findViewById(R.id.edt_mobile_nos)
        chkPrincipal = view.findViewById(R.id.chk_principal)
        txtAttachment = view.findViewById(R.id.txt_attachment)
        // Each picker's click opens the dialog for its key, and onPicked later writes the chosen
        // label back into this same TextView.
        for ((key, id) in listOf("class" to R.id.txt_class, "division" to R.id.txt_division, "subject" to R.id.txt_subject,
                "SMSMessageType" to R.id.txt_sms_message_type, "SMSReceiverGroupType" to R.id.txt_receiver_group,
                "SMSstudent" to R.id.txt_student, "SMSTeachingStaff" to R.id.txt_teaching_staff,
                "SMSNonTeachingStaff" to R.id.txt_non_teaching_staff)) {
            pickers[key] = view.findViewById<TextView>(id).apply { setOnClickListener { open(key) } }
        }
        autoCompleteText_msgType!!.setOnClickListener { autoCompleteText_msgType!!.showDropDown() }
        // The picked row's CommunicationData id becomes the communication type; the !! assumes
        // every listed row has an id.
        autoCompleteText_msgType!!.setOnItemClickListener { parent, _, position, _ ->
            chooseType((parent.getItemAtPosition(position) as CommunicationData).id!!)
        }
        txtAttachment.setOnClickListener {
            // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE may return several files in clipData or
            // a single one in data, and onActivityResult handles both.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_FILES)
        }
        view.findViewById<View>(R.id.btn_send).setOnClickListener { send() }
        // Runs before any type is chosen, so every picker, the mobile-number box, the principal
        // box, the title and the attachment link start hidden.
        showFields()
        AllComposeListing.getCommunicationTypeData(token, schoolCode, academicYear, role, garnedorId, requireContext(), this)
        return view
    }

    /** A picker's choice: [value] is kept for the send, [text] shown in the picker. */
    fun onPicked(key: String, value: String, text: String) {
        // An empty value is stored as-is, and send's isNullOrEmpty checks treat it the same as
        // never picked.
        chosen[key] = value
        pickers[key]?.text = text
        when (key) {
            "class" -> {
                // Changing classes makes any earlier division list stale, so the division dialog
                // is dropped and the division choice cleared; the value may be several ids joined
                // by ",", for example "3,5", and it is passed as-is to the division fetch.
                divisiondialog = null
                clear("division")
                // The class dialog's Cancel reports an empty value, which clears divisions without
                // fetching any.
                if (value.isNotEmpty()) {
                    AllComposeListing.getdivisionbyclass(token, schoolCode, academicYear, value, role, garnedorId, requireContext(), this)
                }
            }
            "division" -> clear("SMSstudent")
            "SMSMessageType", "SMSReceiverGroupType" -> {
                // Switching between group and individual, or changing the receiver group,
                // invalidates every individual list, and showFields then swaps the visible
                // individual picker.
                listOf("SMSstudent", "SMSTeachingStaff", "SMSNonTeachingStaff").forEach { clear(it) }
                showFields()
            }
        }
    }

    private fun clear(key: String) {
        chosen[key] = ""
        pickers[key]!!.text = ""
    }

    /**
     * Starting a new type wipes every earlier choice and label, so no receiver of a previous type
     * can leak into the send; the class list is then requested again.
     */
    private fun chooseType(type: String) {
        communication_type = type
        chosen.clear()
        pickers.values.forEach { it.text = "" }
        classdialog = null
        divisiondialog = null
        showFields()
        AllComposeListing.getallclass(token, schoolCode, academicYear, role, garnedorId, requireContext(), this)
    }

    /**
     * For example, SMS with group Student and message type individual shows class, division, the
     * two SMS pickers and the student picker, plus the principal box, but hides title and
     * attachments; homework shows class, division and subject.
     */
    private fun showFields() {
        val type = communication_type
        val sms = type == SMS
        val group = chosen["SMSReceiverGroupType"]
        val individual = chosen["SMSMessageType"] == "individual"
        // The "class" entry is true for circular, homework and message types, and for SMS only
        // when the group is Student; "division" is the same except that circulars leave it out.
        val shown = mapOf("class" to (type in listOf(CIRCULAR, HOMEWORK, MESSAGE) || sms && group == STUDENT),
            "division" to (type == HOMEWORK || type == MESSAGE || sms && group == STUDENT),
            "subject" to (type == HOMEWORK), "SMSMessageType" to sms, "SMSReceiverGroupType" to sms,
            "SMSstudent" to (sms && individual && group == STUDENT),
            "SMSTeachingStaff" to (sms && individual && group == TEACHING_STAFF),
            "SMSNonTeachingStaff" to (sms && individual && group == NON_TEACHING_STAFF))
        shown.forEach { (key, show) -> pickers[key]!!.visibility = if (show) View.VISIBLE else View.GONE }
        edtMobileNos.visibility = if (sms && group == MOBILE_NUMBER) View.VISIBLE else View.GONE
        chkPrincipal.visibility = if (sms) View.VISIBLE else View.GONE
        edtTitle.visibility = if (type != null && !sms) View.VISIBLE else View.GONE
        // The attachment link always shares the title's visibility, so attachments are offered
        // only for non-SMS types.
        txtAttachment.visibility = edtTitle.visibility
    }

    /** Opens the picker of [key]; the lists that depend on nothing chosen here are asked for now. */
    private fun open(key: String) {
        val api = APIClient.apiService2!!
        // Pickers are visible only once a type is chosen, so a tap reaches this line with
        // communication_type set.
        val type = communication_type!!
        when (key) {
            "class" -> classdialog?.createDialog()
            "division" -> if (chosen["class"].isNullOrEmpty()) toast("Please select class") else divisiondialog?.createDialog()
            "subject" -> request(api.getSubjectListing(token, schoolCode, academicYear, role, garnedorId)) {
                SubjectDialog(this, ArrayList(it), type).createDialog()
            }
            "SMSMessageType" -> SMS_MessageDialog(this, arrayListOf(messageType("Group", "group"), messageType("Individual", "individual")), type).createDialog()
            "SMSReceiverGroupType" -> request(api.getSMSReceiversTypeList(token, schoolCode, academicYear, role, garnedorId)) {
                SMS_ReceiverGroupDialog(this, ArrayList(it.data ?: listOf()), type).createDialog()
            }
            "SMSstudent" -> if (chosen["division"].isNullOrEmpty()) toast("Please select division")
                else request(api.getStudentList(token, schoolCode, academicYear, chosen["division"]!!, role, garnedorId)) {
                    StudentDialog(this, ArrayList(it.studentList ?: listOf()), type).createDialog()
                }
            "SMSTeachingStaff" -> request(api.getTeachersList(token, schoolCode, academicYear, role, garnedorId, "")) {
                SMS_TeachingStaffDialog(this, ArrayList(it.teachersList ?: listOf()), type).createDialog()
            }
            "SMSNonTeachingStaff" -> request(api.getNonTeachersList(token, schoolCode, academicYear, role, garnedorId)) {
                SMS_NonTeachingStaffDialog(this, ArrayList(it.nonTeachersList ?: listOf()), type).createDialog()
            }
        }
    }

    private fun messageType(text: String, value: String) = SMS_MessageType().apply {
        messageType = text
        valuemessageType = value
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other request codes, cancelled picks and empty results are ignored, and
        // attachments stay as they were.
        if (requestCode != PICK_FILES || resultCode != Activity.RESULT_OK || data == null) return
        val clip = data.clipData
        if (clip != null) (0 until clip.itemCount).forEach { attachments.add(clip.getItemAt(it).uri) }
        else data.data?.let { attachments.add(it) }
        txtAttachment.text = "${attachments.size} file(s) attached"
    }

    private fun send() {
        // The checks run in order and stop at the first toast: type, then the required pickers,
        // then title, then message.
        val type = communication_type ?: return toast("Please select communication type")
        val message = edtMessage.text.toString().trim()
        if (type == SMS) return sendSms(message)
        val title = edtTitle.text.toString().trim()
        val needed = mutableListOf("class" to "Please select class")
        if (type != CIRCULAR) needed += "division" to "Please select division"
        if (type == HOMEWORK) needed += "subject" to "Please select subject"
        // needed keeps its insertion order, so the first missing choice is reported; for a
        // homework with class and division set but no subject, the toast is "Please select
        // subject".
        needed.firstOrNull { chosen[it.first].isNullOrEmpty() }?.let { return toast(it.second) }
        if (title.isEmpty()) return toast("Please enter title")
        if (message.isEmpty()) return toast("Please enter message")
        val api = APIClient.apiService2!!
        // parts reads every attachment in full here, before the request is built, and an empty
        // list selects the endpoint without attachments.
        val files = parts()
        // Circulars are addressed by class and everything else by division; that word is sent as
        // the group argument.
        val group = if (type == CIRCULAR) "class" else "division"
        val ip = ipAddress()
        val classes = chosen["class"]!!
        val divisions = chosen["division"] ?: ""
        // Any type other than CIRCULAR or HOMEWORK, including MESSAGE, falls to the message
        // endpoints, which take divisions but no classes.
        when (type) {
            CIRCULAR -> submit(if (files.isEmpty()) api.sendCircular(token, schoolCode, type, group, title, message, academicYear, garnedorId, role, ip, classes)
                else api.sendCircular_withattchment(token, schoolCode, type, group, title, message, academicYear, garnedorId, role, ip, classes, files)) { it.success to it.message }
            HOMEWORK -> submit(if (files.isEmpty()) api.sendHomeWork(token, schoolCode, type, group, title, message, academicYear, garnedorId, role, ip, chosen["subject"]!!, divisions)
                else api.sendHomeWork_withattchment(token, schoolCode, type, group, title, message, academicYear, garnedorId, role, ip, chosen["subject"]!!, divisions, files)) { it.success to it.message }
            else -> submit(if (files.isEmpty()) api.sendMessage(token, schoolCode, type, group, title, message, academicYear, garnedorId, role, ip, divisions)
                else api.sendMessage_withattchment(token, schoolCode, type, group, title, message, academicYear, garnedorId, role, ip, divisions, files)) { it.success to it.message }
        }
    }

    private fun sendSms(message: String) {
        val messageType = chosen["SMSMessageType"] ?: ""
        val group = chosen["SMSReceiverGroupType"] ?: ""
        val individual = messageType == "individual"
        val needed = mutableListOf("SMSMessageType" to "Please select message type", "SMSReceiverGroupType" to "Please select receivers group")
        // Student needs class and division even for a group SMS; the staff groups need a pick only
        // when individual; MobileNumber needs no picker and is checked against the text box below.
        when (group) {
            STUDENT -> {
                needed += listOf("class" to "Please select class", "division" to "Please select division")
                if (individual) needed += "SMSstudent" to "Please select student"
            }
            TEACHING_STAFF -> if (individual) needed += "SMSTeachingStaff" to "Please select teaching staff"
            NON_TEACHING_STAFF -> if (individual) needed += "SMSNonTeachingStaff" to "Please select non teaching staff"
        }
        // A missing message type or receiver group is reported before any group-specific field,
        // because both sit first in needed.
        needed.firstOrNull { chosen[it.first].isNullOrEmpty() }?.let { return toast(it.second) }
        val mobileNos = edtMobileNos.text.toString().trim()
        if (group == MOBILE_NUMBER && mobileNos.isEmpty()) return toast("Please enter mobile number")
        if (message.isEmpty()) return toast("Please enter message")
        val api = APIClient.apiService2!!
        val ip = ipAddress()
        val classes = chosen["class"] ?: ""
        val divisions = chosen["division"] ?: ""
        if (individual) {
            // The mobile-number case builds and submits its own call and returns, so the when
            // yields a Call<SMSIndividual> only for the three list-based groups.
            val call: Call<SMSIndividual> = when (group) {
                STUDENT -> api.sendSMS_Individual_Student(token, schoolCode, messageType, group, garnedorId, message, academicYear,
                    classes, divisions, chosen["SMSstudent"]!!, ip)
                TEACHING_STAFF -> api.sendSMS_Individual_TeachingStaff(token, schoolCode, messageType, group, garnedorId, message,
                    academicYear, classes, divisions, chosen["SMSTeachingStaff"]!!, ip)
                NON_TEACHING_STAFF -> api.sendSMS_Individual_NonTeachingStaff(token, schoolCode, messageType, group, garnedorId,
                    message, academicYear, chosen["SMSNonTeachingStaff"]!!, ip, role)
                else -> return submit(api.sendSMS_Individual_MobileNumber(token, schoolCode, messageType, group, garnedorId, message,
                    academicYear, ip, mobileNos)) { sent(it.success, it.smsId) to it.message }
            }
            // sent runs inside the answer lambda, so the principal copy is requested only after
            // this SMS response arrives.
            submit(call) { sent(it.success, it.smsId) to it.message }
        } else {
            // A group SMS sends to the whole chosen group; for Student that means all students of
            // the chosen classes and divisions.
            val call: Call<SendSMS> = when (group) {
                STUDENT -> api.sendSMS_Group_Student(token, schoolCode, messageType, group, garnedorId, message, academicYear,
                    classes, divisions, ip)
                TEACHING_STAFF -> api.sendSMS_Group_TeachingStaff(token, schoolCode, messageType, group, garnedorId, message,
                    academicYear, classes, divisions, ip, role, garnedorId)
                NON_TEACHING_STAFF -> api.sendSMS_Group_NonTeachingStaff(token, schoolCode, messageType, group, garnedorId, message,
                    academicYear, ip, role, garnedorId)
                else -> api.sendSMS_Group_MobileNumber(token, schoolCode, messageType, group, garnedorId, message, academicYear,
                    ip, mobileNos)
            }
            submit(call) { sent(it.success, it.smsId) to it.message }
        }
    }

    /** After a sent SMS, passes it on to the principal when that box is ticked. */
    private fun sent(success: Boolean, smsId: String?): Boolean {
        // A second request is made only for a successful send with a returned smsId and the
        // principal box ticked; its own answer then shows its own toast.
        if (success && chkPrincipal.isChecked && smsId != null) {
            submit(APIClient.apiService2!!.sendSMS_Principal(token, schoolCode, academicYear, smsId, role, garnedorId)) { it.success to it.message }
        }
        // Returning the original success lets submit clear the form even while the principal
        // forward is still in flight.
        return success
    }

    /** Sends [call] and shows the answer; a successful send empties the text and attachments. */
    private fun <T> submit(call: Call<T>, answer: (T) -> Pair<Boolean, String?>) = request(call) {
        val (success, message) = answer(it)
        // The server's message is shown for success and failure alike, and a null message gives an
        // empty toast.
        toast(message ?: "")
        // On success only the typed text and attachments are reset; the picked receivers and the
        // type stay, so a similar message can be sent again.
        if (success) {
            edtTitle.setText("")
            edtMessage.setText("")
            edtMobileNos.setText("")
            attachments.clear()
            txtAttachment.text = ""
        }
    }

    private fun <T> request(call: Call<T>, done: (T) -> Unit) {
        // Offline, nothing is enqueued and the progress bar is not shown.
        if (!Network.isInternetAvailable(requireContext())) return toast(getString(R.string.no_internet))
        progressBar!!.visibility = View.VISIBLE
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                progressBar!!.visibility = View.GONE
                val body = response.body()
                // Any non-200 code or empty body gets the generic server-error string, and done is
                // never called, so neither the dialogs nor submit see a partial reply.
                if (response.code() == 200 && body != null) done(body) else toast(getString(R.string.compose_server_error))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                progressBar!!.visibility = View.GONE
                // Falls back to the generic error string when the throwable has no message.
                toast(t.message ?: getString(R.string.compose_server_error))
            }
        })
    }

    /**
     * Each file is read fully into memory and sent as one "files[]" form part with the file's
     * display name and a generic binary type; the !! assumes the resolver can open every picked
     * URI.
     */
    private fun parts(): List<MultipartBody.Part> = attachments.map { uri ->
        val bytes = requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        MultipartBody.Part.createFormData("files[]", displayName(requireContext(), uri), RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
    }

    /**
     * Walks every network interface and returns the first IPv4 address that is not loopback, in
     * the order the system lists them, or "" when there is none.
     */
    private fun ipAddress(): String = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
        .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""

    private fun toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    /**
     * The type codes are matched against CommunicationData ids, and the group names against the
     * receiver-group values the SMS group picker reports.
     */
    companion object {
        const val CIRCULAR = "1"
        const val HOMEWORK = "2"
        const val MESSAGE = "3"
        const val SMS = "4"
        const val STUDENT = "Student"
        const val TEACHING_STAFF = "TeachingStaff"
        const val NON_TEACHING_STAFF = "NonTeachingStaff"
        const val MOBILE_NUMBER = "MobileNumber"
        // Request code used to recognise the file-picker result in onActivityResult.
        private const val PICK_FILES = 41
    }
}
