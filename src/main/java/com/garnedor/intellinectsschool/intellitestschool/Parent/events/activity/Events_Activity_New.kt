/*
 * Shows the school's events in a list, fetched from the network when online or read from the local
 * Room cache when offline. onCreate binds the views, reads the token and academic year from shared
 * preferences and then calls get_events, which needs both. A successful response empties the
 * events table, stores a coloured copy of each event in it on the disk executor and shows the
 * response list in the RecyclerView. A non-200 code shows an alert whose OK button closes the
 * screen, while a "false" success flag or an empty cache shows the no-data layout.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Constants
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.adapter.EventsAdapter_new
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.Event_response
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.others_files.DrawablePainter
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppDatabaseRoom
import com.garnedor.intellinectsschool.intellitestschool.utils.room.AppExecutors
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen that lists events, with the three-colour palette and the Room cache shared by the online
 * and offline paths.
 */
class Events_Activity_New : AppCompatActivity() {
    internal lateinit var linearLayout: LinearLayout
    internal lateinit var iv_nda: ImageView
    internal lateinit var tv_header: TextView
    var str_token: String = ""
    var str_schoolcode: String = ""
    var str_academicYear: String = ""
    internal var arrayList: List<Event_response.EventList>? = null
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var layoutManager: RecyclerView.LayoutManager
    internal lateinit var adapter: EventsAdapter_new
    internal lateinit var progress: ProgressDialog
    /**
     * Index into back_color; it wraps to 0 at 3 and is not reset before the loop runs.
     */
    var cnt = 0

    /**
     * Picked in order by cnt, and its three entries match the cnt == 3 wrap check.
     */
    internal var back_color: Array<String> = arrayOf("#f6bf26", "#ba68c8", "#5e97f6")
    internal var icons = intArrayOf(R.drawable.logo1, R.drawable.logo2, R.drawable.logo3)
    internal var eventsRoomList = ArrayList<Event_response.EventList>()
    internal lateinit var appDatabaseRoom: AppDatabaseRoom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events)

        // Views must be bound and preferences read before get_events, because it uses iv_nda,
        // linearLayout and recyclerView and sends str_token and str_academicYear.
        events_activity_new_initilization()

        get_shareprefrance_and_intent_data()
        get_events()
    }

    fun events_activity_new_initilization(){
        linearLayout = findViewById(R.id.nda_layout)
        iv_nda = findViewById(R.id.nda_image)
        iv_nda.setImageDrawable(Constants.NDA_IMAGE)
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        tv_header.visibility = View.VISIBLE
        tv_header.setText(R.string.events)
        recyclerView = findViewById(R.id.events_recycler_layout)
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        appDatabaseRoom = AppDatabaseRoom.getInstance(applicationContext)
        applicationContext?.let {
            DrawablePainter.paintIcon(it)
        };

    }

    /**
     * A missing token or academic year is read as an empty string and is still sent with the
     * request; the school code always comes from Constants.
     */
    fun get_shareprefrance_and_intent_data(){

        //getting stored data from sharedpreferance
        val preferences = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val userRelationPref = getSharedPreferences("school_id", MODE_PRIVATE)
        str_token = preferences.getString(CommonConstant.TOKEN, "").toString()
        str_academicYear = preferences.getString(CommonConstant.ACADEMIC_YEAR, "").toString()
        str_schoolcode = Constants.SCHOOL_CODE
    }
    fun get_events() {
        Log.d("CHAMOO", str_schoolcode + " " + str_academicYear)
        // The online path shows a spinner that the user cannot cancel, and each response branch
        // dismisses it. The offline path skips the spinner and reads the cache.
        if (Network.isInternetAvailable(this)) {
            iv_nda.visibility = View.GONE
            progress = ProgressDialog(this)
            progress!!.setMessage("Please wait...")
            progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress!!.isIndeterminate = true
            progress!!.progress = 0
            progress!!.setCancelable(false)
            progress!!.show()
            // A fresh list, so the cached copies hold only this response's events.
            eventsRoomList = ArrayList()
            val apiServices = APIClient.getApiService3()
            apiServices!!.get_events(str_token,str_schoolcode,str_academicYear).enqueue(object : Callback<Event_response> {
                override fun onResponse(
                    call: Call<Event_response>,
                    response: Response<Event_response>
                ) {
                    if (response.code() == 200) {
                        // The flag is compared with the text "true", so any other value counts as
                        // no data.
                        if (response.body()!!.sucess.equals("true")) {
                            progress!!.dismiss()
                            // The delete is queued on the disk executor before any insert in the
                            // loop below.
                            AppExecutors.getInstance().diskIO().execute {
                                appDatabaseRoom.eventsDao().deleteEventsTable()
                            }
                            arrayList = response.body()!!.eventList
                            // copy each event with a rotating colour and cache it in the local table
                            for (i in arrayList!!.indices) {
                                // With five events, cnt goes 0,1,2,0,1, so they get "#f6bf26",
                                // "#ba68c8", "#5e97f6", "#f6bf26", "#ba68c8".
                                if (cnt == 3) {
                                    cnt = 0
                                }
                                // Only the start date, id, name, start and end times and the
                                // colour are set on the cached copy.
                                val eventList = Event_response.EventList()
                                eventList.startDate = arrayList!![i].startDate
                                eventList.id = arrayList!![i].id
                                eventList.eventName = (arrayList!![i].eventName)
                                eventList.startTime = (arrayList!![i].startTime)
                                eventList.endTime = arrayList!![i].endTime
                                eventList.eventColor = back_color[cnt]
                                eventsRoomList.add(eventList)
                                // Each insert is its own task and captures this iteration's
                                // eventList.
                                AppExecutors.getInstance().diskIO().execute(Runnable {
                                    appDatabaseRoom.eventsDao().insert(eventList)
                                })
                                // The same colour is written onto the response item, so the list
                                // on screen matches the cached rows.
                                arrayList!![i].eventColor = (back_color[cnt])
                                cnt++
                            }
                            // Only the cached copies are reversed; the adapter gets arrayList, so
                            // the screen keeps the server's order.
                            Collections.reverse(eventsRoomList)
                            adapter = EventsAdapter_new(arrayList!!, this@Events_Activity_New)
                            recyclerView.setAdapter(adapter)
                            linearLayout.visibility = View.GONE
                        } else {
                            progress!!.dismiss()
                            linearLayout.visibility = View.VISIBLE
                        }
                    }
                    else{
                        // For a non-200 code, the status is logged and the alert's OK goes back,
                        // which finishes this screen.
                        Log.d("BHAV", response.code().toString())
                        AlertDialog.Builder(this@Events_Activity_New)
                            .setTitle(R.string.app_name)
                            .setMessage("Something went wrong try after sometime")
                            .setPositiveButton(
                                "OK"
                            ) { _, _ -> onBackPressed() }.setIcon(
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.ic_alert_box,
                                    null
                                )
                            ).show()
                        progress!!.dismiss()
                    }
                }

                // A network failure shows the no-data image and leaves the cache and the current
                // adapter unchanged.
                override fun onFailure(call: Call<Event_response>, t: Throwable) {
                    iv_nda.visibility = View.VISIBLE
                    progress!!.dismiss()
                }
            })
        } else {
            getOfflineData()
        }
    }

    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * Calls finish after the default back handling as well.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    private fun getOfflineData() {
        eventsRoomList = ArrayList()
        val executor = AppExecutors.getInstance()
        executor.diskIO().execute {
            // All cached rows are read on the disk thread, and the views are then updated inside
            // runOnUiThread because only the main thread may touch them.
            eventsRoomList = appDatabaseRoom.eventsDao().all as ArrayList<Event_response.EventList>
            runOnUiThread {
                // An empty table shows the no-data layout instead of the list.
                if (eventsRoomList!!.size > 0) {
                    recyclerView.visibility=View.VISIBLE
                    linearLayout.visibility=View.GONE
                    adapter = EventsAdapter_new(eventsRoomList,  this@Events_Activity_New)
                    recyclerView.adapter = adapter
                    linearLayout.visibility=View.GONE
                }
                else
                    linearLayout.visibility=View.VISIBLE
            }
        }
    }

}
