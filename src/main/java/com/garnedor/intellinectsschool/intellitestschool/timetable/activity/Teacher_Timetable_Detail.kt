/*
 * Shows a class's timetable to a teacher or a parent in two views: a day-by-day pager and a weekly
 * grid. onCreate binds the views and tabs, reads account and class identifiers from preferences or
 * the intent, measures the screen, and then fetches the timetable through Retrofit. A successful
 * response goes to get_weekly_respnse. That method fills per-day lists and CustomObject pages for
 * the pager, and builds a TableLayout with one column per day and one row per Monday period. The
 * Today and Tomorrow tabs only move the pager relative to the weekday index found during that
 * build, while Weekly swaps the pager for the table.
 */
package com.garnedor.intellinectsschool.intellitestschool.timetable.activity

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.teacher.class_timeTable.ClassTimetable
import com.garnedor.intellinectsschool.intellitestschool.timetable.adapter.Timetable_PagerAdapter
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.CustomObject
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Teacher_Timetable_Class_Details_Model
import com.garnedor.intellinectsschool.intellitestschool.timetable.model.Time_Table_ArrayModel
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the fetched day lists, pager items and screen size as fields, so the response callback and
 * the tab listener share them after the asynchronous call returns.
 */
class Teacher_Timetable_Detail : FragmentActivity() {
    internal lateinit var tv_header: TextView
    /**
     * Pager index of the response entry whose day name equals today's; it stays 0 when no entry
     * matches, so Today then shows the first page.
     */
    internal var view_pager_current_postion: Int = 0
    /**
     * Display size in pixels, set by calculate_screen_width before the request is sent; width
     * sizes the weekly table and, through row_width, each of its columns.
     */
    internal var width: Int = 0
    internal var height: Int = 0
    /**
     * Holds the weekly TableLayout once it is built; it is visible only while the Weekly tab is
     * selected.
     */
    lateinit internal var layout: LinearLayout
    internal lateinit var viewPager: ViewPager
    /**
     * Width of each weekly column: the screen width split evenly over the day columns plus one
     * time column.
     */
    internal var row_width: Int = 0
    internal lateinit var teacher_class_name: TextView
    internal lateinit var teacher_divsion_name: TextView
    private var tabLayout: TabLayout? = null
    /**
     * These identifiers are sent with the timetable request; they come from preferences, or from
     * the intent for the class and division of a non-parent login.
     */
    internal var str_schoolcode: String? = null
    internal var str_garnedorId: String? = null
    internal var str_ac_yr: String? = null
    internal var str_class_id: String? = null
    internal var str_division_id: String? = null
    internal var str_division_name: String? = null
    /**
     * Background of the grid row being built, switched between two colors by period index.
     */
    internal var row_back_color = 0
    /**
     * Last non-null list seen for each day while the response entries are walked; the grid reads
     * its periods from these after the loop.
     */
    internal var monday_list: List<Time_Table_ArrayModel.Monday>? = null
    internal var tuesday_list: List<Time_Table_ArrayModel.Tuesday>? = null
    internal var wenesday_list: List<Time_Table_ArrayModel.Wednesday>? = null
    internal var thurday_list: List<Time_Table_ArrayModel.Thursday>? = null
    internal var friday_list: List<Time_Table_ArrayModel.Friday>? = null
    internal var saturday_list: List<Time_Table_ArrayModel.Saturday>? = null
    /**
     * Pager pages, one appended per response entry by get_weekly_respnse.
     */
    internal var items: MutableList<CustomObject>
    internal var str_token: String? = null
    internal var str_class_name: String? = null
    internal var str_role: String? = null
    internal var tta: ArrayList<ClassTimetable>? = null
    private var progress: ProgressDialog? = null

    init {
        items = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_new_activity_class_timetable)
        // Views must be bound first, because the preference reader writes into tv_header and the
        // class labels, and the tab listener toggles layout.
        teacher_timetable_detail_initilization()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        get_shareprefrance_and_intent_data()
        // Measuring the screen also starts the fetch, so width is already set when the response
        // builds the table.
        calculate_screen_width()
        // When offline, the user can only leave: this dialog cannot be cancelled, and Ok goes
        // back.
        if (!Network.isInternetAvailable(this)) {
            val builder1 = AlertDialog.Builder(this)
            builder1.setTitle("Maple Grove Academy App")
            builder1.setMessage(R.string.no_internet)
            builder1.setIcon(R.drawable.ic_alert_box)
            builder1.setCancelable(false)
            builder1.setPositiveButton(
                    "Ok"
            ) { _, _ -> onBackPressed() }
            val alert11 = builder1.create()
            alert11.show()
        }
    }

    /**
     * Binds the views and adds three tabs. Today and Tomorrow show the pager, and Weekly shows the
     * table container instead.
     */
    fun teacher_timetable_detail_initilization() {
        tv_header = findViewById<View>(com.garnedor.intellinectsschool.shardamandir.R.id.header_text) as TextView
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        teacher_class_name = findViewById<View>(R.id.teacher_class_name) as TextView
        teacher_divsion_name = findViewById<View>(R.id.teacher_divsion_name) as TextView
        tabLayout = findViewById<View>(R.id.tabs) as TabLayout
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Today"))
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Tomorrow"))
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Weekly"))
        tabLayout!!.tabGravity = TabLayout.GRAVITY_FILL

        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Positions follow the addTab order above: 0 is Today, 1 is Tomorrow, and any
                // other position is Weekly.
                if (tab.position == 0) {
                    viewPager.visibility = View.VISIBLE
                    layout.visibility = View.GONE
                    get_todys_timetable()
                } else if (tab.position == 1) {
                    get_tommarrow_time_table()
                    viewPager.visibility = View.VISIBLE
                    layout.visibility = View.GONE
                } else {
                    viewPager.visibility = View.GONE
                    layout.visibility = View.VISIBLE
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {


            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        tv_header.visibility = View.VISIBLE

        // layout is assigned after the listener is registered; the listener reads it only when a
        // tab is selected later.
        layout = findViewById<View>(R.id.linearLayout1) as LinearLayout
    }

    /**
     * Account details come from the "school_id" preferences file (for a parent, from the app
     * preferences file, which a parent login writes), and the token and login type from the app
     * preferences file. Missing keys default to "".
     */
    fun get_shareprefrance_and_intent_data() {
        val bundle = intent.extras
        val sp = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
        val school_id = getSharedPreferences("school_id", MODE_PRIVATE)
        str_token = sp.getString(CommonConstant.TOKEN, "")
        val loginType = sp.getString("loginType", "")
        str_ac_yr = school_id.getString(Constants.ACADEMIC_YEAR, "")
        str_garnedorId = school_id.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_schoolcode = school_id.getString("school_code", "")
        str_role = school_id.getString(Constants.EMPLPYEE_ROLE, "")
        // A parent login takes every identifier, including class and division, from the app
        // preferences and ignores the intent. This method does not set the class and division
        // labels in that case.
        if (loginType == "parent") {
            str_ac_yr = sp.getString(CommonConstant.ACADEMIC_YEAR, "")
            str_garnedorId = sp.getString("intellinectId", "")
            str_schoolcode = sp.getString(CommonConstant.SCHOOL_CODE, "")
            str_role = sp.getString(CommonConstant.PARENT_ROLE, "")
            str_class_id = sp.getString(CommonConstant.STUDENT_CLASS_ID, "")
            str_class_name = sp.getString(CommonConstant.CLASS_NAME, "")
            str_division_id = sp.getString(CommonConstant.CLASS_DIV_ID, "")
            str_division_name = sp.getString(CommonConstant.CLASS_DIV_NAME, "")
            tv_header.setText("Timetable( $str_class_name" + "-" + "$str_division_name" + " )")
        } else {
            // For other logins, the class and division come from the intent extras; with no extras
            // they stay null.
            if (bundle != null) {
                str_class_id = bundle.getString("classId")
                str_division_id = bundle.getString("divisionId")
                str_division_name = bundle.getString("divisionName")
                str_class_name = bundle.getString("className")
                tv_header.text = "Timetable( $str_class_name" + "-" + "$str_division_name" + " )"
                // Requires the className and divisionName extras, since a missing one throws at
                // these assertions.
                teacher_class_name.text = "Class : " + str_class_name!!
                teacher_divsion_name.text = "Division : " + str_division_name!!
            }
        }
    }

    /**
     * Shows a non-cancellable spinner and sends the request with token, school code, id, year,
     * class, division and role. A successful body goes to get_weekly_respnse.
     */
    fun get_teacher_timetable() {
        if (Network.isInternetAvailable(this)) {
            progress = ProgressDialog(this)
            progress!!.setMessage("Please wait...")
            progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress!!.isIndeterminate = true
            progress!!.progress = 0
            progress!!.setCancelable(false)
            progress!!.show()
            val apiService = APIClient.getApiService3()
            Log.d("BHAV", "$str_ac_yr $str_class_id $str_division_id $str_role $str_garnedorId")
            // Every identifier is asserted non-null. The preference reads default to an empty
            // string, but class and division can be null for a non-parent login opened without
            // extras.
            val call = apiService!!.getTeacher_timetable(
                    str_token!!,
                    str_schoolcode!!, str_garnedorId!!, str_ac_yr!!, str_class_id!!,
                    str_division_id!!, str_role!!
            )

            call.enqueue(object : Callback<Teacher_Timetable_Class_Details_Model> {
                override fun onResponse(call: Call<Teacher_Timetable_Class_Details_Model>, response: Response<Teacher_Timetable_Class_Details_Model>) {
                    // The spinner is dismissed first on every outcome, so a dialog shown next is
                    // not hidden behind it.
                    progress!!.dismiss()
                    // Only HTTP 200 with sucess equal to the string "true" counts as a timetable.
                    // Any other status, another flag value or a transport failure shows the same
                    // message, and OK leaves the screen.
                    if (response.code() == 200) {
                        if (response.body()!!.sucess == "true") {
                            get_weekly_respnse(response)
                        } else {
                            val builder1 = android.app.AlertDialog.Builder(this@Teacher_Timetable_Detail)
                            builder1.setTitle(R.string.app_name)

                            builder1.setMessage("No timetable available for this class")

                            builder1.setPositiveButton(
                                    "OK"
                            ) { _, _ -> onBackPressed() }
                            builder1.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                            val alert11 = builder1.create()
                            alert11.show()
                        }
                    } else {
                        val builder1 = android.app.AlertDialog.Builder(this@Teacher_Timetable_Detail)
                        builder1.setTitle(R.string.app_name)
                        builder1.setMessage("No timetable available for this class")

                        builder1.setPositiveButton(
                                "OK"
                        ) { _, _ -> onBackPressed() }
                        builder1.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                        val alert11 = builder1.create()
                        alert11.show()

                    }

                }

                override fun onFailure(call: Call<Teacher_Timetable_Class_Details_Model>, t: Throwable) {
                    progress!!.dismiss()
                    val builder1 = android.app.AlertDialog.Builder(this@Teacher_Timetable_Detail)
                    builder1.setTitle(R.string.app_name)

                    builder1.setMessage("No timetable available for this class")

                    builder1.setPositiveButton(
                            "OK"
                    ) { _, _ -> onBackPressed() }
                    builder1.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
                    val alert11 = builder1.create()
                    alert11.show()

                }
            })
        } else {
            // Offline here, both buttons just close the dialog and nothing is fetched, so both
            // views stay empty.
            val builder = android.app.AlertDialog.Builder(this)
            builder.setTitle(R.string.app_name)
            builder.setMessage(R.string.no_internet)

            builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss()  }

            builder.setNegativeButton(
                    "Cancel"
            ) { dialog, _ -> dialog.dismiss() }
            builder.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
            builder.show()
        }
    }

    /**
     * Reads the default display size into width and height, then starts the fetch that depends on
     * width.
     */
    fun calculate_screen_width() {
        val wm = windowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        width = size.x
        height = size.y
        get_teacher_timetable()
    }

    /**
     * Builds one grid cell with fixed text size and padding; its width comes from the passed
     * row_width, so all columns line up.
     */
    fun getTextView(id: Int, title: String, color: Int, typeface: Int,
                    bgColor: Int, row_width: Int): TextView {
        val tv = TextView(this)
        tv.id = id
        tv.text = title
        tv.setTextColor(color)
        tv.textSize = 14f
        tv.setPadding(10, 40, 10, 40)
        tv.setTypeface(Typeface.DEFAULT, typeface)
        tv.setBackgroundColor(bgColor)
        tv.layoutParams = getLayoutParams(row_width)
        return tv
    }

    /**
     * Day header cell, built like getTextView except that the text is capped at two lines.
     */
    fun getHeader_TextView(id: Int, title: String, color: Int, typeface: Int, bgColor: Int, row_width: Int): TextView {
        val tv = TextView(this)
        tv.id = id
        tv.text = title
        tv.setTextColor(color)
        tv.maxLines = 2
        tv.textSize = 14f
        tv.setPadding(10, 40, 10, 40)
        tv.setTypeface(Typeface.DEFAULT, typeface)
        tv.setBackgroundColor(bgColor)
        tv.layoutParams = getLayoutParams(row_width)
        return tv
    }

    /**
     * Cells get a fixed pixel width and wrap their content vertically.
     */
    fun getLayoutParams(width: Int): TableRow.LayoutParams {
        return TableRow.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Integer division drops leftover pixels, so 1080 over 7 gives 154.
     */
    fun table_row_size(screen_size: Int, elemet_size: Int): Int {
        return screen_size / elemet_size
    }

    fun BackToPrevious(view: View) {
        onBackPressed()
    }

    /**
     * The error dialogs' OK buttons route through here to close the screen.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds both views from one response. It first walks the day entries to collect per-day lists
     * and pager items, then lays out the weekly grid row by row.
     */
    fun get_weekly_respnse(response: Response<Teacher_Timetable_Class_Details_Model>) {

        val table = TableLayout(this)
        val tableParams = TableLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.MATCH_PARENT)
        table.layoutParams = tableParams

        // Full weekday name in the device's default locale, such as Monday; the match below works
        // only if dayname uses the same spelling.
        val str_day_to_get_positoion = SimpleDateFormat("EEEE") // the day of the week spelled out completely
        val weekOf_Day = str_day_to_get_positoion.format(Date())
        /**
         * Display each rows from the json list
         */
        val tta = response.body()!!.timtabarray!!
        Log.d("CHAMPPAA", "" + table_row_size(width, tta.size))
        var tableRow = TableRow(this)

        // One extra column holds the time labels, so with 6 days on a 1080-pixel screen each
        // column is 1080 / 7 = 154 pixels.
        row_width = table_row_size(
                width, tta.size + 1
        )
        val blank = " "
        // Blank top-left cell above the time column, keeping the day headers aligned with their
        // columns.
        tableRow.addView(getTextView(0, blank, Color.BLACK, Typeface.BOLD, Color.WHITE, row_width))
        /**
         * Create a customised object for each day
         */
        for (i in tta.indices) {
            val day = tta[i]
            // A day list is only overwritten by a non-null value, so each list keeps the last
            // non-null one seen across entries.
            if (day.monday != null) {
                monday_list = day.monday
            }
            if (day.tuesday != null) {
                tuesday_list = day.tuesday
            }
            if (day.wednesday != null) {
                wenesday_list = day.wednesday
            }
            if (day.thursday != null) {
                thurday_list = day.thursday
            }
            if (day.friday != null) {
                friday_list = day.friday
            }
            if (day.saturday != null) {
                saturday_list = day.saturday

            }
            // The index of today's entry becomes the pager's starting page and the base for the
            // Today and Tomorrow tabs.
            if (day.dayname == weekOf_Day) {
                view_pager_current_postion = i
            }
            val dayName: String = day.dayname!!
            // The first two letters become the column header, so Monday gives Mo; a name shorter
            // than two characters throws here.
            val shortDayName = dayName.substring(0, 2)
            val header_days = getHeader_TextView(0, shortDayName, Color.BLACK, Typeface.NORMAL, Color.WHITE, row_width)
            tableRow.addView(header_days)
            // Each page gets its own day name plus the day lists collected so far; on a first
            // build, lists for days in later entries are still null here.
            items.add(
                    CustomObject(dayName, monday_list, tuesday_list, wenesday_list, thurday_list, friday_list,
                            saturday_list)
            )
        }
        table.addView(tableRow)
        try {

                // Monday's periods set the number of rows and supply the time in each row's first
                // cell. Every other day is read at the same index i.
                for (i in monday_list!!.indices) {
                    // Odd rows get #FFFFFF and even rows #EBEBEB, so row 0 is the shaded one and
                    // shading alternates from there.
                    if (i % 2 == 1) {
                        row_back_color = Color.parseColor("#FFFFFF")
                    } else {
                        row_back_color = Color.parseColor("#EBEBEB")
                    }
                    tableRow = TableRow(
                        this
                    )
                    tableRow.layoutParams = getLayoutParams(width)
                    var tv = getTextView(
                        0, monday_list!![i].startTime!!, Color.BLACK, Typeface.NORMAL, row_back_color, row_width
                    )
                    tableRow.addView(tv)
                    if (monday_list != null) {
                        val str: String
                        val mondayArr: String = monday_list!![i].subjectName!!
                        // Subject names are cut to at most four characters: Mathematics shows as
                        // Math, and Art stays Art.
                        if (mondayArr.length < 4) {
                            str = mondayArr.substring(0, mondayArr.length)
                        } else {
                            str = mondayArr.substring(0, 4)
                        }
                        tv = getTextView(0, str, Color.BLACK, Typeface.NORMAL, row_back_color, row_width)
                        tableRow.addView(tv)
                    }
                    // A day whose list never appeared in the response adds no cell, so rows then
                    // have fewer columns than the header.
                    if (tuesday_list != null) {
                        val str: String
                        val tuesdayArr: String = tuesday_list!![i].subjectName!!
                        if (tuesdayArr.length < 4) {
                            str = tuesdayArr.substring(0, tuesdayArr.length)
                        } else {
                            str = tuesdayArr.substring(0, 4)
                        }
                        tv = getTextView(0, str, Color.BLACK, Typeface.NORMAL, row_back_color, row_width)
                        tableRow.addView(tv)
                    }
                    if (wenesday_list != null) {
                        val str: String
                        val wenesdayArr: String = wenesday_list!![i].subjectName!!
                        if (wenesdayArr.length < 4) {
                            str = wenesdayArr.substring(0, wenesdayArr.length)
                        } else {
                            str = wenesdayArr.substring(0, 4)
                        }

                        tv = getTextView(0, str, Color.BLACK, Typeface.NORMAL, row_back_color, row_width)
                        tableRow.addView(tv)
                    }
                    if (thurday_list != null) {
                        val str: String
                        val thurdayArr: String = thurday_list!![i].subjectName!!
                        if (thurdayArr.length < 4) {
                            str = thurdayArr.substring(0, thurdayArr.length)
                        } else {
                            str = thurdayArr.substring(0, 4)
                        }
                        tv = getTextView(0, str, Color.BLACK, Typeface.NORMAL, row_back_color, row_width)
                        tableRow.addView(tv)
                    }

                    if (friday_list != null) {
                        val str: String
                        val fridayArr: String = friday_list!![i].subjectName!!
                        if (fridayArr.length < 4) {
                            str = fridayArr.substring(0, fridayArr.length)
                        } else {
                            str = fridayArr.substring(0, 4)
                        }
                        tv = getTextView(0, str, Color.BLACK, Typeface.NORMAL, row_back_color, row_width)
                        tableRow.addView(tv)
                    }
                    if (saturday_list != null) {
                        val str: String
                        val saturdayArr: String = saturday_list!![i].subjectName!!
                        if (saturdayArr.length < 4) {
                            str = saturdayArr.substring(0, saturdayArr.length)
                        } else {
                            str = saturdayArr.substring(0, 4)
                        }
                        tv = getTextView(0, str, Color.BLACK, Typeface.NORMAL, row_back_color, row_width)
                        tableRow.addView(tv)
                    }

                    table.addView(tableRow)
                }

            // The table and pager are attached only after the whole grid is built, so an exception
            // before this point leaves both views empty.
            layout.addView(table)
            val adapter = Timetable_PagerAdapter(this, items, viewPager)
            viewPager.adapter = adapter
            // Opens the pager on today's page, or on the first page when no day name matched.
            viewPager.currentItem = view_pager_current_postion

        } catch (e: IndexOutOfBoundsException) {
            val builder1 = android.app.AlertDialog.Builder(this)
            builder1.setTitle(R.string.app_name)

            builder1.setMessage("Something went wrong")
            builder1.setPositiveButton(
                    "OK"
            ) { _, _ -> onBackPressed() }
            builder1.setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_alert_box, null))
            val alert11 = builder1.create()
            alert11.show()
        }
    }

    /**
     * Returns the pager to today's index found while the response was processed.
     */
    fun get_todys_timetable() {

        viewPager.currentItem = view_pager_current_postion
    }

    fun get_tommarrow_time_table() {
        // Moves one page past today's index, so with Friday at index 4, Tomorrow opens page 5.
        viewPager.currentItem = view_pager_current_postion + 1
    }


}
