package com.garnedor.intellinectsschool.intellitestschool.Parent.events.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the event list. The flag is the text "true" under the key "sucess" (sic), as the
 * activity compares it.
 */
class Event_response {

    @SerializedName("sucess")
    @Expose
    var sucess: String? = null

    @SerializedName("eventList")
    @Expose
    var eventList: List<EventList>? = null

    /**
     * One event, also a row of the eventstb cache. Properties are declared in the column order
     * EventsDao_Impl binds and reads; uid and eventColor are set on the device, not sent.
     */
    @Entity(tableName = "eventstb")
    class EventList {

        @SerializedName("id")
        @Expose
        var id: Int? = null

        @PrimaryKey(autoGenerate = true)
        var uid: Int? = null

        @SerializedName("eventName")
        @Expose
        var eventName: String? = null

        @SerializedName("startDate")
        @Expose
        var startDate: String? = null

        @SerializedName("startTime")
        @Expose
        var startTime: String? = null

        @SerializedName("endTime")
        @Expose
        var endTime: String? = null

        var eventColor: String? = null

        @SerializedName("allDay")
        @Expose
        var allDay: String? = null
    }
}
