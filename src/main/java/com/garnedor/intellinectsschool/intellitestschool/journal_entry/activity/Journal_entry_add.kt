/*
 * Runs a form that adds one journal entry. onCreate finds the views, stamps today's date, attaches
 * the click handlers, reads the token and ids from the intent and preferences, and then requests
 * the category list that fills the spinner. The add button checks the category, the message, and
 * the total size and number of attachments. With no file it calls add_journal_entry. With one file
 * it calls uploadMultipleFile_New, which builds a multipart part for
 * add_journal_entry_with_attachment. attachmentList is handed to the attachment fragment and is
 * saved and restored with the instance state.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter.Journal_Spinner_Adapter
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.attachment_create_view.attachmentAdapter.AttachmentListContract
import com.garnedor.intellinectsschool.intellitestschool.teacher.attachment_create_view.attachmentAdapter.Journal_UploadAttachmentFragment_New
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen for adding one journal entry for the str_garnedorId passed in the intent. The entry
 * has a category, a message, today's date and at most one attachment.
 */
class Journal_entry_add : AppCompatActivity() {
    /**
     * Holds only the "Select Category *" entry at position 0 until the category request succeeds
     * and an adapter is set.
     */
    internal lateinit var category_spinner: Spinner
    internal lateinit var fragment_parent: LinearLayout
    internal lateinit var progress: ProgressDialog
    internal lateinit var btn_add: Button
    /**
     * Written only by the spinner listener: it holds the placeholder text when position 0 is
     * selected, and otherwise the chosen category's label.
     */
    internal var str_category_name: String? = null
    /**
     * Assigned only for positions above 0, from category_details_list[position - 1].id, so a real
     * category name always comes with its id.
     */
    internal var str_category_id: String? = null
    /**
     * Sent to the server as "" when the intent had no such extra.
     */
    internal var str_garnedorId: String? = null
    internal var str_token: String? = null
    internal var str_ac_yr: String? = null
    internal var str_schoolcode: String? = null
    internal var str_employee_id: String? = null
    /**
     * The server form (yyyy-MM-dd) of the moment the screen was created, not the moment the entry
     * is sent.
     */
    internal var str_dateVal: String? = null
    internal var str_message: String? = null
    internal var str_role: String? = null
    internal lateinit var tv_header: TextView
    internal lateinit var txt_journal_date: TextView
    internal lateinit var txt_journal_message: EditText
    internal lateinit var txt_attachment: TextView

    internal lateinit var img_add: ImageView
    /**
     * Kept in server order, one place behind the spinner list because of the placeholder: spinner
     * position p matches index p - 1.
     */
    var category_details_list: ArrayList<StudentByClassDiv_Model.CategoryDetails>? = null
    /**
     * Recomputed on every add click from attachmentList.
     */
    var isAttached: Boolean = false
    /**
     * Reset to 0 and summed again on each add click, so earlier clicks never add to it.
     */
    var fileSize: Long = 0

    /**
     * The same list object is given to each attachment fragment the screen creates.
     * onRestoreInstanceState replaces it with the restored list.
     */
    var attachmentList = ArrayList<AttachmentListContract>()

    /**
     * The order matters: views must be found before listeners are attached to them, and the
     * preference values must be read before get_category_details, which uses !! on str_token,
     * str_schoolcode and str_ac_yr.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_journal)
        journal_entru_add_initilization()
        all_button_click()
        get_shareprefrance_and_intent_data()
        get_category_details()
    }

    /**
     * Binds the views, sets the header and hint, and computes the date values used by the form.
     */
    fun journal_entru_add_initilization() {
        category_spinner = findViewById(R.id.category_spinner)
        txt_attachment = findViewById(R.id.txt_attachment)
        fragment_parent = findViewById(R.id.fragment_container_parent11)
        img_add = findViewById(R.id.img_add)
        btn_add = findViewById(R.id.btn_add)
        txt_journal_date = findViewById(R.id.txt_journal_date)
        txt_journal_message = findViewById(R.id.txt_journal_message)
        // The header id comes from a different R class than the other views.
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        txt_journal_message.setHint("Enter Message " + getString(R.string.asteriskred))
        tv_header.visibility = View.VISIBLE
        tv_header.text = "Add Journal"
        // A single instant is formatted twice, so the date shown on screen and str_dateVal always
        // name the same day. The display form is day, short month name and four-digit year. The
        // server form is year-month-day with numbers.
        val currentTime = Calendar.getInstance().time
        val sdf = SimpleDateFormat("dd-MMM-yyyy")
        val serverFormat = SimpleDateFormat("yyyy-MM-dd")
        val displayDate = sdf.format(currentTime)
        str_dateVal = serverFormat.format(currentTime)
        // Only the display form goes to the screen. The server form stays in str_dateVal.
        txt_journal_date!!.text = "Date : $displayDate"
    }

    /**
     * Attaches the add-button validation chain and the two handlers that open the attachment
     * picker.
     */
    fun all_button_click() {
        // The checks run in order: category, then message, then total size, then attachment count.
        // The first one that fails shows its alert and ends the click.
        btn_add.setOnClickListener {
            str_message = txt_journal_message.text.toString()
            // Rejects both the spinner placeholder and the null left when no selection callback
            // has run yet.
            if (str_category_name != "Select Category *" && !str_category_name.isNullOrEmpty()) {
                // Only an empty message is rejected. A message of spaces passes.
                if (!(txt_journal_message.text.equals("") || str_message == "")) {
                    isAttached = attachmentList.size > 0

                    // Total size of all selected attachments
                    fileSize = 0
                    // Adds up fileSize over every entry, whatever the count. With two entries of
                    // 5000 and 7000 the total is 12000.
                    for (i in attachmentList.indices) {
                        fileSize += attachmentList[i].fileSize
                    }
                    // The limit 12582912 equals 12 × 1024 × 1024. A total above it shows
                    // journal_not_sent and sends nothing.
                    if (fileSize <= 12582912) {
                        if (isAttached) {
                            // More than one file is refused even when the total size is under the
                            // limit. Exactly one file goes on to the multipart upload.
                            if (attachmentList.size > 1) {
                                AlertDialog.Builder(this@Journal_entry_add)
                                        .setMessage("Only one attachment allowed")
                                        .setCancelable(false)
                                        .setPositiveButton("OK") { dialogInterface, i -> }
                                        .show()
                            } else {
                                uploadMultipleFile_New(attachmentList)
                            }
                        } else {
                            // No attachments: the text-only request is sent.
                            add_journal_entry()
                        }
                    } else {
                        AlertDialog.Builder(this@Journal_entry_add).setMessage(resources.getText(R.string.journal_not_sent))
                                .setCancelable(false)
                                .setPositiveButton("OK") { dialogInterface, i -> }
                                .show()
                    }
                } else {
                    AlertDialog.Builder(this@Journal_entry_add).setMessage("Please Enter Message").setCancelable(false)
                            .setPositiveButton("OK") { dialogInterface, i -> }
                            .show()
                }
            } else {
                AlertDialog.Builder(this@Journal_entry_add).setMessage("Please Select Category").setCancelable(false)
                        .setPositiveButton("OK") { dialogInterface, i -> }.show()
            }
        }
        // Makes the attachment container visible and places a new fragment in
        // fragment_container11. replace swaps out any fragment already there, so repeated taps do
        // not stack fragments. The keyboard is then hidden so it does not cover the picker.
        img_add.setOnClickListener {
            Log.d("CHAMPPPPP", "CASASASAS")
            fragment_parent.visibility = View.VISIBLE
            val transaction = supportFragmentManager.beginTransaction()
            val newFragment = Journal_UploadAttachmentFragment_New(this@Journal_entry_add, fragment_parent, attachmentList)
            newFragment.arguments = Bundle()
            transaction.replace(R.id.fragment_container11, newFragment)
            transaction.commit()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
        // Has the same effect as tapping img_add, so the attachment label also opens the picker.
        txt_attachment.setOnClickListener {
            Log.d("CHAMPPPPP", "CASASASAS")
            fragment_parent.visibility = View.VISIBLE
            val transaction = supportFragmentManager.beginTransaction()
            val newFragment = Journal_UploadAttachmentFragment_New(this@Journal_entry_add, fragment_parent, attachmentList)
            newFragment.arguments = Bundle()
            transaction.replace(R.id.fragment_container11, newFragment)
            transaction.commit()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    /**
     * The extras may be missing, which leaves str_garnedorId null. Preference keys that are
     * absent yield "" instead of null, so the later !! on str_token and str_schoolcode do not
     * throw.
     */
    fun get_shareprefrance_and_intent_data() {
        val bundle = intent.extras
        if (bundle != null)
            str_garnedorId = bundle!!.getString("str_garnedorId")

        // The token comes from one preference file. The academic year, school code, employee id
        // and role come from the "school_id" file.
        val sharedPreferences = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val sharedPreferences1 = getSharedPreferences("school_id", Context.MODE_PRIVATE)
        str_token = sharedPreferences.getString(CommonConstant.TOKEN, "")
        str_ac_yr = sharedPreferences1.getString(Constants.ACADEMIC_YEAR, "")
        str_schoolcode = sharedPreferences1.getString("school_code", "")
        str_employee_id = sharedPreferences1.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_role = sharedPreferences1.getString(Constants.EMPLPYEE_ROLE, "")
    }

    /**
     * Shows a blocking progress dialog and requests the categories for the token, school code and
     * academic year. On success it fills the spinner and attaches the listener that sets
     * str_category_name and str_category_id.
     */
    fun get_category_details() {
        if (Network.isInternetAvailable(this@Journal_entry_add)) {
            progress = ProgressDialog(this@Journal_entry_add)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.isIndeterminate = true
            progress.progress = 0
            progress.setCancelable(false)
            progress.show()
            // Throws if APIClient.apiService3 is null.
            val apiService = APIClient.apiService3!!
            apiService.get_categoryDetails(str_token!!, str_schoolcode!!, str_ac_yr!!).enqueue(object : Callback<StudentByClassDiv_Model> {
                override fun onResponse(call: Call<StudentByClassDiv_Model>, response: Response<StudentByClassDiv_Model>) {
                    progress.dismiss()
                    // Only HTTP 200 counts as a reply. response.body() is then dereferenced with
                    // !!, so an empty body throws.
                    if (response.code() == 200) {
                        if (response.body()!!.success) {
                            category_details_list = response.body()!!.categoryDetails
                            val list = ArrayList<String>()
                            // The placeholder takes position 0. With categories [A, B] the list is
                            // ["Select Category *", A, B], and choosing position 2 picks
                            // category_details_list[1], which is B.
                            list.add("Select Category *")
                            if (category_details_list!!.size > 0) {
                                for (i in category_details_list!!.indices) {
                                    list.add(category_details_list!![i].category)
                                }
                            }
                            val adapter = Journal_Spinner_Adapter(this@Journal_entry_add, R.layout.popup_for_journla_category, list)
                            category_spinner!!.adapter = adapter
                            // The listener is attached after the adapter. An initial callback for
                            // position 0 sets str_category_name to the placeholder, which the add
                            // button then rejects.
                            category_spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                    if (position != 0) {
                                        // position - 1 skips the placeholder when mapping back to
                                        // the server list.
                                        str_category_id = category_details_list!![position - 1].id.toString()
                                        str_category_name = list[position].toString()
                                    } else {
                                        str_category_name = list[position].toString()
                                    }
                                }

                                override fun onNothingSelected(parent: AdapterView<*>?) {

                                }
                            }
                        } else {
                            // When success is false the spinner gets no adapter, so no category
                            // can be chosen on this screen.
                            progress.dismiss()
                            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("No student available for this class").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
                        }
                    } else {
                        android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
                    }
                }

                // A network or parsing failure closes the progress dialog and shows a generic
                // error. The spinner stays empty.
                override fun onFailure(call: Call<StudentByClassDiv_Model>, t: Throwable) {
                    progress.dismiss()
                    android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setNegativeButton("Cancel") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()

                }
            })
        } else {
            // Without a connection, tapping OK leaves the screen through onBackPressed.
            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage(R.string.no_internet).setPositiveButton("OK") { dialogInterface, i -> onBackPressed() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
        }

    }

    /**
     * Takes a View so it can act as a click handler. It has the same effect as pressing back.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * Goes back and then calls finish(), so the screen does not stay on the back stack.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /*
    *
    * @param partName Name of the part in the list
     * @param fileUri file to upload
     * @return Multipart file
    * */
    private fun prepareFilePart(partName: String, fileUri: File?): MultipartBody.Part {
        // Any file type is sent as multipart/form-data
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(fileUri!!.path))

        // Uses the last segment of the path as the file name for the form part.
        return MultipartBody.Part.createFormData(partName,
                                                 File(fileUri.path).name,
                                                requestBody)
    }

    /**
     * Wraps each attachment path in a File, but sends only files[0]. The add handler only calls
     * this method when the list has exactly one entry.
     */
    fun uploadMultipleFile_New(attachmentList: List<AttachmentListContract>) {
        // Sized to the list, so with one attachment the array has one slot, at index 0.
        val files = arrayOfNulls<File>(attachmentList.size)

        for (i in attachmentList.indices) {
            val data = attachmentList[i]
            var file = File(data.filePath)
            files[i] = file
        }
        try {
            // "attach_path" is the form field name under which the file part is sent.
            add_journal_entry_with_attachment(prepareFilePart("attach_path", files[0]))
        } catch (e: IOException) {
            // The exception is printed and nothing is sent, so the user sees no dialog for this
            // case.
            System.err.println(e)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the entry without a file. The !! on str_category_id holds after the add-button checks,
     * because a real category name is only ever set together with its id.
     */
    fun add_journal_entry() {
        if (Network.isInternetAvailable(this@Journal_entry_add)) {
            progress = ProgressDialog(this@Journal_entry_add)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.setIndeterminate(true)
            progress.setProgress(0)
            progress.setCancelable(false)
            progress.show()
            val apiService = APIClient.apiService3!!
            apiService.get_addjournalByIntId(str_token!!, str_schoolcode!!, str_ac_yr!!, str_garnedorId ?: "", str_message!!, str_dateVal!!, str_category_id!!, str_employee_id!!, str_role!!).enqueue(object : Callback<StudentByClassDiv_Model> {
                override fun onResponse(call: Call<StudentByClassDiv_Model>, response: Response<StudentByClassDiv_Model>) {
                    // The progress dialog is closed before the response is inspected, so every
                    // branch leaves the screen unblocked.
                    progress!!.dismiss()
                    if (response.code() == 200) {
                        if (response.body()!!.success) {
                            // After a successful add, tapping OK leaves the screen.
                            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Journal Added successfully").setPositiveButton("OK") { dialogInterface, i -> onBackPressed() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                        } else {
                            progress.dismiss()
                            // success is false: the form is kept as it was, so the user can try
                            // again.
                            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Unable to add try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                        }
                    } else {
                        android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                    }
                }

                // Failure leaves the form unchanged.
                override fun onFailure(call: Call<StudentByClassDiv_Model>, t: Throwable) {
                    progress!!.dismiss()
                    android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setNegativeButton("Cancel") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                }
            })
        } else {
            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage(R.string.no_internet).setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setNegativeButton("Cancel") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
        }

    }

    /**
     * Takes the same fields as add_journal_entry plus the file part. In the call the part comes
     * just before str_role.
     */
    fun add_journal_entry_with_attachment(imageRequest: MultipartBody.Part) {
        if (Network.isInternetAvailable(this@Journal_entry_add)) {
            progress = ProgressDialog(this@Journal_entry_add)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.setIndeterminate(true)
            progress.setProgress(0)
            progress.setCancelable(false)
            progress.show()

            val apiService = APIClient.apiService3!!
            apiService.get_addjournalByIntId_atachment(str_token!!, str_schoolcode!!, str_ac_yr!!, str_garnedorId ?: "", str_message!!, str_dateVal!!, str_category_id!!, str_employee_id!!, imageRequest, str_role!!).enqueue(object : Callback<StudentByClassDiv_Model> {
                override fun onResponse(call: Call<StudentByClassDiv_Model>, response: Response<StudentByClassDiv_Model>) {
                    progress!!.dismiss()
                    // Logs the raw response line for every reply, whether or not it succeeded.
                    Log.d("CHAMPP", response.toString())
                    if (response.code() == 200) {
                        if (response.body()!!.success) {
                            // Clears the form before the success dialog, so the list, spinner,
                            // message and fragment list are already empty when the user leaves.
                            clearAll()
                            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Journal Added successfully").setPositiveButton("OK") { dialogInterface, i -> onBackPressed() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                        } else {
                            progress.dismiss()
                            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Unable to add try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                        }
                    } else {
                        android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                    }
                }

                override fun onFailure(call: Call<StudentByClassDiv_Model>, t: Throwable) {
                    progress!!.dismiss()
                    android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setNegativeButton("Cancel") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
                }
            })
        } else {
            android.app.AlertDialog.Builder(this@Journal_entry_add).setTitle(R.string.app_name).setMessage(R.string.no_internet).setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }.setNegativeButton("Cancel") { dialogInterface, i -> dialogInterface.dismiss() }.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_alert_box, null)).show()
        }

    }

    /**
     * Uses the singular "file" only when count is exactly 1. Zero and every larger count read "N
     * files selected".
     */
    fun setAttachmentCount(count: Int){
        if(count == 1) {
            txt_attachment.text = "$count file selected"
        }else if(count == 0) {
            txt_attachment.text = "$count files selected"
        }else
            txt_attachment.text = "$count files selected"
    }

    /**
     * Empties the shared list, resets the spinner and message, and tells the attachment fragment
     * to empty its own list. The cast needs a Journal_UploadAttachmentFragment_New in
     * fragment_container11, which is present once attachments have been picked through it.
     */
    fun clearAll(){
        attachmentList.clear()
        // Selecting position 0 runs the spinner listener, which sets str_category_name back to the
        // placeholder.
        category_spinner.setSelection(0)
        txt_journal_message.setText("")
        // findFragmentById reads whatever fragment was last put into fragment_container11 by the
        // picker handlers.
        val attachmentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container11) as Journal_UploadAttachmentFragment_New
        attachmentFragment.clear_list()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // putParcelableArrayList only accepts Parcelable items, so AttachmentListContract must be
        // Parcelable. The key "attachment" must match the one read in onRestoreInstanceState.
        outState.putParcelableArrayList("attachment", attachmentList)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate, so the category request has already started. The restored list replaces
     * attachmentList, and later add clicks and newly opened pickers work on the replacement.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("attachment"))
                // The !! relies on the key check just above, since a list saved by
                // onSaveInstanceState is present under "attachment".
                attachmentList = savedInstanceState.getParcelableArrayList("attachment")!!
        }
        super.onRestoreInstanceState(savedInstanceState)
    }
}
