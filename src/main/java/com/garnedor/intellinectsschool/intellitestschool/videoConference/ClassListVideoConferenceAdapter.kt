/*
 * Shows a teacher's class-division list in a RecyclerView and, when a row is tapped, asks the
 * server to open a video-conference room for that division before opening the conference screen.
 * Binding puts the class and division names into each row and attaches a click listener. The
 * listener reads stored credentials and passes them to roomLoginProcedure. That method shows a
 * blocking progress dialog, enqueues the room-login call and dismisses the dialog on every
 * outcome. Only a response whose roomstatus is true starts VideoConferenceWebviewActivity, which
 * gets the same values as intent extras.
 */
package com.garnedor.intellinectsschool.intellitestschool.videoConference

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.TeachersSubject_Model
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The adapter keeps a reference to the list it is given, and both the item count and the click
 * handling read from it, so a change to that list shows only after the matching notify call.
 */
class ClassListVideoConferenceAdapter(
    private val teacherssubject: ArrayList<TeachersSubject_Model>,
    private val context: Context
) : RecyclerView.Adapter<ClassListVideoConferenceAdapter.CustomViewHolder>() {


    /**
     * Both TextViews are looked up once for each inflated row, so binding only has to set their
     * text.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var class_name: TextView
        var divsion_name: TextView

        init {
            class_name = view.findViewById<View>(R.id.teacher_class_name) as TextView
            divsion_name = view.findViewById<View>(R.id.teacher_divsion_name) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.class_list_video_conference_adapter, parent, false)
        return CustomViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        //return the number of items in the array
        return teacherssubject.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.class_name.text =  teacherssubject[position].className
        holder.divsion_name.text =  teacherssubject[position].divisionName

        // A new listener replaces the old one on every bind and reads the list entry at the
        // position captured during that bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Role and garnedor id come from the "school_id" preferences, while school
                // code and token come from the second file. Any missing key reads as an empty
                // string rather than null.
                val sp = context.getSharedPreferences("school_id", Context.MODE_PRIVATE)
                val sharedPreferences =  context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                val schoolCode =  sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
                val token =  sharedPreferences.getString(CommonConstant.TOKEN, "")
                val role_id =  sp.getString(Constants.EMPLPYEE_ROLE, "")
                // The class-division id comes from the tapped entry rather than from preferences,
                // so each row opens its own room.
                val class_div_id =  teacherssubject[position].classDivisionId
                val garnedor_id =  sp.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")

                println("schoolCode:$schoolCode")
                println("role_id:$role_id")
                println("class_div_id:$class_div_id")
                println("garnedor_id:$garnedor_id")
                // The group is fixed to "Teacher" and the type to "employee", so the type check in
                // roomLoginProcedure passes for every call from here.
                roomLoginProcedure(
                    context, token, schoolCode, class_div_id,
                    role_id, "Teacher", "employee",
                    garnedor_id
                )
            }
        })

    }
    private fun roomLoginProcedure(context: Context, token: String?, schoolCode: String?,
                                   classDivId: String?, role: String?, group: String,
                                   type: String, garnedor_id: String?) {

        // The dialog is shown before the connectivity check and cannot be cancelled, so every
        // branch below has to dismiss it. The failure callback, both roomstatus branches, the
        // null-body branch and the offline branch each do this.
        val progressDialog =  ProgressDialog(context)
        progressDialog.show()
        progressDialog.setMessage(context.getResources().getString(R.string.please_wait))
        progressDialog.setCancelable(false)
        if (Network.isInternetAvailable(context)) {
            val apiServices =  APIClient.getApiService3()
            // Each !! throws if its value is null. Missing preference keys come back as empty
            // strings, so those values reach the request as empty strings instead of throwing.
            val callRoomLogin =  apiServices?.roomLogin(token!!, schoolCode!!, classDivId!!, role!!, group)
            callRoomLogin!!.enqueue(object : Callback<RoomLogin?> {
                override fun onFailure(call: Call<RoomLogin?>, t: Throwable) {
                    t.printStackTrace()
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    progressDialog.dismiss()
                }

                // Retrofit returns a null body for non-2xx responses, so an error status only
                // closes the dialog and shows no message.
                override fun onResponse(call: Call<RoomLogin?>, response: Response<RoomLogin?>) {

                    val roomLogin =  response.body()

                    if (roomLogin != null) {
                        // roomstatus is forced non-null, so a body that lacks it throws here.
                        if (roomLogin.roomstatus!!) {

                            Toast.makeText(context, roomLogin.callMessage, Toast.LENGTH_SHORT).show()
                            progressDialog.dismiss()
                            // The activity starts only when the type is "employee". For any other
                            // type the user stays on the list after the toast.
                            if (type == "employee") {
                                val intent =  Intent(context, VideoConferenceWebviewActivity::class.java)
                                intent.putExtra("schoolCode", schoolCode)
                                intent.putExtra("token", token)
                                intent.putExtra("role", role)
                                intent.putExtra("class_div_id", classDivId)
                                intent.putExtra("garnedor_id", garnedor_id)
                                intent.putExtra("group", group)
                                context.startActivity(intent)
                            }
                        } else {
                            Toast.makeText(context, roomLogin.callMessage, Toast.LENGTH_SHORT).show()
                            progressDialog.dismiss()
                        }
                    } else {
                        progressDialog.dismiss()
                    }
                }
            })
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
            progressDialog.dismiss()
        }
    }
    class ItemViewHolder(itemView: View?) :
        RecyclerView.ViewHolder(itemView!!)
}
