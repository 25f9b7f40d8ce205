/*
 * Shows the user's inbox messages in a list that can be pulled to refresh. When the view is
 * created, the fragment reads saved login values and gets its view model, then calls
 * getMVVMmessagews. That method registers a single observer and asks the view model to refresh.
 * Each published HMCList is turned into InboxHMCSwork rows, with background colours taken in turn,
 * and handed to a new adapter. The count field carries the colour position from one call to the
 * next, and the refresh listener resets it to zero.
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
import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.view_model.MessageViewModel
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

/**
 * The fragment holds one view, one adapter and one colour cursor, and refreshes of the list reuse
 * them.
 */
class MessagesInboxFragment : Fragment() {

    private var authToken: String? = null
    private var classDivID: String? = null
    private var academic_years: String? = null
    private var school_codes: String? = null
    private var loginType: String? = null

    internal lateinit var recyclerView: RecyclerView
    internal lateinit var view: View
    internal lateinit var layoutManager: RecyclerView.LayoutManager
    internal lateinit var adapter: HMCSNewDesignAdapter
    lateinit var sharedPreferences: SharedPreferences
    internal lateinit var refreshLayout: SwipeRefreshLayout
    var progressBar: ProgressBar? = null
    var tvError: TextView? = null
    /**
     * Row background colours; count indexes this array, so count must stay between 0 and 2.
     */
    var back_color = intArrayOf(
        Color.parseColor("#f6bf26"),
        Color.parseColor("#ba68c8"),
        Color.parseColor("#5e97f6")
    )
    /**
     * Keeps its value between calls; only Refresh sets it back to 0.
     */
    private var count: Int = 0
    private lateinit var messageViewModel: MessageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_parent_message, container, false)
        refreshLayout = view.findViewById(R.id.refresh_messages)
        recyclerView = view.findViewById(R.id.message_recycler)
        refreshLayout.setOnRefreshListener(Refresh())
        // Values are read each time the view is created; a missing key gives an empty string
        // instead of null.
        sharedPreferences = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")
        progressBar = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.progressBar)
        tvError = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tvError)
        loginType =
            context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                .getString("loginType", "")

        // Scoped to this fragment, so the same view model and its LiveData come back each time the
        // view is recreated.
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        getMVVMmessagews()
        return view
    }

    /**
     * With a connection, the method shows the spinner and starts a load, and the observer fills
     * the list. Without one, it stops the refresh animation and shows the no-internet text.
     */
    fun getMVVMmessagews() {
        if (Network.isInternetAvailable(context)) {
            progressBar!!.visibility = View.VISIBLE
            // Registers an observer tied to this fragment's lifecycle the first time this runs. The
            // list is rebuilt whenever the view model publishes a new HMCList.
            val liveData = messageViewModel.getMessageResponseLiveData()
            // Observed once; each call (first load, pull to refresh) then asks the server.
            if (!liveData.hasObservers()) liveData.observe(this, object : Observer<HMCList?> {
                // Runs for every value the view model publishes, including the result of each
                // refresh() call below.
                override fun onChanged(hmcsList: HMCList?) {
                    progressBar!!.visibility = View.GONE
                    // A null list only hides the spinner; the rows already shown stay as they
                    // were.
                    if (hmcsList != null) {
                        //Refresh data
                        if (refreshLayout.isRefreshing) {
                            refreshLayout.isRefreshing = false
                        }
                        if (hmcsList.isSuccess) {
                            val hmcdata = hmcsList.hmcData
                            val inboxHMCSwork_list = ArrayList<InboxHMCSwork>()

                            var i = 0
                            while (i < hmcdata.size) {

                                // Cycle through the three background colours
                                if (count > 2) {
                                    count = 0
                                }
                                val downloads = ArrayList<String>()
                                // A null or empty attachment list leaves downloads empty, and the
                                // row is still built.
                                if (hmcdata[i].attachments != null) {
                                    if (!hmcdata[i].attachments.isEmpty()) {
                                        for (attachments in hmcdata[i].attachments) {
                                            // The path is the folder plus the original name; for
                                            // example, folder a/b and name c.pdf give a/b/c.pdf.
                                            val filepath = attachments.filepath + "/" + attachments.file_original_name
                                            downloads.add(filepath)
                                        }
                                    }
                                }
                                // The two empty strings fill constructor slots that this screen
                                // does not supply. The colour is picked by the current cursor.
                                val inboxHMCSwork = InboxHMCSwork(hmcdata[i].id, hmcdata[i].classAlias, hmcdata[i].classDivisionId, hmcdata[i].subjectName, hmcdata[i].msgContent,
                                    downloads,
                                    hmcdata[i].createdDate,
                                    hmcdata[i].title, hmcdata[i].fname + " " +
                                            hmcdata[i].lname, "", "", back_color[count])
                                inboxHMCSwork_list.add(inboxHMCSwork)
                                count++
                                i++
                            }

                            if (inboxHMCSwork_list.isEmpty()) {
                                tvError!!.setVisibility(View.VISIBLE)
                                tvError!!.setText(R.string.no_messages_available)
                            } else {
                                // A new layout manager and adapter are built on each successful
                                // load, so a refresh replaces the whole list rather than appending
                                // to it.
                                layoutManager = LinearLayoutManager(context)
                                recyclerView.layoutManager = layoutManager
                                adapter = HMCSNewDesignAdapter(inboxHMCSwork_list, context, CommonConstant.MESSAGE, "Message Details")
                                recyclerView.adapter = adapter
                            }
                        } else {
                            tvError!!.setText(R.string.no_messages_available)
                        }
                    }
                }
            })
            // Runs on every call, whether the observer above was just added or already there.
            messageViewModel.refresh()
        } else {
            refreshLayout.isRefreshing = false
            tvError!!.setText(R.string.no_internet)
        }
    }

    //Refresh request
    private inner class Refresh : SwipeRefreshLayout.OnRefreshListener {
        /**
         * Resetting count makes a refreshed list start again from the first colour. Without it,
         * the colours would continue from where the last load stopped.
         */
        override fun onRefresh() {
            count = 0
            getMVVMmessagews()
        }
    }

}
