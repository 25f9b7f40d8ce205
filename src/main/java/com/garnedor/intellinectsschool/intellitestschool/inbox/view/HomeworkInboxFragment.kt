/*
 * Shows a list of homework messages, with pull-to-refresh. When the view is created, the fragment
 * reads the stored session values and login type, sets up the list, and asks a view model for
 * homework data. Results arrive through one observed live data stream. Each item becomes an
 * InboxHMCSwork entry holding its attachment paths and one of three background colours, taken in
 * turn, and an adapter is then built over the whole list. Pulling to refresh resets the colour
 * counter and sends the same request again, reusing the observer that is already attached.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.view_model.HomeworkViewModel
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

class HomeworkInboxFragment : Fragment() {

    internal lateinit var view: View
    internal var layoutManager: RecyclerView.LayoutManager? = null
    internal var adapter: HMCSNewDesignAdapter? = null
    internal var recyclerView: RecyclerView? = null
    internal var no_data_img: ImageView? = null
    internal var analytics: FirebaseAnalytics? = null
    var progressBar: ProgressBar? = null
    var tvError: TextView? = null
    /**
     * These are the three background colours. The counter count indexes into this array, so it
     * must stay within 0..2 whenever it is read.
     */
    var back_color = intArrayOf(Color.parseColor("#f6bf26"), Color.parseColor("#ba68c8"), Color.parseColor("#5e97f6"))
    lateinit var sharedPreferences: SharedPreferences
    private var loginType: String? = null
    private var authToken: String? = null
    private var academic_years: String? = null
    private var school_codes: String? = null
    private var classDivID: String? = null

    /**
     * This is the index into back_color for the next item. It carries over between responses, and
     * Refresh sets it back to 0 so a reload starts again from the first colour.
     */
    private var count: Int = 0
    internal var refreshLayout: SwipeRefreshLayout? = null
    private lateinit var homeworkViewModel: HomeworkViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_parent_message, container, false)

        // getString returns the given default when a key is absent, so missing values do not throw
        // here.
        sharedPreferences = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")

        refreshLayout = view.findViewById<View>(R.id.refresh_messages) as SwipeRefreshLayout
        progressBar = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.progressBar)
        tvError = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tvError)
        recyclerView = view.findViewById<View>(R.id.message_recycler) as RecyclerView
        layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager

        // Each pull goes to Refresh, which reloads through the same request path as the first
        // load.
        refreshLayout!!.setOnRefreshListener(Refresh())


        loginType = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE).getString("loginType", "")

        // This must be assigned before getHomeListingWS runs, because that method reads
        // homeworkViewModel. ViewModelProviders.of(this) scopes the instance to this fragment.
        homeworkViewModel = ViewModelProviders.of(this).get(HomeworkViewModel::class.java)
        getHomeListingWS(loginType)

        return view
    }

    /**
     * The method checks connectivity first. When online, it shows the spinner, attaches the
     * observer only if none exists yet, and then calls refresh so the view model produces a new
     * response.
     */
    private fun getHomeListingWS(loginType: String?) {
        if (Network.isInternetAvailable(context)) {
            progressBar!!.visibility = View.VISIBLE
            val liveData = homeworkViewModel.getHomeworkResponseLiveData()
            // Observed once; each call (first load, pull to refresh) then asks the server.
            if (!liveData.hasObservers()) liveData.observe(this, object : Observer<HMCList?> {
                @SuppressLint("SetTextI18n")
                override fun onChanged(response: HMCList?) {
                    // The spinner is hidden on every emission, including a null one. The pull
                    // spinner, however, is only stopped when a response is present.
                    progressBar!!.visibility = View.GONE
                    if (response != null) {
                        if (refreshLayout!!.isRefreshing)
                            refreshLayout!!.isRefreshing = false
                        if (response.isSuccess) {
                            val hmcList = response.hmcData
                            val homeWorkList = ArrayList<InboxHMCSwork>()
                            // With five items and count starting at 0, the colours used are
                            // back_color[0], [1], [2], [0], [1]. The reset happens before index 3
                            // is ever read, and count is left at 2.
                            for (i in hmcList.indices) {

                                // cycle through the three background colours
                                if (count > 2) {
                                    count = 0
                                }
                                val files = ArrayList<String>()
                                // Null or empty attachments leave files empty rather than
                                // failing.
                                if (hmcList[i].attachments != null && !hmcList[i].attachments.isEmpty()) {
                                    for (att in hmcList[i].attachments) {

                                        // Each attachment becomes one path string: its folder path
                                        // and its original file name, joined by a slash.
                                        files.add(att.filepath + "/" + att.file_original_name)
                                    }
                                }

                                // The sender name joins the first and last names with a space. The
                                // two empty strings fill the constructor slots that come before
                                // the colour.
                                homeWorkList.add(InboxHMCSwork(
                                        hmcList[i].id, hmcList[i].classAlias, hmcList[i].classDivisionId, hmcList[i].subjectName, hmcList[i].msgContent,
                                        files, hmcList[i].createdDate, hmcList[i].title, hmcList[i].getFname() + " " + hmcList[i].getLname(), "", "", back_color[count]
                                ))
                                count++

                            }

                            if (homeWorkList.isEmpty()) {
                                tvError!!.visibility = View.VISIBLE
                                tvError!!.text = getString(R.string.no_messages_available)
                            } else {
                                // A new layout manager and adapter are built for each non-empty
                                // response, replacing whatever the list showed before.
                                layoutManager = LinearLayoutManager(context)
                                recyclerView!!.layoutManager = layoutManager

                                adapter = HMCSNewDesignAdapter(homeWorkList, context, CommonConstant.MESSAGE
                                        , "Homework Details")
                                recyclerView!!.adapter = adapter

                            }
                        } else {
                            // When the server reports failure, the no-messages text is set, but
                            // tvError's visibility is not changed here.
                            tvError!!.text = getString(R.string.no_messages_available)
                        }
                    }
                }


            })
            homeworkViewModel.refresh()
        } else {
            // Without a connection the view model's data is never observed, so only this message
            // appears, and a pull's spinner is stopped here.
            refreshLayout!!.isRefreshing = false
            tvError!!.text = getString(R.string.no_internet)
        }
    }

    /**
     * This is an inner class so it can reset the fragment's count and call the fragment's private
     * loader.
     */
    private inner class Refresh : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            count = 0
            getHomeListingWS(loginType)
        }
    }

}
