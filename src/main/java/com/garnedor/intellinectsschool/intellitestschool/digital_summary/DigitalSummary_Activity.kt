/*
 * Shows, for today's date, per-group and per-class figures fetched from a server, or an error
 * layout when either list comes back empty. onCreate reads a token, school code and academic year
 * from one preferences file, and an employee id and role from a second file named "school_id". It
 * formats today's date and passes everything to getDigitalSummaryList. That method shows a
 * blocking spinner and enqueues an asynchronous Retrofit call. Its callback flattens the first
 * returned model's group and class lists into one header-and-row list for a RecyclerView, and it
 * toggles layout_main and layout_error so only one of them is visible.
 */
package com.garnedor.intellinectsschool.intellitestschool.digital_summary

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DigitalSummary_Activity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    var adapter: DataAdapter? = null
    var digitalObject = ArrayList<DigitalSummaryModel>()
    /**
     * Replaced on each non-null response with the class list of the first element, or with an
     * empty list when that element or its list is missing.
     */
    var digitalclassList = ArrayList<DigitalClass>()
    var digitalclassgroupList = ArrayList<DigitalClassgroup>()
    /**
     * Assigned only inside getDigitalSummaryList when the network check passes, and the same
     * instance is dismissed by either callback.
     */
    internal lateinit var progress: ProgressDialog
    internal var school_code: String? = ""
    internal var employee_id: String? = ""
    /**
     * Taken from the launching intent's "from" extra and shown as the header title.
     */
    internal var from: String? = null
    internal var is_academicYear: String? = ""
    internal var path = ""
    internal var token = ""
    /**
     * Today's date as a four-digit year, two-digit month and two-digit day joined by hyphens,
     * taken from the device clock and time zone.
     */
    internal var dateVal = ""
    private var str_garnedorId: String? = null
    private var str_employee_role: String? = null
    private var layout_main: LinearLayout? = null
    private var layout_error: LinearLayout? = null


    private var str_spec_role: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digitalsummary)
        val bundle = intent.extras
        if (bundle != null) {
            from = bundle.getString("from")
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val header_text = findViewById<TextView>(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        layout_main = findViewById(R.id.layout_main)
        layout_error = findViewById(R.id.layout_error)
        header_text.setText("" + from)
        val pref = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        token = pref.getString(CommonConstant.TOKEN, "")!!
        school_code = pref.getString(CommonConstant.SCHOOL_CODE, "")
        is_academicYear = pref.getString(CommonConstant.ACADEMIC_YEAR, "")
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        dateVal = sdf.format(cal.time)
        val sharedPreferences = application.applicationContext!!
            .getSharedPreferences("school_id", Context.MODE_PRIVATE)
        str_garnedorId = sharedPreferences.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_employee_role = sharedPreferences.getString(Constants.EMPLPYEE_ROLE, "")
        // Runs on every onCreate, so each time the activity is recreated it issues a new request
        // and shows a new spinner.
        getDigitalSummaryList(
            token,
            school_code.toString(),
            dateVal,
            is_academicYear!!,
            str_garnedorId,
            str_employee_role
        )
    }

    fun getDigitalSummaryList(
        token: String,
        schoolCode: String,
        dateVal: String,
        is_academicYear: String,
        strIntellinectsid: String?,
        strEmployeeRole: String?
    ) {
        // When this check fails, nothing is requested and neither layout changes, so the screen
        // keeps its inflated state.
        if (Network.isInternetAvailable(this)) {
            progress = ProgressDialog(this)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.isIndeterminate = true
            progress.progress = 0
            // Not cancelable, so the user waits until onResponse or onFailure dismisses it.
            progress.setCancelable(false)
            progress.show()
            // The !! throws if the client factory returns null.
            val service = APIClient.getApiService3()
            val call =
                service!!.get_digitalSummaryList(
                    token,
                    schoolCode,
                    dateVal,
                    is_academicYear,
                    strIntellinectsid!!,
                    strEmployeeRole!!
                )
            // Retrofit on Android delivers these callbacks on the main thread, so the views can be
            // touched directly.
            call.enqueue(object : Callback<List<DigitalSummaryModel>> {
                override fun onResponse(
                    call: Call<List<DigitalSummaryModel>>,
                    response: Response<List<DigitalSummaryModel>>
                ) {
                    // Dismissed before anything else so the spinner clears on every response. A
                    // non-2xx reply arrives here with a null body and leaves both layouts as they
                    // were.
                    progress.dismiss()
                    val list = response.body()
                    if (list != null) {
                        try {
                            // Only the first model in the response is read. An empty response list
                            // gives empty lists here, which selects the error layout below.
                            digitalclassgroupList = list.firstOrNull()?.digitalClassgroup ?: ArrayList()
                            digitalclassList = list.firstOrNull()?.digitalClass ?: ArrayList()
                            // Both lists must be non-empty. For example, 3 groups and 0 classes
                            // still shows layout_error.
                            if (digitalclassgroupList != null && digitalclassList != null
                                && digitalclassgroupList.size > 0 && digitalclassList.size > 0
                            ) {
                                layout_main!!.visibility = View.VISIBLE
                                layout_error!!.visibility = View.GONE
                                // Order is a "ClassGroup" header, all groups, a "Class" header,
                                // then all classes. 2 groups and 3 classes give 7 items.
                                val items = ArrayList<ListItem>()
                                items.add(Header("ClassGroup"))
                                for (i in digitalclassgroupList.indices) {
                                    // Each group row passes its name, the flag true, and five
                                    // counts converted to strings, in the order HMC, messages,
                                    // circular, SMS, students.
                                    items.add(
                                        Item(
                                            digitalclassgroupList[i].getGroup_name(), true,
                                            digitalclassgroupList[i].getHMC().toString(),
                                            digitalclassgroupList[i].getMessages().toString(),
                                            digitalclassgroupList[i].getCircular().toString(),
                                            digitalclassgroupList[i].getSMS().toString(),
                                            digitalclassgroupList[i].getStudents().toString()
                                        )
                                    )
                                }
                                items.add(Header("Class"))
                                for (j in digitalclassList.indices) {
                                    // Class rows use the same argument order as group rows, with
                                    // the class name in place of the group name.
                                    items.add(
                                        Item(
                                            digitalclassList[j].getClassName(), true,
                                            digitalclassList[j].getHMC().toString(),
                                            digitalclassList[j].getMessages().toString(),
                                            digitalclassList[j].getCircular().toString(),
                                            digitalclassList[j].getSMS().toString(),
                                            digitalclassList[j].getStudents().toString()
                                        )
                                    )
                                }
                                val recyclerView = findViewById<RecyclerView>(R.id.recycler)!!
                                recyclerView.setHasFixedSize(true)
                                val mLayoutManager =
                                    LinearLayoutManager(applicationContext)
                                findViewById<RecyclerView>(R.id.recycler)!!
                                    .setLayoutManager(mLayoutManager)
                                // A new adapter is built on each successful response, replacing
                                // any earlier one.
                                adapter = DataAdapter(items)
                                findViewById<RecyclerView>(R.id.recycler)!!.setAdapter(adapter)
                            } else {
                                layout_main!!.visibility = View.GONE
                                layout_error!!.visibility = View.VISIBLE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                // Reached on transport or conversion errors. Only the spinner and log change, so
                // neither layout is toggled.
                override fun onFailure(call: Call<List<DigitalSummaryModel>>, t: Throwable) {
                    progress.dismiss()
                    t.printStackTrace()
                    Log.e("TAG1", "failure:" + t.message)

                }


            })
        }
    }
}
