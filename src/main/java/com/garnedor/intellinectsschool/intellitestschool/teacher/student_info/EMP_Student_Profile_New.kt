/*
 * Shows one profile screen. It copies identity values from the launching intent's extras, puts the
 * "from" value in the header, and adds a ProfileFragment to fragment_container with arguments that
 * depend on that value. "Student Profile" forwards the student's id, name, class and division.
 * "Teacher Profile" forwards the serialized employee details. Any other value, or none, leaves the
 * container empty, and back handling ends the activity.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.student_info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.profile.fragment.ProfileFragment

class EMP_Student_Profile_New : AppCompatActivity() {

    /**
     * These stay null when the activity is started without extras, and are then forwarded as null.
     */
    internal var str_garnedorId:String?=null
    internal var str_student_name:String?=null
    internal var str_class_name:String?=null
    internal var str_division_name:String?=null
    internal var str_profile_pic:String?=null
    internal var from:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_call)

        val extras = intent.extras
        if (extras != null) {
            str_garnedorId = extras.getString("intellinectid")
            str_student_name = extras.getString("student_name")
            str_class_name = extras.getString("class")
            str_division_name = extras.getString("division")
            str_profile_pic = extras.getString("profile_pic")
            from = extras.getString("from")
        }

        val title = findViewById<TextView>(com.garnedor.intellinectsschool.shardamandir.R.id.header_text)
        val iv_back = findViewById<ImageView>(com.garnedor.intellinectsschool.shardamandir.R.id.iv_back)
        // String concatenation turns a missing "from" into the text "null" instead of throwing.
        title.text = "" + from


        val transaction = supportFragmentManager.beginTransaction()
        val bundle: Bundle
        // Kotlin == compares string content, so the branch is picked by the text of the extra; a
        // null from matches neither branch.
        if (from=="Student Profile") {
            val fragment = ProfileFragment()
            bundle = Bundle()

            bundle.putString("from","Student Profile")
            bundle.putString("intellinectid",str_garnedorId)
            bundle.putString("student_name",str_student_name)
            bundle.putString("class",str_class_name)
            bundle.putString("division",str_division_name)
            fragment.arguments = bundle

            // The fragment is committed at once with no back stack entry, so a back press closes
            // the activity rather than removing the fragment.
            transaction.add(R.id.fragment_container, fragment, "fragment")
            transaction.commit()

        }else if (from=="Teacher Profile"){
            // The teacher branch forwards "from" and the employee list the fragment shows.
            val fragment = ProfileFragment()
            bundle = Bundle()
            bundle.putString("from","Teacher Profile")
            bundle.putSerializable("empdetails", extras?.getSerializable("empdetails"))
            fragment.arguments = bundle
            transaction.add(R.id.fragment_container, fragment, "fragment")
            transaction.commit()
        }


    }

    fun BackToPrevious(v: View) {
        onBackPressed()
    }

    /**
     * finish() runs after the default back handling so the screen closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

}
