/*
 * Shows a student's attendance as a colour-coded month calendar plus a legend grid of day counts
 * per status. onCreate places a Caldroid calendar on the current month and starts one Retrofit
 * request. Its response fills monthdataList with the raw months and yeardata with day lists
 * converted for the calendar, then paints the legend and the calendar. Swiping to another month
 * calls onChangeMonth, which reuses both fields to rebuild the counts and repaint. currentMonth
 * holds the month on screen, and onCreate sets it before sending the request.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.attendance;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import com.garnedor.intellinectsschool.intellitestschool.R;
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant;
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentNewAttendanceActivity extends AppCompatActivity {

    /**
     * This order fixes each count's index: present days go to 0, absent to 1, and so on through
     * weekly off at 7. Both count builders write in this order, and the adapter pairs labels with
     * counts by position.
     */
    String[] attendanceNamesList = new String[]{"Present", "Absent", "Sick Leave", "Half Day", "Extra-curricular", "Holiday", "Other", "Weekly off"};
    GridView gv_attendance_color_count;
    private CaldroidFragment caldroidFragment;
    /**
     * Holds one DailyMain per month in the response, with each day's date already in dd-MM-yyyy
     * form.
     */
    ArrayList<DailyMain> yeardata;
    ImageView iv_back;
    TextView header_text;

    private int currentMonth = 0; // 1-based month, December = 12
    /**
     * Starts empty, so onChangeMonth finds no match and shows zero counts until the response has
     * arrived.
     */
    private List<MonthlyAttendance> monthdataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenet_new_attendance);

        iv_back = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_text = findViewById(com.garnedor.intellinectsschool.shardamandir.R.id.header_text);
        header_text.setText("Attendance");

        gv_attendance_color_count = findViewById(R.id.gv_attendance_color_count);
        caldroidFragment = new CaldroidFragment();

        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month that Caldroid and the
        // server's month field use; MONTH 0 becomes 1.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, true);
        caldroidFragment.setArguments(args);

        // The transaction runs after onCreate returns, so the listener attached next is in place
        // before the fragment builds its view.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();

        // Setup listener

        caldroidFragment.setCaldroidListener(listener);
        // Empty until the response arrives, so populateCalendar has a list to loop over if it is
        // called earlier.
        yeardata = new ArrayList<>();
        getAttendanceDataWS();

    }



    /**
     * Reorders a yyyy-MM-dd string into dd-MM-yyyy, the pattern SetCalendar parses back. An
     * unparseable string is logged and yields null, and parsing that null later throws inside
     * SetCalendar's try block.
     */
    public String changeDateFormat(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = null;
        try {
            strDate = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }


    private void getAttendanceDataWS() {
        // Each value falls back to an empty string when missing and is sent as it is.
        SharedPreferences pref = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE);
        String token = pref.getString(CommonConstant.TOKEN, "");
        String academic_year = pref.getString(CommonConstant.ACADEMIC_YEAR, "");
        String school_code = pref.getString(CommonConstant.SCHOOL_CODE, "");
        String classDivisionId = pref.getString(CommonConstant.CLASS_DIV_ID, "");
        String intellinectid = pref.getString("intellinectId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolcode", school_code);
        params.put("token", token);
        params.put("academicYear", academic_year);
        params.put("platform", "mobile");
        params.put("classDivisionId", classDivisionId);
        params.put("intellinectid", intellinectid);


        // On Android, Retrofit delivers onResponse and onFailure on the main thread, so both
        // callbacks can touch views directly.
        Call<AttendanceNewModel> call = APIClient.Companion.getApiService3().getParentNewAttendance(params);
        call.enqueue(new Callback<AttendanceNewModel>() {
            @Override
            public void onResponse(Call<AttendanceNewModel> call, Response<AttendanceNewModel> response) {
                // body() is null for an unsuccessful HTTP response, and then nothing is painted.
                // Whenever a body is present, its data block is read as if it exists.
                AttendanceNewModel attendanceNewModel = response.body();
                // The list is replaced rather than appended to, so a second response does not
                // duplicate months.
                yeardata = new ArrayList<>();
                if (attendanceNewModel != null) {
                    monthdataList = attendanceNewModel.data.monthlyAttendance;

                    List<Integer> attendance_count = new ArrayList<>();
                    for (int i = 0; i < attendanceNamesList.length; i++) {
                        attendance_count.add(0);
                    }
                    // Matches on month number only. If two entries share a month number in
                    // different years, the later one in the list sets the counts. Totals are
                    // narrowed from long to int.
                    for (int m = 0; m < monthdataList.size(); m++) {
                        if (Integer.parseInt(monthdataList.get(m).month) == currentMonth) {
                            attendance_count.set(0, (int) monthdataList.get(m).totalPresentDays);
                            attendance_count.set(1, (int) monthdataList.get(m).totalAbsentDays);
                            attendance_count.set(2, (int) monthdataList.get(m).totalSickLeaves);
                            attendance_count.set(3, (int) monthdataList.get(m).totalHalfDays);
                            attendance_count.set(4, (int) monthdataList.get(m).totalExtraCurricularDays);
                            attendance_count.set(5, (int) monthdataList.get(m).totalHoliday);
                            attendance_count.set(6, (int) monthdataList.get(m).totalOtherDays);
                            attendance_count.set(7, (int) monthdataList.get(m).totalWeeklyoff);

                        }
                    }
                    // A new adapter is built on each update, because an adapter keeps the counts
                    // list it was given.
                    gv_attendance_color_count.setAdapter(new AttendanceNewAdapter(ParentNewAttendanceActivity.this, attendanceNamesList, attendance_count));

                    // Every month is converted, not just the shown one, so swiping to another
                    // month needs no further request.
                    for (int k = 0; k < attendanceNewModel.data.monthlyAttendance.size(); k++) {
                        ArrayList<DailyDetails> data = new ArrayList<>();
                        DailyDetails detail;
                        List<MonthlyAttendance.DateAttendanceDetail> dailyAttendanceDetails = attendanceNewModel.data.monthlyAttendance.get(k).dateAttendanceDetails;
                        for (int j = 0; j < dailyAttendanceDetails.size(); j++) {
                            detail = new DailyDetails();
                            // Dates are stored in dd-MM-yyyy form, the pattern SetCalendar parses.
                            detail.setDaily_date(changeDateFormat(dailyAttendanceDetails.get(j).isDate));
                            detail.setStatus(dailyAttendanceDetails.get(j).isAttendance);
                            data.add(detail);
                        }
                        DailyMain dailyMain = new DailyMain();
                        // month and year must be numeric strings, or parseInt throws
                        // NumberFormatException out of onResponse.
                        dailyMain.setMonth(Integer.parseInt(attendanceNewModel.data.monthlyAttendance.get(k).month));
                        dailyMain.setYear(Integer.parseInt(attendanceNewModel.data.monthlyAttendance.get(k).year));
                        dailyMain.setMArrDailyDetails(data);
                        yeardata.add(dailyMain);
                    }
                    // The first paint uses the shown month.
                    populateCalendar(yeardata, currentMonth);

                }
            }

            @Override
            public void onFailure(Call<AttendanceNewModel> call, Throwable t) {
                // A failure is only logged, and the legend and calendar stay unpainted.
                Log.d("TAG", "" + t.getMessage());
            }
        });


    }

    /**
     * This public field is set when the activity is constructed, so it exists before onCreate
     * passes it to the fragment.
     */
    public CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

        }

        // Caldroid passes a 1-based month. Counts are rebuilt as in onResponse, for the shown year's month.
        @Override
        public void onChangeMonth(int month, int year) {
            // Here a month must match both number and year, so the same month number in another
            // year is not counted.
            currentMonth = month;
            List<Integer> attendance_count = new ArrayList<>();
            for (int i = 0; i < attendanceNamesList.length; i++) {
                attendance_count.add(0);
            }
            for (int m = 0; m < monthdataList.size(); m++) {
                if(Integer.parseInt(monthdataList.get(m).month) ==month && Integer.parseInt(monthdataList.get(m).year) == year){
                    attendance_count.set(0, (int) monthdataList.get(m).totalPresentDays);
                    attendance_count.set(1, (int) monthdataList.get(m).totalAbsentDays);
                    attendance_count.set(2, (int) monthdataList.get(m).totalSickLeaves);
                    attendance_count.set(3, (int) monthdataList.get(m).totalHalfDays);
                    attendance_count.set(4, (int) monthdataList.get(m).totalExtraCurricularDays);
                    attendance_count.set(5, (int) monthdataList.get(m).totalHoliday);
                    attendance_count.set(6, (int) monthdataList.get(m).totalOtherDays);
                    attendance_count.set(7, (int) monthdataList.get(m).totalWeeklyoff);

                }
            }
            // Repaints from yeardata; before the response arrives the list is empty and the
            // calendar refreshes with no markings.
            gv_attendance_color_count.setAdapter(new AttendanceNewAdapter(ParentNewAttendanceActivity.this, attendanceNamesList, attendance_count));
            populateCalendar(yeardata, month);
        }

        @Override
        public void onLongClickDate(Date date, View view) {

        }

        @Override
        public void onCaldroidViewCreated() {

        }

    };

    /**
     * Selects the shown month and the months just before and after it, matching by month number
     * only; December's next month is January and January's previous month is December.
     */
    private void populateCalendar(ArrayList<DailyMain> yeardata, int month) {

        ArrayList<DailyDetails> data = new ArrayList<>();
        ArrayList<DailyDetails> nextMonthData = new ArrayList<>();
        ArrayList<DailyDetails> previousMonthData = new ArrayList<>();

        for (int i = 0; i < yeardata.size(); i++) {
            // If several entries share the month number, the last one in yeardata wins.
            if (yeardata.get(i).getMonth() == month) {
                data = yeardata.get(i).getMArrDailyDetails();
            }
            // Next month: for 12, 12 % 12 + 1 = 1; for 5, 5 % 12 + 1 = 6.
            if (yeardata.get(i).getMonth() == month % 12 + 1) {
                nextMonthData = yeardata.get(i).getMArrDailyDetails();
            }

            // Previous month: for 1, (1 + 10) % 12 + 1 = 12; for 5, 15 % 12 + 1 = 4.
            if (yeardata.get(i).getMonth() == (month + 10) % 12 + 1) {
                previousMonthData = yeardata.get(i).getMArrDailyDetails();
            }

        }
        // With no match the lists keep their empty defaults, so this check skips painting only
        // when a matched DailyMain holds a null day list.
        if (data != null) {
            SetCalendar(data, month, nextMonthData, previousMonthData);
        }
    }

    private void SetCalendar(ArrayList<DailyDetails> data, int month, ArrayList<DailyDetails> nextMonthData, ArrayList<DailyDetails> previousMonthData) {

        try {

            int texColor = 0;
            Drawable color = null;
            // Clear the neighbouring months' markings
            for (int i = 0; i < nextMonthData.size(); i++) {
                String disable_date = nextMonthData.get(i).getDaily_date();

                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date date = format.parse(disable_date);
                // Colours set for these dates when their month was shown stay in the fragment
                // until cleared here. This removes them from both neighbouring months.
                caldroidFragment.clearBackgroundDrawableForDate(date);
                caldroidFragment.clearTextColorForDate(date);

            }
            for (int i = 0; i < previousMonthData.size(); i++) {
                String disable_date = previousMonthData.get(i).getDaily_date();

                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date date = format.parse(disable_date);
                caldroidFragment.clearBackgroundDrawableForDate(date);
                caldroidFragment.clearTextColorForDate(date);

            }

            // Starting colour, used only if the first day's status matches none of the codes
            // below.
            color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.white, null));
            for (int i = 0; i < data.size(); i++) {
                String disable_date = data.get(i).getDaily_date();
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date date = format.parse(disable_date);
                // status must not be null, or equalsIgnoreCase throws and the catch ends the loop.
                String status = data.get(i).getStatus();
                if (caldroidFragment != null) {
                    Log.e("HERE", String.valueOf(date));
                    // Matches are exact but ignore case, so "hd" reaches only the half-day branch
                    // and is not taken by "h". A status matching no branch reuses the colours
                    // picked for the previous day in the loop.
                    if (status.equalsIgnoreCase("p")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.present, null));
                        // texColor holds a colour resource id rather than a colour value, and that
                        // id is what gets passed to setTextColorForDate.
                        texColor = R.color.black;
                    } else if (status.equalsIgnoreCase("h")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.holiday, null));
                        texColor = R.color.white;
                    } else if (status.equalsIgnoreCase("w")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.weekly_off, null));
                        texColor = R.color.white;
                    } else if (status.equalsIgnoreCase("s")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.sick_leave, null));
                        texColor = R.color.white;
                    } else if (status.equalsIgnoreCase("a")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.absent, null));
                        texColor = R.color.white;

                    } else if (status.equalsIgnoreCase("e")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.extra_curricular, null));
                        texColor = R.color.white;
                    } else if (status.equalsIgnoreCase("o")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.other, null));
                        texColor = R.color.white;
                    } else if (status.equalsIgnoreCase("hd")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.half_day, null));
                        texColor = R.color.white;
                    } else if (status.equalsIgnoreCase("1")) {
                        color = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        texColor = R.color.black;
                    }
                    caldroidFragment.setBackgroundDrawableForDate(color, date);
                    caldroidFragment.setTextColorForDate(texColor, date);
                }
            }

        } catch (Exception e) {
            Log.d("TAG", e.getMessage());
        }
        // Runs even after an exception, so the calendar redraws with whatever colours were set.
        caldroidFragment.refreshView();

    }


}
