/*
 * Holds one month's counts of homework, messages, circulars, notes and SMS, keyed by month name.
 * Gson maps the JSON keys named in each @SerializedName onto the fields, and the Parcelable
 * methods let an instance travel in an Intent or Bundle. The parcel constructor must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MonthDetails(  @Expose
                     @SerializedName("monthname")
                     val monthname:String,
                     @Expose
                     @SerializedName("Homework")
                     var Homework:Int,
                     @Expose
                     @SerializedName("Message")
                     var Message:Int,
                     @Expose
                     @SerializedName("Circular")
                     var Circular:Int,
                     @Expose
                     @SerializedName("Notes")
                     var Notes:Int,
                     @Expose
                     @SerializedName("SMS")
                     var SMS:Int) :Parcelable{
    /**
     * Rebuilds an instance from a parcel; the !! throws if the string read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Writes the name first, then the five counts as Homework, Message, Circular, Notes, SMS;
     * changing this order breaks the parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(monthname)
        parcel.writeInt(Homework)
        parcel.writeInt(Message)
        parcel.writeInt(Circular)
        parcel.writeInt(Notes)
        parcel.writeInt(SMS)    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MonthDetails> {
        override fun createFromParcel(parcel: Parcel): MonthDetails {
            return MonthDetails(parcel)
        }

        override fun newArray(size: Int): Array<MonthDetails?> {
            return arrayOfNulls<MonthDetails>(size)
        }
    }

}
