/*
 * Shows one student's journal summary and lets role "4" users add an entry. onCreate binds the
 * views, wires the add button, reads the stored credentials and the student's details from the
 * launching intent, then requests that student's journal counts and fills a RecyclerView with
 * them. The student id from the extra "intellinectid" is kept in str_garnedorId and goes to the
 * request, the add screen and the list adapter. The request runs again on every onRestart, so the
 * list reloads after returning from another screen.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.adapter.Journal_List_Adapter
import com.garnedor.intellinectsschool.intellitestschool.journal_entry.model.StudentByClassDiv_Model
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.intellitestschool.utils.RoundImage
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Journal_individual_student : AppCompatActivity() {

     internal lateinit var  tv_header:TextView
     internal lateinit var  fab:FloatingActionButton
     internal lateinit var  teacher_class_list_recycler:RecyclerView
     internal lateinit var txt_student_name:TextView
     internal lateinit var txt_class_name:TextView
     internal lateinit var txt_division_name:TextView
    internal lateinit var img_student_pic:ImageView

     /**
      * Student id from the intent extra "intellinectid"; stays null when the activity starts
      * without extras.
      */
     internal var str_garnedorId:String? = null
     internal var str_student_name:String? = null
     internal var str_class_name:String? = null
     internal var str_division_name:String? = null
     internal var str_profile_pic:String? = null
     /**
      * Created only when a network is available; the response callbacks dismiss it.
      */
     internal lateinit var progress: ProgressDialog
     /**
      * The token comes from the "Sharda Mandir School App" preferences, while year, school code,
      * role and teacher id come from the "school_id" preferences.
      */
     internal var str_token:String? = null
     internal var str_ac_yr:String? = null
     internal var str_schoolcode:String? = null
     internal var str_role:String? = null
     internal var str_teacher_intellincts_id:String? = null
     internal lateinit var  adapter: Journal_List_Adapter
     internal var  layoutManager:RecyclerView.LayoutManager? = null

    /**
     * Views must be bound before the preference and intent step writes into them, and that step
     * must run before the request, which sends str_garnedorId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.journal_for_student)
        journal_individual_student_initilization()
        all_button_click()
        get_shareprefrance_and_intent_data()
        get_student_journal_record()
    }
    fun journal_individual_student_initilization()
    {
        tv_header = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        txt_student_name = findViewById(R.id.txt_student_name)
        txt_class_name = findViewById(R.id.txt_class_name)
        txt_division_name = findViewById(R.id.txt_division_name)
        img_student_pic = findViewById(R.id.img_student_pic)
        // The header is forced visible with a fixed title, whatever the layout declares.
        tv_header.visibility = View.VISIBLE
        tv_header.text = "Journal Entry"
        fab = findViewById(R.id.fab)
        teacher_class_list_recycler =findViewById(R.id.teacher_class_list_recycler)

    }
    fun all_button_click()
    {

        // str_garnedorId is read at click time, so the add screen gets whatever id the intent
        // supplied, or null if there were no extras.
        fab.setOnClickListener {
            var i = Intent(this,Journal_entry_add::class.java)
                i.putExtra("str_garnedorId",str_garnedorId)
            startActivity(i)
        }
    }
    fun get_shareprefrance_and_intent_data()
    {
        // Preferences are read first so the role is known when the add button is shown or hidden
        val prefs = getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        val prefs_school = getSharedPreferences("school_id", Context.MODE_PRIVATE)
        str_token = prefs.getString(CommonConstant.TOKEN, "")
        str_ac_yr = prefs_school.getString(Constants.ACADEMIC_YEAR, "")
        str_schoolcode = prefs_school.getString("school_code", "")
        str_role = prefs_school.getString(Constants.EMPLPYEE_ROLE, "");
        str_teacher_intellincts_id = prefs_school.getString(Constants.EMPLPYEE_GARNEDOR_ID, "");

        // Without extras the student fields stay null, the labels and photo keep their layout
        // content, and the fab keeps its layout visibility.
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
           str_garnedorId = extras.getString("intellinectid")
            str_student_name = extras.getString("student_name")
            str_class_name = extras.getString("class")
            str_division_name = extras.getString("division")
            str_profile_pic = extras.getString("profile_pic")

            txt_student_name.setText(str_student_name)
            // For example, class "5" and division "A" produce the labels "Class : 5" and "Division
            // : A".
            txt_class_name.setText("Class : ".plus(str_class_name))
            txt_division_name.setText("Division : ".plus(str_division_name))

            // The photo is cropped by RoundImage, and default_profile_pic is shown if the load
            // fails.
            Picasso.with(this).load(str_profile_pic)
                    .transform(RoundImage())
                    .error(R.drawable.default_profile_pic)
                    .into(img_student_pic)
            // The literal is on the left, so a null role gives false and hides the button; an
            // empty role from the default also hides it.
            if("4".equals(str_role)){
                fab.visibility = View.VISIBLE
            }else{
                fab.visibility = View.GONE
            }
        }

    }
    /**
     * Checks connectivity, shows a blocking spinner and enqueues the journal count request;
     * Retrofit's Android callbacks run on the main thread, so they can update views directly.
     */
    fun get_student_journal_record()
    {
        if(Network.isInternetAvailable(this))
        {
            progress = ProgressDialog(this)
            progress.setMessage("Please wait...")
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.setIndeterminate(true)
            progress.setProgress(0)
            // Not cancelable, so the spinner closes only in onResponse or onFailure.
            progress.setCancelable(false)
            progress.show()
            val apiService3 = APIClient.getApiService3()
            // The preferences default to "", so token, school code and year are empty rather than
            // null when unset; the student id is null without extras and then goes empty.
            apiService3!!.get_journalCountByIntId(str_token!!,  str_schoolcode!!,  str_ac_yr!!,  str_garnedorId ?: "",  str_role!!, str_teacher_intellincts_id!!).enqueue(object : Callback<StudentByClassDiv_Model?> {
                override fun onResponse(call: Call<StudentByClassDiv_Model?>, response: Response<StudentByClassDiv_Model?>) {
                    progress.dismiss()
                    // Retrofit calls onResponse for any HTTP reply, so codes such as 404 or 500
                    // reach the else branch and show the server error alert.
                    if (response.code() == 200) {
                        // A reply with success false is treated as the student having no journal,
                        // not as an error.
                        if(response.body()!!.success)
                        {
                            val journalCount = response.body()!!.journalCount!!
                            // Each successful call builds a new adapter and layout manager, so a
                            // reload after onRestart replaces the previous list instead of
                            // appending to it.
                            adapter = Journal_List_Adapter(journalCount,this@Journal_individual_student,str_garnedorId)
                            val layoutManager = LinearLayoutManager(applicationContext)
                            teacher_class_list_recycler.setLayoutManager(layoutManager)
                            teacher_class_list_recycler.setItemAnimator(DefaultItemAnimator())
                            teacher_class_list_recycler.setAdapter(adapter)

                        }else
                        {
                            progress.dismiss()
                            AlertDialog.Builder(this@Journal_individual_student).setTitle(R.string.app_name).setMessage("No journal available for this student").setPositiveButton("OK") { dialog, which -> dialog.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()


                        }

                    } else {
                        AlertDialog.Builder(this@Journal_individual_student).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialog, which -> dialog.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
                    }
                }

                // Reached when no HTTP reply is obtained, such as a network error or a body that
                // cannot be converted.
                override fun onFailure(call: Call<StudentByClassDiv_Model?>, t: Throwable) {
                    progress.dismiss()
                    AlertDialog.Builder(this@Journal_individual_student).setTitle(R.string.app_name).setMessage("Something wrong with server try after sometime").setPositiveButton("OK") { dialog, which -> dialog.dismiss() }.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
                }
            })
        }else
        {
            // When offline no request or spinner is made, so any list already shown keeps its old
            // content.
            AlertDialog.Builder(this@Journal_individual_student).setTitle(R.string.app_name).setMessage(R.string.no_internet).setPositiveButton("OK") { dialog, which -> dialog.dismiss() }.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()

        }
    }

    /**
     * Has the single View parameter that a layout onClick handler requires.
     */
    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * Ends this activity after the normal back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Runs when the activity returns after being stopped, for example after Journal_entry_add
     * closes, so the counts reflect entries just added; each run creates a new progress dialog.
     */
    override fun onRestart() {
        super.onRestart()
        get_student_journal_record()
    }


}
