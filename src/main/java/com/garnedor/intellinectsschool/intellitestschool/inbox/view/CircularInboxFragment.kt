/*
 * Shows a list of circulars in a RecyclerView. When the view is created, it reads the token,
 * academic year, school code, class name and login type from shared preferences, finds its views
 * and observes the CircularViewModel's LiveData. Each HMCData item becomes an InboxHMCSwork row
 * with its attachment paths, the sender's full name and a background colour from back_color. The
 * count field picks that colour and keeps its value between loads. A refresh listener resets count
 * and runs the same load again. Empty or failed results, and a missing connection, are reported
 * through tvError.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.analytics.FirebaseAnalytics
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxHMCSwork
import com.garnedor.intellinectsschool.intellitestschool.inbox.adapters.HMCSNewDesignAdapter
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCData
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.view_model.CircularViewModel
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

class CircularInboxFragment : Fragment() {
    lateinit var sharedPreferences: SharedPreferences
    private var authToken: String? = null
    private var academic_years: String? = null
    private var school_codes: String? = null
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var layoutManager: RecyclerView.LayoutManager
    internal lateinit var view: View
    private lateinit var circularViewModel: CircularViewModel

    internal var adapter: HMCSNewDesignAdapter? = null
    internal var student_name: String? = null
    internal var student_std: String? = null
    internal var student_div: String? = null
    internal var student_class: String? = null
    var tvError: TextView? = null
    internal var analytics: FirebaseAnalytics? = null
    internal lateinit var refreshLayout: SwipeRefreshLayout
    var progressBar: ProgressBar? = null
    private var loginType: String? = null
    internal var no_data_img: ImageView? = null
    internal var fragment_parent: LinearLayout? = null
    internal var download: String? = null
    internal var layout_circulars_unavailable: LinearLayout? = null
    /**
     * Index into back_color: it runs 0, 1, 2 and then wraps. It keeps its value between loads, so
     * without the reset in Refresh a new list would start on whatever colour the last load
     * reached.
     */
    private var count = 0
    /**
     * Row backgrounds, picked in turn by count for each circular.
     */
    var back_color = intArrayOf(
        Color.parseColor("#f6bf26"),
        Color.parseColor("#ba68c8"),
        Color.parseColor("#5e97f6")
    )
    private var classname:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_parent_message, container, false)
        sharedPreferences = context!!.getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")

        classname = sharedPreferences.getString(CommonConstant.CLASS_NAME, "");
        recyclerView = view.findViewById<View>(R.id.message_recycler) as RecyclerView
        tvError = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tvError)

        layoutManager = LinearLayoutManager(context)


        refreshLayout = view.findViewById<View>(R.id.refresh_messages) as SwipeRefreshLayout
        progressBar = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.progressBar)
        // The listener is attached, but the next line disables the layout, and a disabled
        // SwipeRefreshLayout does not react to the swipe gesture.
        refreshLayout.setOnRefreshListener(Refresh())
        refreshLayout.setEnabled(false)

        loginType = context!!.getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
            .getString("loginType", "")

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned across configuration changes.
        circularViewModel = ViewModelProviders.of(this).get(
            CircularViewModel::class.java
        )

        getCircularListingWS(loginType)
        return view
    }

    /**
     * Checks connectivity first. When online, it shows the progress bar and observes the view
     * model's LiveData with the fragment as lifecycle owner. When offline, it only writes the
     * no-internet text.
     */
    private fun getCircularListingWS(loginType: String?) {

        if (Network.isInternetAvailable(context)) {
            progressBar!!.visibility = View.VISIBLE

            // The observer gets callbacks only while the fragment is at least started. Each call
            // of this method registers another observer.
            circularViewModel!!.getCircularResponseLiveData().observe(this, object : Observer<HMCList?> {
                override fun onChanged(response: HMCList?) {
                    // Hidden on every callback, including a null response, so the spinner never
                    // stays up after data arrives.
                    progressBar!!.visibility = View.GONE

                    // A null response changes nothing else: the list and the error text stay as
                    // they were.
                    if (response != null) {

                        if (refreshLayout.isRefreshing)
                            refreshLayout.isRefreshing = false;
                        if (response.isSuccess) {
                            val data: List<HMCData> = response.hmcData
                            val workList: ArrayList<InboxHMCSwork> = ArrayList<InboxHMCSwork>()
                            var i = 0
                            // Example with five items and count starting at 0: the colour indices
                            // are 0, 1, 2, 0, 1, and count ends at 2.
                            while (i < response.hmcData.size) {
                                // Cycle through the three background colours
                                if (count > 2)
                                    count = 0
                                val files = ArrayList<String>()

                                // With null or empty attachments, files stays an empty list rather
                                // than null.
                                if (data[i].attachments != null && data[i].attachments.size > 0) {
                                    for (file in data[i].attachments) {
                                        // Joins folder and name with a slash, so filepath "docs"
                                        // and name "a.pdf" give "docs/a.pdf".
                                        files.add(file.filepath + "/" + file.file_original_name)
                                    }
                                }

                                // The sender shown is fname and lname joined by one space.
                                workList.add(
                                    InboxHMCSwork(
                                        data[i].id,
                                        data[i].classAlias,
                                        data[i].classDivisionId,
                                        data[i].subjectName,
                                        data[i].msgContent,
                                        files,
                                        data[i].createdDate,
                                        data[i].title,
                                        data[i].fname + " " + data[i].lname,
                                        "",
                                        "",
                                        back_color[count]
                                    )
                                )
                                count++

                                i++

                            }
                            // A successful but empty list shows the no-messages text and leaves
                            // the recycler with its previous adapter.
                            if (workList.isEmpty()) {
                                tvError!!.visibility = View.VISIBLE
                                tvError!!.setText(getString(R.string.no_messages_available))
                            } else {
                                // A fresh layout manager and adapter are built for every non-empty
                                // result, replacing whatever the recycler showed before.
                                layoutManager = LinearLayoutManager(context)
                                recyclerView.layoutManager = layoutManager
                                adapter = HMCSNewDesignAdapter(
                                    workList,
                                    context,
                                    CommonConstant.MESSAGE,
                                    "Circular Details"
                                )

                                recyclerView.adapter = adapter

                            }
                        } else {
                            // For an unsuccessful response, the no-messages text is set without
                            // changing the list.
                            tvError!!.setText(getString(R.string.no_messages_available))
                        }
                    }
                }
            })
        } else {
            // When offline, no observer is added and the progress bar is never shown.
            tvError!!.setText(getString(R.string.no_internet))
        }
    }

    /**
     * Declared inner so it can read and reset the fragment's count and loginType.
     */
    private inner class Refresh : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Resets the colour index so the reloaded list starts on the first colour again, as on
            // the first load.
            count = 0
            getCircularListingWS(loginType)
        }
    }
}
