/*
 * Shows the terms of one class group as a tappable list that leads on to that group's divisions
 * for attendance. onCreate reads the group id and name from the launching intent. It stops at the
 * error view when offline, and otherwise enqueues the term request. The callback either shows an
 * error text or hands the terms to showTerms. showTerms builds an inline adapter whose row taps
 * start ClassListbyClassGroupActivity, passing on the tapped term and the same group id and name.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists the terms of the chosen class group; a term opens the group's divisions for attendance.
 */
class NewTermListActivity : AppCompatActivity() {
    /**
     * Group id and name come from the launching intent and are forwarded unchanged on a row tap;
     * either is null when its extra was absent.
     */
    private var class_group_id: String? = null
    private var class_group_name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_class_group_attendance)
        findViewById<TextView>(R.id.header_text).text = "Term List"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        class_group_id = intent.getStringExtra(CommonConstant.CLASS_GROUP_ID)
        class_group_name = intent.getStringExtra(CommonConstant.CLASS_GROUP_NAME)

        // Token, school code and academic year come from the first preferences file, and role and
        // employee id from the second; a missing key reads as an empty string, so the request is
        // still sent.
        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val staffPrefs = getSharedPreferences("school_id", Context.MODE_PRIVATE)
        val tvError = findViewById<TextView>(R.id.tvError)
        // Offline, only the error view is made visible, with whatever text the layout gives it; no
        // request is sent and no list is built.
        if (!Network.isInternetAvailable(this)) {
            tvError.visibility = View.VISIBLE
            return
        }
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        // Arguments go in this order: token, school code, academic year, class group id, role,
        // employee id.
        APIClient.apiService3!!.getTermListing(
            prefs.getString(CommonConstant.TOKEN, "")!!,
            prefs.getString(CommonConstant.SCHOOL_CODE, "")!!,
            prefs.getString(CommonConstant.ACADEMIC_YEAR, "")!!,
            "" + class_group_id,
            staffPrefs.getString(Constants.EMPLPYEE_ROLE, "")!!,
            staffPrefs.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")!!
        ).enqueue(object : Callback<TermResponse> {
            override fun onResponse(call: Call<TermResponse>, response: Response<TermResponse>) {
                progressBar.visibility = View.GONE
                val terms = response.body()?.termList
                // A non-200 code, a body whose success is not true, and a null or empty term list
                // all end in the same message; for example, a 200 reply with success true but data
                // [] still shows "No term available for this class group".
                if (response.code() != 200 || response.body()?.success != true || terms.isNullOrEmpty()) {
                    tvError.visibility = View.VISIBLE
                    tvError.text = "No term available for this class group"
                    return
                }
                showTerms(terms)
            }

            override fun onFailure(call: Call<TermResponse>, t: Throwable) {
                progressBar.visibility = View.GONE
                tvError.visibility = View.VISIBLE
                tvError.text = "Something went wrong try after sometime"
            }
        })
    }

    /**
     * Reached only with a non-empty list, from the Retrofit callback on the main thread; the
     * adapter reads terms directly, so rows follow that list's order and size.
     */
    private fun showTerms(terms: List<TermsDetails>) {
        val rv = findViewById<RecyclerView>(R.id.rv_classGroupList)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = terms.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_classgroup_list, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.tvCLassTitle).text = terms[position].termName
                holder.itemView.setOnClickListener {
                    // The whole TermsDetails is passed as a Serializable extra under TERM_LIST,
                    // together with a "from" extra of "Attendance" and the group id and name.
                    startActivity(Intent(this@NewTermListActivity, ClassListbyClassGroupActivity::class.java)
                        .putExtra("from", "Attendance")
                        .putExtra(CommonConstant.TERM_LIST, terms[position])
                        .putExtra(CommonConstant.CLASS_GROUP_ID, class_group_id)
                        .putExtra(CommonConstant.CLASS_GROUP_NAME, class_group_name))
                }
            }
        }
    }
}
