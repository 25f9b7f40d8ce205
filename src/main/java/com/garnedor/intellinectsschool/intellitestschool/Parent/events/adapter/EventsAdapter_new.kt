/*
 * Binds a list of events to rows showing the day, the short month name, the title, a time label
 * and the event's colour as the row background. onBindViewHolder works out these values for each
 * row. The row's click listener captures the same values and sends them to Events_Details under
 * the extra keys that activity reads.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.events.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Parent.events.activity.Events_Details
import com.garnedor.intellinectsschool.intellitestschool.Parent.events.model.Event_response
import com.garnedor.intellinectsschool.intellitestschool.R

import java.text.SimpleDateFormat

class EventsAdapter_new(
    private val arrayList: List<Event_response.EventList>,
    private val context: Context
) : RecyclerView.Adapter<EventsAdapter_new.ItemViewHolder>() {
    internal var events_time: String? = null
    internal var back_color: String?=null
    private val MONTH: Int = 1

    /**
     * Looks up each row's views once when the row is inflated, so rebinding a recycled row does no
     * more lookups.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tv_date: TextView
        internal var tv_month: TextView
        internal var tv_title: TextView
        internal var iv_arrow: ImageView? = null
        internal var tv_time: TextView
        internal var linearLayout: LinearLayout
        internal var linearLayout1: LinearLayout? = null

        init {

            tv_date = itemView.findViewById(R.id.event_date1)
            tv_title = itemView.findViewById(R.id.event_title)
            tv_time = itemView.findViewById(R.id.event_time_new)
            tv_month = itemView.findViewById(R.id.event_month_name1)
            linearLayout = itemView.findViewById(R.id.event_linearLayout)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.event_list_item, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val eventList = arrayList[position]
        // startDate is expected in yyyy-MM-dd form. That gives a short month name in the default
        // locale, a two-digit day and a four-digit year.
        val month_date = SimpleDateFormat("yyyy-MM-dd")
        var startDate = ""
        var MONTH:String=""
        var DATE: String=""
        var YEAR:String=""
        try {
            val mDate = month_date.parse(eventList.startDate)
            MONTH=DateFormat.format("MMM",mDate) as String
            DATE= DateFormat.format("dd",mDate)as String
            YEAR= DateFormat.format("yyyy",mDate)as String;

            Log.d("COOSS",eventList.eventColor)
        } catch (e: Exception) {
            System.out.println("Excep" + e)
        }


        try {
           // An allDay value of "1" wins over any start and end times.
           if(eventList.allDay.equals("1")){
               startDate="All Day";
               holder.tv_time.text="All Day"
           } else if (eventList.startTime==null && eventList.endTime==null) {
               startDate="-"
               holder.tv_time.text = "-"
             } else {
               startDate=(eventList.startTime ?: "-")+ " To " +(eventList.endTime ?: "-")
               holder.tv_time.text = (eventList.startTime ?: "-") + " To " + (eventList.endTime ?: "-")
            }


            holder.tv_title.setText(eventList.eventName )
            holder.tv_date.setText(DATE)
            holder.tv_month.setText(MONTH)
            // eventColor must be parseable by Color.parseColor. If parsing throws, control jumps
            // to the catch, and this row gets no click listener.
            holder.linearLayout.setBackgroundColor(Color.parseColor(eventList.eventColor))


            // The listener captures this row's values at bind time. The details text is always
            // sent as an empty string.
            holder.itemView.setOnClickListener {
                val i = Intent(context, Events_Details::class.java)
                i.putExtra("events_title", eventList.eventName)
                // Sends the date as day, month name and year joined by spaces.
                i.putExtra("events_date", DATE+" "+MONTH+" "+YEAR)
                i.putExtra("events_details", "")
                i.putExtra("back_color", eventList.eventColor.toString())
                i.putExtra("events_time", startDate)
                context.startActivity(i)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
