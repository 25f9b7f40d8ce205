/*
 * Loads the employee's class divisions when the screen opens and shows them in a list. onCreate
 * wires the views and calls get_class_list. That method checks for a network connection, shows a
 * blocking progress dialog and sends the stored credentials. The callback either fills the list
 * with ClassAdapter, shows the empty-state panel, or raises an alert. The inner adapter sends a
 * tapped row to Journal_Student_List.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.TeachersSubject_Model
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Teacher_Classlist_Model
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The employee's class divisions, as the timetable lists them; a tap opens the students of that
 * division for the "from" job ("Journal Entry" or "Student Profile").
 */
class Teacher_Journal_class_list : AppCompatActivity() {

    /**
     * Holds the job name received from the caller. It is used for the header text and passed
     * unchanged to the next screen.
     */
    private var from: String? = null
    internal lateinit var teacher_class_list_recycler: RecyclerView
    internal lateinit var li_teacher_list_available: LinearLayout
    internal lateinit var li_teacher_list_unavailable: LinearLayout
    internal lateinit var progress: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_class_listing_timetable)
        from = intent.getStringExtra("from")
        val tv_header = findViewById<TextView>(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        tv_header.visibility = View.VISIBLE
        // With no "from" extra, the header falls back to "Journal Entry". In that case the
        // forwarded extra stays null.
        tv_header.text = from ?: "Journal Entry"
        // This screen needs no class-division picker, so that part of the shared layout is hidden.
        findViewById<View>(R.id.layout_class_division).visibility = View.GONE
        teacher_class_list_recycler = findViewById(R.id.teacher_class_list_recycler)
        li_teacher_list_available = findViewById(R.id.li_teacher_list_available)
        li_teacher_list_unavailable = findViewById(R.id.li_teacher_list_unavailable)
        get_class_list()
    }

    fun get_class_list() {
        // Without a connection, no request or progress dialog is started, and only an alert is
        // shown.
        if (!Network.isInternetAvailable(this)) {
            alert(getString(R.string.no_internet))
            return
        }
        // The token comes from the login preferences. The school, employee, year and role values
        // come from the "school_id" preferences.
        val sp = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val gsp = getSharedPreferences("school_id", MODE_PRIVATE)
        // The progress dialog cannot be cancelled, so the user waits until one of the callbacks
        // dismisses it.
        progress = ProgressDialog(this)
        progress.setMessage("Please wait...")
        progress.setCancelable(false)
        progress.show()
        // Arguments are sent in this order: token, school code, employee id, academic year, role.
        // Each value falls back to "" when it is not stored.
        APIClient.getApiService3()!!.getTeacherlist_Timetable(sp.getString(CommonConstant.TOKEN, "")!!,
                gsp.getString("school_code", "")!!, gsp.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!,
                gsp.getString(Constants.ACADEMIC_YEAR, "")!!, gsp.getString(Constants.EMPLPYEE_ROLE, "")!!)
                .enqueue(object : Callback<Teacher_Classlist_Model> {
                    override fun onResponse(call: Call<Teacher_Classlist_Model>, response: Response<Teacher_Classlist_Model>) {
                        // The dialog is dismissed before branching, so every outcome below clears
                        // it.
                        progress.dismiss()
                        val classes = response.body()?.teachersSubjects
                        // Any HTTP status other than 200 shows the server alert, and the body is
                        // not read.
                        if (response.code() != 200) {
                            alert("Something wrong with server try after sometime")
                        } else if (response.body()!!.sucess == "true" && !classes.isNullOrEmpty()) {
                            teacher_class_list_recycler.layoutManager = LinearLayoutManager(applicationContext)
                            teacher_class_list_recycler.adapter = ClassAdapter(classes)
                        } else {
                            li_teacher_list_available.visibility = View.GONE
                            li_teacher_list_unavailable.visibility = View.VISIBLE
                        }
                    }

                    // Network errors and parse failures land here. They get the same alert as a
                    // bad status.
                    override fun onFailure(call: Call<Teacher_Classlist_Model>, t: Throwable) {
                        progress.dismiss()
                        alert("Something wrong with server try after sometime")
                    }
                })
    }

    /**
     * Shared alert with the app name as title and a single OK button that only closes the dialog.
     */
    private fun alert(message: String) {
        AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message)
                .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
    }

    /**
     * The View parameter matches the signature Android requires for a handler named in a layout's
     * onClick attribute.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * It is an inner class so that it can read the outer from and call startActivity with the
     * activity as context.
     */
    inner class ClassAdapter(private val classes: List<TeachersSubject_Model>) : RecyclerView.Adapter<ClassAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.teacher_class_list, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = classes[position]
            holder.teacher_class_name.text = item.className
            holder.teacher_divsion_name.text = item.divisionName
            holder.itemView.setOnClickListener {
                // The extras pass on the job name and the division's id, class name, division code
                // and division name taken from the tapped item.
                startActivity(Intent(this@Teacher_Journal_class_list, Journal_Student_List::class.java)
                        .putExtra("from", from)
                        .putExtra("classId", item.classDivisionId)
                        .putExtra("class", item.className)
                        .putExtra("division", item.classDiv)
                        .putExtra("divisionName", item.divisionName))
            }
        }

        override fun getItemCount() = classes.size

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val teacher_class_name: TextView = view.findViewById(R.id.teacher_class_name)
            val teacher_divsion_name: TextView = view.findViewById(R.id.teacher_divsion_name)
        }
    }
}
