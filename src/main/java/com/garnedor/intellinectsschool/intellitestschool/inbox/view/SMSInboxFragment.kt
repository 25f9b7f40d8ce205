/*
 * Shows the SMS inbox as a pull-to-refresh list loaded through a view model. onCreateView binds
 * the views, reads stored session values and starts the first load, and the swipe listener later
 * repeats that same load. When the network is up, each load shows the progress bar, makes sure one
 * observer is attached to the view model's response LiveData, then asks the view model to refresh.
 * The observer turns each response into list items with rotating background colours and installs a
 * new adapter. The colour counter is fragment state that carries over between loads.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.inbox.InboxHMCSwork
import com.garnedor.intellinectsschool.intellitestschool.inbox.adapters.HMCSNewDesignAdapter
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.SMSList
import com.garnedor.intellinectsschool.intellitestschool.inbox.view_model.SMSViewModel
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

import java.util.ArrayList

class SMSInboxFragment : Fragment() {

    lateinit var sharedPreferences: SharedPreferences
    private var authToken: String? = null
    private var academic_years: String? = null
    private var school_codes: String? = null
    private var classDivID: String? = null
    var progressBar: ProgressBar? = null
    var tvError: TextView? = null

    internal lateinit var view: View

    private var loginType: String? = null

    /**
     * Index into back_color for the next item; it stays in the range 0..2 because it is reset
     * before use once it passes 2.
     */
    private var count = 0
    /**
     * Background colours handed out in turn, one per message.
     */
    var back_color =
        intArrayOf(Color.parseColor("#f6bf26"), Color.parseColor("#ba68c8"), Color.parseColor("#5e97f6"))

    internal lateinit var refreshLayout: SwipeRefreshLayout
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var layoutManager: RecyclerView.LayoutManager

    internal lateinit var adapter: HMCSNewDesignAdapter

    private lateinit var smsViewModel: SMSViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view is inflated first because every findViewById below and the swipe listener
        // depend on it.
        view = inflater.inflate(R.layout.fragment_parent_message, container, false)
        refreshLayout = view.findViewById(R.id.refresh_messages)
        recyclerView = view.findViewById(R.id.message_recycler)
        refreshLayout.setOnRefreshListener(Refresh())
        // Any missing key reads as an empty string, not null.
        sharedPreferences =
            context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")

        progressBar = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.progressBar)
        tvError = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tvError)

        loginType = context!!
            .getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
            .getString("loginType", "")

        // The ViewModel must exist before getMVVMsmsws runs, since that method reads its LiveData
        // and calls refresh.
        smsViewModel = ViewModelProviders.of(this).get(SMSViewModel::class.java)

        getMVVMsmsws()

        return view
    }

    /**
     * Loads the inbox; shared by the first display and every pull-to-refresh.
     */
    private fun getMVVMsmsws() {

        // Without a connection nothing is requested, so the swipe spinner is stopped here and the
        // error text explains why.
        if (Network.isInternetAvailable(context)) {

            progressBar!!.visibility = View.VISIBLE

            val liveData = smsViewModel.getSmsResponseLiveData()
            // Observed once; each call (first load, pull to refresh) then asks the server.
            if (!liveData.hasObservers()) liveData.observe(this@SMSInboxFragment, object : Observer<SMSList?> {
                    override fun onChanged(smsList: SMSList?) {

                        // The progress bar is hidden for every response, including a null one.
                        progressBar!!.visibility = View.GONE

                        // Only a non-null response stops the swipe spinner or changes the list.
                        if (smsList != null) {

                            if (refreshLayout.isRefreshing) {
                                refreshLayout.isRefreshing = false
                            }

                            // A failed response sets only the error text and leaves any list
                            // already shown in place.
                            if (smsList.isSuccess) {

                                val data = smsList.smsData

                                val list: MutableList<InboxHMCSwork> = ArrayList()

                                for (i in 0 until smsList.smsData.size) {

                                    // cycle through the three background colours
                                    if (count > 2) {
                                        count = 0
                                    }

                                    // Each item gets its own new, empty image list.
                                    val newImages = ArrayList<String>()

                                    list.add(
                                        InboxHMCSwork(
                                            data.get(i).id,
                                            data.get(i).is_classAlias,
                                            data.get(i).is_classDivisionId,
                                            data.get(i).receiver_group_type,
                                            data.get(i).message,
                                            newImages,
                                            data.get(i).created_at,
                                            data.get(i).message,
                                            data.get(i).senderName,
                                            data.get(i).message_type,
                                            data.get(i).receiver_group_type,
                                            back_color[count]
                                        )
                                    )
                                    // Example: five messages from count 0 get colours 0,1,2,0,1
                                    // and leave count at 2, so without the reset in Refresh the
                                    // next load would start at colour 2.
                                    count++
                                }

                                // An empty result shows the error text and leaves the recycler's
                                // previous adapter untouched.
                                if (list.isEmpty()) {
                                    tvError!!.visibility = View.VISIBLE
                                    tvError!!.text = "No SMS available at this moment, please try again later."
                                } else {

                                    // A new layout manager and adapter are built on every
                                    // non-empty response, so the list is replaced rather than
                                    // appended to.
                                    layoutManager = LinearLayoutManager(context)
                                    recyclerView.layoutManager = layoutManager
                                    adapter = HMCSNewDesignAdapter(
                                        list,
                                        context,
                                        CommonConstant.SMS,
                                        "SMS Details"
                                    )
                                    recyclerView.adapter = adapter

                                }

                            } else {
                                // Only the text changes here; the visibility of tvError is not
                                // set.
                                tvError!!.text = getString(R.string.no_messages_available)
                            }
                        }

                    }
                })
            // Runs after the observer check, so the response reaches the single observer already
            // attached.
            smsViewModel.refresh()

        } else {
            // A request started by a swipe while offline would otherwise leave the spinner
            // running.
            refreshLayout.isRefreshing = false
            tvError!!.text = getString(R.string.no_internet)
        }

    }

    /**
     * Inner class so it can reset the fragment's colour counter and call its load method.
     */
    private inner class Refresh : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {

            // Restarts the colour sequence so a refreshed list begins with the first colour.
            count = 0

            getMVVMsmsws()

        }
    }

}
