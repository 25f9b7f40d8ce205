/*
 * Shows one profile card: the signed-in student's own details, a student picked by an employee, or
 * an employee's own details, chosen from the stored login type and the fragment arguments. After
 * the layout is inflated and bound, the stored token, academic year, school code and id are read,
 * and the from value routes to a remote student lookup, an in-memory employee list, or the
 * signed-in student's remote lookup. Each path copies values into the str_* and related fields and
 * then writes them to the text views, showing an N/A label for blank, single-space or "null"
 * values. The signed-in student's lookup saves its results to the shared preferences file and
 * renders them back through getData, which also runs offline and when a "Dashboard" local
 * broadcast reports a parent login.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile
import com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.EmpDetails
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.intellitestschool.utils.RoundImage
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fields below are shared scratch state. Each render path first overwrites them and then reads
 * them back to fill the views, so what appears on screen depends on the last path that assigned
 * them.
 */
class ProfileFragment : Fragment() {
    var main_content_profile: LinearLayout? = null
    var progressBar: ProgressBar? = null
    /**
     * Index used to read empList and studentList. It starts at 0 and is never reassigned in this
     * class, so the first entry of each list is the one shown.
     */
    internal var i: Int = 0
    var tvError: TextView? = null
    internal var token: String? = null
    /**
     * Academic year read from preferences and passed unchanged as the last argument of both
     * lookups.
     */
    internal var is_academicYear: String? = null
    internal var profile_image: String? = null
    internal var student_photo: String? = null
    internal var path: String? = null
    internal var str_student_name: String? = null
    internal var str_student_mother_name: String? = null
    internal var str_student_mother_mobile: String? = null
    internal var str_student_father_name: String? = null
    internal var str_student_father_mobile: String? = null
    internal var str_student_addrress: String? = null
    internal var str_student_blood_group: String? = null
    internal var str_class_name: String? = null
    internal var str_division_name: String? = null
    internal var str_garnedorId: String? = null

    internal var class_name :String? = null
    internal var rollNo :String? = null
    internal var class_details :String? = null
    internal var division_name :String? = null
    internal var gender :String? = null
    internal var grNumber :String? = null

    /**
     * Starts empty and is replaced by the response's studentDetails. Reading entry i needs the
     * list to hold at least i + 1 entries.
     */
    var studentList: ArrayList<TeacherStudentProfile.StudentDetails>? = ArrayList<TeacherStudentProfile.StudentDetails>()
    internal lateinit var img_student_pic: ImageView

    internal var layout_profile_data: LinearLayout? = null
    internal lateinit var tv_student_name: TextView
    internal lateinit var tv_student_class: TextView
    internal lateinit var tv_student_roll_no: TextView
    internal lateinit var tv_strudent_gr_no: TextView
    internal lateinit var tv_student_mother_name: TextView
    internal lateinit var tv_student_mother_mobile: TextView
    internal lateinit var tv_student_father_name: TextView
    internal lateinit var tv_student_father_mobile: TextView
    internal lateinit var tv_student_addrress: TextView
    internal lateinit var tv_student_blood_group: TextView
    internal lateinit var tv_father_details: TextView
    internal lateinit var tv_mother_details: TextView
    internal lateinit var card_title: TextView
    /**
     * Root of the inflated layout. It is assigned in onCreateView before any lookups run.
     */
    internal lateinit var view: View

    internal var student_intellinectId: String? = null
    internal var school_code : String? = null
    /**
     * Filled from the "empdetails" argument and used only by the "Teacher Profile" route.
     */
    var empList: List<EmpDetails>? = null
    internal var employee_id: String? = null
    /**
     * Stays null unless the login type is "employee". A null value sends loading to the signed-in
     * student's lookup. An employee whose value matches neither route gets no load at all.
     */
    private var from: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_student_profile_data, container, false)
        // Wrapper around the whole card. Every route sets it visible, and only a non-200
        // teacher-side lookup hides it again.
        main_content_profile = view.findViewById(R.id.main_content_profile)
        // The error and progress views are looked up through a different generated R class than
        // the other ids in this layout.
        tvError = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.tvError)
        // Binding has to come before the next call, because that call sets visibility and text on
        // the lateinit views. Reading one before it is assigned throws
        // UninitializedPropertyAccessException.
        profile_fragment_initilization(view)

        get_shareprefrance_and_intent_data()
        return view
    }

    /**
     * Assigns every lateinit text view and the image view used by the render methods, plus the
     * nullable progress and data layouts.
     */
    fun profile_fragment_initilization(view: View) {
        progressBar = view.findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.progressBar)
        layout_profile_data = view.findViewById(R.id.layout_profile_data)
        card_title = view.findViewById(R.id.card_title)
        tv_mother_details = view.findViewById(R.id.tv_mother_details)
        tv_father_details = view.findViewById(R.id.tv_father_details)
        tv_student_name = view.findViewById(R.id.tv_student_name)
        tv_student_class = view.findViewById(R.id.tv_student_class)
        tv_student_roll_no = view.findViewById(R.id.tv_student_roll_no)
        tv_student_mother_name = view.findViewById(R.id.tv_student_mother_name)
        tv_student_mother_mobile = view.findViewById(R.id.tv_student_mother_mobile)
        tv_student_father_name = view.findViewById(R.id.tv_student_father_name)
        tv_student_father_mobile = view.findViewById(R.id.tv_student_father_mobile)
        tv_student_addrress = view.findViewById(R.id.tv_student_addrress)
        tv_student_blood_group = view.findViewById(R.id.tv_student_blood_group)
        tv_strudent_gr_no = view.findViewById(R.id.tv_strudent_gr_no)
        img_student_pic = view.findViewById(R.id.img_student_pic)
    }

    fun get_shareprefrance_and_intent_data() {
        // The same file name is used by getData and the cache write, so they must stay identical.
        val sharedPreferences = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        // With the "" default, a missing login type compares unequal to "employee" and takes the
        // student branch below.
        val login_type = sharedPreferences.getString("loginType", "")
        val preferences = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        // Each value defaults to "", so later non-null assertions on token and is_academicYear
        // hold even when nothing is stored.
        token = preferences.getString(CommonConstant.TOKEN, "")
        is_academicYear = preferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_code = preferences.getString(CommonConstant.SCHOOL_CODE, "")
        student_intellinectId = preferences.getString("intellinectId", "")

        // An employee starts with the detail rows and the parent headers hidden. Only the "Student
        // Profile" route turns them back on.
        if (login_type.equals("employee")) {
            main_content_profile!!.visibility = View.VISIBLE
            layout_profile_data!!.visibility = View.GONE
            tv_father_details.visibility = View.GONE
            tv_mother_details.visibility = View.GONE

            if (arguments != null) {
                from = arguments!!.getString("from", "")
                // The cast is unchecked. The list is used as is by getData_TeachersProfile.
                empList = arguments!!.getSerializable("empdetails") as List<EmpDetails>?
            } else {
                from = ""
            }
            // from cannot be null at this point, because both branches above assign a non-null
            // value.
            if (from!! == "Student Profile") {

                layout_profile_data!!.visibility = View.VISIBLE
                tv_father_details.visibility = View.VISIBLE
                tv_mother_details.visibility = View.VISIBLE

                // getString without a default can return null. The later "" + str_garnedorId then
                // sends the text "null" as the id.
                this.str_garnedorId = arguments!!.getString("intellinectid")
                this.str_student_name = arguments!!.getString("student_name")
                this.str_class_name = arguments!!.getString("class")
                this.str_division_name = arguments!!.getString("division")
            }
        } else {
            // For a non-employee login, from is left null, so the routing below calls the
            // signed-in student's lookup.
            main_content_profile!!.visibility = View.VISIBLE
            layout_profile_data!!.visibility = View.VISIBLE
        }

        // Routing: null means the signed-in student. "Student Profile" means a student chosen by
        // an employee. "Teacher Profile" means the employee list. Any other value loads nothing.
        if (from != null) {
            when {
                from == "Student Profile" -> {

                    // Relabels the card header for a student picked from the teacher side.
                    card_title.text = "Parents"
                    getData_StudentProfile(token!!, "" + school_code, "" + str_garnedorId, is_academicYear!!)
                }
                from == "Teacher Profile" -> {
                    card_title.text = "Personal Information"
                    getData_TeachersProfile(empList)
                }
            }
        } else {
            // Uses the signed-in student's own intellinectId from preferences instead of an
            // argument.
            getonline_Data_StudentProfile(token!!, "" + school_code, "" + student_intellinectId, is_academicYear!!)
        }
    }


    /**
     * Reuses the student slots for an employee. Experience fills the mother-name view, email the
     * mother-mobile view, date of birth the father-name view and mobile number the father-mobile
     * view, each shown without a label. Class, division, roll number, gr number and blood group
     * are set to "", so those rows always show "Class: N/A", "Roll No :N/A", "Gr No :N/A" and
     * "Blood Group :N/A".
     */
    private fun getData_TeachersProfile(empList: List<EmpDetails>?) {
        this.str_student_name = empList!![i].getEmployeeName()
        this.str_student_mother_name = empList[i].getExperience()
        this.str_student_mother_mobile = empList[i].getEmail_id()
        this.str_student_father_name = empList[i].getDateOfBirth()
        this.str_student_father_mobile = empList[i].getMob_no()
        this.str_student_addrress = empList[i].getAddress()
        this.class_name = ""
        this.division_name = ""
        this.gender = ""

        this.rollNo = ""

        this.grNumber = ""

        this.profile_image = empList[i].getProfileImage()

        this.str_student_blood_group = ""

        // A null name is neither "" nor " ", so it takes the else branch and is assigned
        // unchanged.
        if (str_student_name.equals("") || str_student_name.equals(" ")) {
            tv_student_name.text = "N/A"
        } else {
            tv_student_name.text = str_student_name
        }


        // For String?, equals(null) is true only when the value itself is null. The row therefore
        // falls back when either class or division is null, "", " " or "null". For example, class
        // "5" with division "" prints "Class: N/A".
        if (class_name.equals("") || class_name.equals(" ") ||
                class_name.equals(null) || class_name.equals("null") ||
                division_name.equals("") || division_name.equals(" ") ||
                division_name.equals(null) || division_name.equals("null")) {
            tv_student_class.text = "Class: N/A"
        } else {
            tv_student_class.text = "Class: $class_name - $division_name"
        }


        if (rollNo.equals("") || rollNo.equals(" ") || rollNo.equals(null) || rollNo.equals("null")){
            tv_student_roll_no.text = "Roll No :N/A"
        }else {
            tv_student_roll_no.text = "Roll No.: $rollNo"
        }


        if (grNumber.equals("") || grNumber.equals(" ") || grNumber.equals(null) || grNumber.equals("null")){
            tv_strudent_gr_no.text = "Gr No :N/A"
        }else {
            tv_strudent_gr_no.text = "Gr No.: $grNumber"
        }

        // An address of "", one space, five spaces, null or "null" is shown as plain "N/A" without
        // a label.
        if (str_student_addrress != "" && str_student_addrress != " " && str_student_addrress != "     " && str_student_addrress != null && str_student_addrress != "null") {
            tv_student_addrress.text = str_student_addrress
        } else {
            tv_student_addrress.text = "N/A"
        }


        if (this.str_student_father_name != "" && this.str_student_father_name != " " && this.str_student_father_name != null && this.str_student_father_name != "null") {
            tv_student_father_name.text = str_student_father_name
        } else {
            tv_student_father_name.text = "Father Name : N/A"
        }
        if (this.str_student_mother_name != "" && this.str_student_mother_name != " " && this.str_student_mother_name != null && this.str_student_mother_name != "null") {
            tv_student_mother_name.text = str_student_mother_name
        } else {
            tv_student_mother_name.text = "Mother Name :N/A"
        }

        if (this.str_student_mother_mobile != "" && this.str_student_mother_mobile != " " && this.str_student_mother_mobile != null && this.str_student_mother_mobile != "null") {
            tv_student_mother_mobile.text = str_student_mother_mobile
        } else {
            tv_student_mother_mobile.text = "Mother No :N/A"
        }

        if (this.str_student_father_mobile != "" && this.str_student_father_mobile != " " && this.str_student_father_mobile != null && this.str_student_father_mobile != "null") {
            tv_student_father_mobile.text = str_student_father_mobile
        } else {
            tv_student_father_mobile.text = "Father No :N/A"
        }


        // Runs the same test on the unchanged address, so it writes the same text again.
        if (str_student_addrress != "" && str_student_addrress != " " && str_student_addrress != "     " && str_student_addrress != null && str_student_addrress != "null") {
            tv_student_addrress.text = str_student_addrress
        } else {
            tv_student_addrress.text = "N/A"
        }

        if (str_student_blood_group != "" && str_student_blood_group != " " && str_student_blood_group != null && str_student_blood_group != "null") {
            tv_student_blood_group.text = str_student_blood_group
        } else {
            tv_student_blood_group.text = "Blood Group :N/A"
        }

        // Loads the employee image through the RoundImage transform and shows default_profile_pic
        // if the load fails.
        Picasso.with(context).load(this.profile_image).transform(RoundImage()).error(R.drawable.default_profile_pic).into(img_student_pic)
    }

    /**
     * Renders the card entirely from the shared preferences file. It is called offline, after the
     * online lookup caches its results, and when a parent-login broadcast arrives. It reads
     * blood_group, schoolClass, schoolDiv and studentProfile, and not all of these are written by
     * this class.
     */
    fun getData() {
        val context = context!!
        val sharedPreferences = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
        // A null default here means a missing key reaches the checks below as null, and they treat
        // it as N/A.
        str_student_blood_group = sharedPreferences.getString("blood_group", null)
        str_student_mother_name = sharedPreferences.getString("mother_name", null)
        str_student_mother_mobile = sharedPreferences.getString("mother_mobile", null)
        str_student_father_name = sharedPreferences.getString("father_name", null)
        str_student_father_mobile = sharedPreferences.getString("father_mobile", null)
        str_student_addrress = sharedPreferences.getString("address", null)

        Log.e("TAG", "profile1: " + (str_student_father_name) + ":" + (str_student_addrress))

        // The stored name is read again for each comparison and for display. A missing key yields
        // "", which shows "N/A".
        if (sharedPreferences.getString("sName", "") != " " && sharedPreferences.getString("sName", "") != "") {
            tv_student_name.text = sharedPreferences.getString("sName", "")
        } else {
            tv_student_name.text = "N/A"
        }

        // The first read defaults to " ", so an absent schoolClass key fails the test and the row
        // shows plain "N/A". With "7" stored and schoolDiv "B", it prints "Class: 7 - B".
        if (sharedPreferences.getString("schoolClass", " ") != " " && sharedPreferences.getString("schoolClass", "") != "") {
            tv_student_class.text = "Class: " + sharedPreferences.getString("schoolClass", "") + " - " + sharedPreferences.getString("schoolDiv", "")
        } else {
            tv_student_class.text = "N/A"
        }


        // The "null" comparison matters because the online lookup writes "" + null, which is the
        // text "null", when the roll number is missing.
        if (sharedPreferences.getString("roll_no", "") != " " && sharedPreferences.getString("roll_no", "") != "" && sharedPreferences.getString("roll_no", "") != "null") {
            tv_student_roll_no.text = "Roll No.: " + sharedPreferences.getString("roll_no","")!!
        } else {
            tv_student_roll_no.text = "Roll No :N/A"
        }

        if (sharedPreferences.getString("gr_no", "") != " " && sharedPreferences.getString("gr_no", "") != "" && sharedPreferences.getString("gr_no", "") != "null") {
            tv_strudent_gr_no.text = "Gr No.: " + sharedPreferences.getString("gr_no","")!!
        } else {
            tv_strudent_gr_no.text = "Gr No :N/A"
        }


        // The address is written here and again at the end of this method. The later write, which
        // also excludes five spaces and uses "N/A " with a trailing space, is what stays on
        // screen.
        if (str_student_addrress != "" && str_student_addrress != " " && str_student_addrress != null && str_student_addrress != "null") {
            tv_student_addrress.text = str_student_addrress
        } else {
            tv_student_addrress.text = "N/A"
        }

        if (str_student_father_name != "" && str_student_father_name != " " && str_student_father_name != null && str_student_father_name != "null") {
            tv_student_father_name.text = str_student_father_name
        } else {
            tv_student_father_name.text = "Father Name :N/A"
        }

        if (str_student_mother_name != "" && str_student_mother_name != " " && str_student_mother_name != null && str_student_mother_name != "null") {
            tv_student_mother_name.text = str_student_mother_name
        } else {
            tv_student_mother_name.text = "Mother Name :N/A"
        }

        if (str_student_mother_mobile != "" && str_student_mother_mobile != " " && str_student_mother_mobile != null && str_student_mother_mobile != "null") {
            tv_student_mother_mobile.text = str_student_mother_mobile
        } else {
            tv_student_mother_mobile.text = "Mother No :N/A"
        }

        if (str_student_father_mobile != "" && str_student_father_mobile != " " && str_student_father_mobile != null && str_student_father_mobile != "null") {
            tv_student_father_mobile.text = str_student_father_mobile
        } else {
            tv_student_father_mobile.text = "Father No :N/A"
        }

        // Only this path adds the "Blood Group :" label in front of a real value. The other paths
        // show the value bare.
        if (str_student_blood_group != "" && str_student_blood_group != " " && str_student_blood_group != null && str_student_blood_group != "null") {
            tv_student_blood_group.text = "Blood Group :" + str_student_blood_group
        } else {
            tv_student_blood_group.text = "Blood Group : N/A "
        }

        if (str_student_addrress != "" && str_student_addrress != " " && str_student_addrress != "     " && str_student_addrress != null && str_student_addrress != "null") {
            tv_student_addrress.text = str_student_addrress
        } else {
            tv_student_addrress.text = "N/A "
        }
        // The image comes from the stored studentProfile key, which the cache write in this class
        // does not set.
        Picasso.with(context).load(sharedPreferences.getString("studentProfile", "")).transform(RoundImage()).error(R.drawable.default_profile_pic).into(img_student_pic)
    }

    /**
     * Fills the fields from studentList[i] and renders them. It is called only after a successful
     * teacher-side lookup has replaced studentList.
     */
    fun getSelectedStudentData() {
        str_student_name = studentList!![i].StudentName
        str_student_mother_name = studentList!![i].MotherName
        str_student_mother_mobile = studentList!![i].motherMobileNo
        str_student_father_name = studentList!![i].FatherName
        str_student_father_mobile = studentList!![i].fatherMobileNo
        str_student_addrress = studentList!![i].Address

                    // If a field here is null, toString() yields the text "null", which the checks
                    // below treat as missing.
                    class_name= studentList!![i].className.toString()

                     division_name=studentList!![i].divisionName.toString()

                     gender=studentList!![i].gender.toString()

                     rollNo=studentList!![i].rollNo.toString()

                     grNumber=studentList!![i].grNumber.toString()

                    profile_image=studentList!![i].profile_image.toString()

                     student_photo=studentList!![i].student_photo.toString()

        // Blood group is forced to "", so this path always shows "Blood Group :N/A ".
        str_student_blood_group = ""
        Log.e("TAG", "profile: " + (str_student_mother_mobile) + ":" + (str_student_addrress))
        if (str_student_name.equals("") || str_student_name.equals(" ")) {
            tv_student_name.text = "N/A"
        } else {
            tv_student_name.text = str_student_name
        }
        // No equals(null) test is needed here, because toString() above never leaves class_name or
        // division_name null. Any failing test prints plain "N/A" rather than "Class: N/A".
        if (class_name.equals("") || class_name.equals(" ") || class_name.equals("null") || division_name.equals("") || division_name.equals(" ") || division_name.equals("null")) {
            tv_student_class.text = "N/A"
        } else {
            tv_student_class.text = "Class: $class_name - $division_name"
        }

        if (rollNo.equals("") || rollNo.equals(" ") || rollNo.equals("null")){
            tv_student_roll_no.text = "Roll No : N/A"

        }else{
            tv_student_roll_no.text = "Roll No.: $rollNo"
        }


        // A missing gr number shows bare "N/A" on this path, unlike the "Gr No :N/A" used
        // elsewhere.
        if (grNumber.equals("") || grNumber.equals(" ") || grNumber.equals("null")) {
            tv_strudent_gr_no.text = "N/A"
        } else {
            tv_strudent_gr_no.text = "Gr No.: $grNumber"
        }

        if (str_student_addrress != "" && str_student_addrress != " " && str_student_addrress != "     " && str_student_addrress != null && str_student_addrress != "null") {
            tv_student_addrress.text = str_student_addrress
        } else {
            tv_student_addrress.text = "N/A"
        }


        if (this.str_student_father_name != "" && this.str_student_father_name != " " && this.str_student_father_name != null && this.str_student_father_name != "null") {
            tv_student_father_name.text = str_student_father_name
        } else {
            tv_student_father_name.text = "Father Name :N/A"
        }
        if (this.str_student_mother_name != "" && this.str_student_mother_name != " " && this.str_student_mother_name != null && this.str_student_mother_name != "null") {
            tv_student_mother_name.text = str_student_mother_name
        } else {
            tv_student_mother_name.text = "Mother Name :N/A"
        }

        if (this.str_student_mother_mobile != "" && this.str_student_mother_mobile != " " && this.str_student_mother_mobile != null && this.str_student_mother_mobile != "null") {
            tv_student_mother_mobile.text = str_student_mother_mobile
        } else {
            tv_student_mother_mobile.text = "Mother No : N/A"
        }

        if (this.str_student_father_mobile != "" && this.str_student_father_mobile != " " && this.str_student_father_mobile != null && this.str_student_father_mobile != "null") {
            tv_student_father_mobile.text = str_student_father_mobile
        } else {
            tv_student_father_mobile.text = "Father No :N/A"
        }

        if (str_student_blood_group != "" && str_student_blood_group != " " && str_student_blood_group != null && str_student_blood_group != "null") {
            tv_student_blood_group.text = str_student_blood_group
        } else {
            tv_student_blood_group.text = "Blood Group :N/A "
        }

        // Uses profile_image from the selected student. Failures fall back to default_profile_pic.
        Picasso.with(context).load(this.profile_image).transform(RoundImage()).error(R.drawable.default_profile_pic).into(img_student_pic)
    }

    /**
     * Teacher-side lookup of one student by id. With no connection it requests nothing and leaves
     * the card as inflated. A successful body is rendered through getSelectedStudentData.
     */
    fun getData_StudentProfile(token: String, schoolCode: String, GarnedorId: String, is_academicYear: String) {

        if (Network.isInternetAvailable(context)) {
            progressBar!!.visibility = View.VISIBLE
            // getApiService3 is called with ?. and the result is then asserted non-null, so a null
            // service throws here.
            val call = APIClient.getApiService3()?.get_teachers_StudentProfile(token, schoolCode, GarnedorId, is_academicYear)

            call!!.enqueue(object : Callback<TeacherStudentProfile> {
                override fun onResponse(call: Call<TeacherStudentProfile>, response: Response<TeacherStudentProfile>) {
                    // Callbacks can arrive after the fragment is detached. Returning early avoids
                    // touching views, context or resources that are no longer attached.
                    if (!isAdded) return
                    Log.d("CHAMOOO", "$schoolCode $GarnedorId $is_academicYear")
                    progressBar!!.visibility = View.GONE
                    val login = response.body()

                    // Only HTTP 200 is treated as a result. Any other code takes the error branch.
                    if (response.code() == 200) {


                        // A 200 with no body or with success false only hides the spinner. It
                        // renders nothing and shows no error.
                        if (login != null && login.success) {


                            studentList = login.studentDetails as ArrayList<TeacherStudentProfile.StudentDetails>


                            getSelectedStudentData()


                        }
                    } else {
                        // Replaces the whole card with the error text.
                        main_content_profile!!.visibility = View.GONE
                        tvError!!.visibility = View.VISIBLE
                    }
                }

                // A transport failure hides the spinner and logs the error. Nothing is rendered
                // and no message is shown.
                override fun onFailure(call: Call<TeacherStudentProfile>, t: Throwable) {
                    progressBar!!.visibility = View.GONE
                    t.printStackTrace()
                    Log.e("TAG", "  t: " + t.message)

                }
            })
        }


    }

    /**
     * Unregisters in onPause to pair with the registration in onResume, so broadcasts are handled
     * only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mReceiver)
    }

    /**
     * Listens for the "Dashboard" action on the app-local broadcast bus.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter("Dashboard")
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mReceiver, filter)
    }

    /**
     * Reacts to a login-type extra. A "parent" value re-renders the card from cached preferences,
     * an "employee" value only makes the card visible, and any other value is ignored.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Get extra data included in the Intent
            val login_type = intent.getStringExtra("loginType")
            if (login_type == "parent") {
                main_content_profile!!.visibility = View.VISIBLE
                getData()
            } else if (login_type == "employee") {
                main_content_profile!!.visibility = View.VISIBLE
            }


        }
    }

    /**
     * Lookup for the signed-in student. Results are written to the shared preferences file and
     * then rendered by getData, so the offline path shows the same cached values. With no
     * connection it falls straight back to getData.
     */
    fun getonline_Data_StudentProfile(token: String, schoolCode: String, GarnedorId: String, is_academicYear: String) {
        if (Network.isInternetAvailable(context)) {
            progressBar!!.visibility = View.VISIBLE


           val call = APIClient.getApiService3()?.get_teachers_StudentProfile(token, schoolCode, GarnedorId, is_academicYear)

            call!!.enqueue(object : Callback<TeacherStudentProfile> {
                override fun onResponse(call: Call<TeacherStudentProfile>, response: Response<TeacherStudentProfile>) {
                    // Same detachment guard as the teacher-side lookup. Without it, the context!!
                    // below and the dialog's resources would be used on a detached fragment.
                    if (!isAdded) return

                    progressBar!!.visibility = View.GONE
                    Log.e("TAG", "  t: " + response.code())

                    if (response.code() == 200) {

                        // On a 200 the body is asserted non-null. A body with success false
                        // renders nothing.
                        if (response.body()!!.success) {
                            val login = response.body()
                            studentList = response.body()!!.studentDetails as ArrayList<TeacherStudentProfile.StudentDetails>
                            str_student_name = studentList!![i].StudentName
                            str_student_mother_name = studentList!![i].MotherName
                            str_student_mother_mobile = studentList!![i].motherMobileNo
                            str_student_father_name = studentList!![i].FatherName
                            str_student_father_mobile = studentList!![i].fatherMobileNo
                            str_student_addrress = studentList!![i].Address

                            class_name= studentList!![i].className.toString()

                            division_name=studentList!![i].divisionName.toString()

                            gender=studentList!![i].gender.toString()

                            rollNo=studentList!![i].rollNo.toString()

                            grNumber=studentList!![i].grNumber.toString()

                            profile_image=studentList!![i].profile_image.toString()

                            student_photo=studentList!![i].student_photo.toString()

                            // Set to " ", which every blood-group check treats as N/A.
                            str_student_blood_group = " "

                            // Prefixing with "" stores null values as the text "null", which is
                            // why getData also compares against "null". The keys match the ones
                            // getData reads. apply() updates the in-memory preferences before
                            // returning, so the getData call below sees these values.
                            val sharedPref = context!!.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                            val editor = sharedPref.edit()
                            editor.putString("mother_name", "" + str_student_mother_name)
                            editor.putString("mother_mobile", "" + str_student_mother_mobile)
                            editor.putString("father_name", "" + str_student_father_name)
                            editor.putString("father_mobile", "" + str_student_father_mobile)
                            editor.putString("address", "" + str_student_addrress)
                            editor.putString("gr_no", "" + grNumber)
                            editor.putString("roll_no", "" + rollNo)
                            editor.putString("schoolDiv", "" + division_name)
                            editor.putString("sName", "" + str_student_name)
                            editor.apply()

                            // Renders from the stored values rather than the fields just set.
                            // Class, blood group and image therefore come from whatever is stored
                            // under schoolClass, blood_group and studentProfile.
                            getData()
                        }

                    } else {
                        // A non-200 code shows a dialog whose two buttons both just dismiss it.
                        // The card keeps whatever it showed before.
                        AlertDialog.Builder(context)
                                .setTitle(R.string.app_name)
                                .setMessage("Something wrong with server try after sometime")
                                .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                                .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null)).show()
                    }
                }

                // A transport failure hides the spinner and logs the error. Unlike the offline
                // case, it does not fall back to the cached values.
                override fun onFailure(call: Call<TeacherStudentProfile>, t: Throwable) {
                    progressBar!!.visibility = View.GONE
                    t.printStackTrace()
                    Log.e("TAG", "  t: " + t.message)

                }
            })
        } else {
            // Offline, the card is rendered from values cached by an earlier successful lookup, or
            // from N/A labels if none exist.
            getData()
        }


    }

}
