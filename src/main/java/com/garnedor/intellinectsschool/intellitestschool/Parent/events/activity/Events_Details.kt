/*
 * Shows the details of one event using values passed in as Intent extras by the events list
 * adapter. onCreate looks up the views first and then fills them, and that order is required
 * because the lateinit views must be assigned before the data step writes to them. The extra keys
 * read here are the same ones the adapter puts into the Intent.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.garnedor.intellinectsschool.intellitestschool.R

class Events_Details : AppCompatActivity() {
    internal lateinit var tv_event_all_date: TextView
    internal lateinit var tv_event_time: TextView

    internal lateinit var tv_event_details: TextView
    internal lateinit var tv_event_title: TextView

    internal lateinit var tv_header: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_details)

        events_details_initilization()
        get_shareprefrance_and_intent_data()
    }

    /**
     * Must run before get_shareprefrance_and_intent_data, since that method reads these lateinit
     * views.
     */
    fun events_details_initilization(){
        // The header view id comes from the flavour's own R class
        tv_header=findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        tv_header.visibility=View.VISIBLE
        tv_header.text="Events Details"


        tv_event_title=findViewById(R.id.tv_event_title)
        tv_event_all_date=findViewById(R.id.tv_event_all_date)
        tv_event_time=findViewById(R.id.tv_event_time)
        tv_event_details=findViewById(R.id.tv_event_details)
    }

    fun get_shareprefrance_and_intent_data(){
        val intent = intent
        val bundle = intent.extras
        // With no extras the views keep their layout defaults and no colour is applied.
        if (bundle != null) {
            val events_title = bundle.getString("events_title", null)
            val events_date = bundle.getString("events_date", null)
            val events_details = bundle.getString("events_details", null)
            val events_time = bundle.getString("events_time", null)
          val back_color= bundle.getString("back_color", null)
            Log.d("CHAMPP","asasasas "+events_time)
            tv_event_title!!.text = events_title
            tv_event_time!!.text = events_time
            tv_event_details!!.text = events_details
            tv_event_all_date!!.text = events_date
            // back_color must be a string Color.parseColor accepts, such as "#3F51B5". It tints
            // the date view with the same colour the event row had in the list.
            tv_event_all_date!!.setBackgroundColor(Color.parseColor(back_color))
        }
    }

    /**
     * The View parameter fits the signature an XML onClick handler needs, and it closes the screen
     * the same way as the system back action.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
