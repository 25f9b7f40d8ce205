/*
 * Takes a JSON response and spreads its parts into SharedPreferences, a FacilityDataSource and
 * static fields on Constants. parseStudentData_New keeps only the children array. parseStudentData
 * reads a parent object (user, registered device, children, facilities, school ID and dates), then
 * in a second pass reads an employee object with its URL and settings. Each value is applied as
 * soon as it is read, so a missing key stops its block but leaves earlier writes saved. The second
 * block runs even when the first one failed.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.garnedor.intellinectsschool.intellitestschool.Constants;
import com.garnedor.intellinectsschool.intellitestschool.home.FacilityDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoParserNew
{
    /**
     * Used to open both preference files and handed to FacilityDataSource.
     */
    private Context context;

    public StudentInfoParserNew(Context con)
    {
        context = con;
    }

    /**
     * Stores the top-level "childrens" array, as JSON text, under childData; a response that is
     * not an object or lacks that array writes nothing.
     */
    public void parseStudentData_New(String response, String response_for)
    {
        Gson gson = new Gson();
        SharedPreferences manager = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE);
        try
        {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray jsonArrayChildren = jsonObject.getJSONArray("childrens");
            manager.edit().putString("childData", "" + jsonArrayChildren).apply();

        } catch (JSONException e)
        {
            // A response without a children list leaves the stored data unchanged
        }
    }

    /**
     * Reads the response in two passes, each with its own try, so a failure in the parent pass
     * does not skip the employee pass.
     */
    public void parseStudentData(String response, String response_for)
    {
        SharedPreferences manager = context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE);
        try
        {
            // From here any missing key throws and skips every later parent field;
            // userRegisterDevice is fetched before anything is stored, so without it not even
            // childData is saved.
            JSONObject jsonObject_parent = new JSONObject(response).getJSONObject("parent");

            JSONObject jsonObject_user = jsonObject_parent.getJSONObject("user");
            JSONObject jsonObject_userRegisterDevice = jsonObject_user.getJSONObject("userRegisterDevice");

            JSONArray jsonArrayChild = jsonObject_parent.getJSONArray("childData");
            manager.edit().putString("childData", "" + jsonArrayChild).apply();

            // The match ignores case, so "FATHER" picks the father credentials; any role other
            // than Father or Mother leaves username and password as they were.
            if (jsonObject_user.getString("role").equalsIgnoreCase("Father"))
            {
                manager.edit().putString("username", jsonObject_user.getString("fatherUsername")).apply();
                manager.edit().putString("password", jsonObject_user.getString("fatherPassword")).apply();
            } else if (jsonObject_user.getString("role").equalsIgnoreCase("Mother"))
            {
                manager.edit().putString("username", jsonObject_user.getString("motherUsername")).apply();
                manager.edit().putString("password", jsonObject_user.getString("motherPassword")).apply();
            }

            manager.edit().putString("key_of_username", jsonObject_user.getString("id") + "").apply();
            manager.edit().putString("key_of_user_display_name", jsonObject_user.getString("displayName")).apply();
            manager.edit().putString("key_of_password", jsonObject_user.getString("studentPassword")).apply();
            manager.edit().putString("key_of_role", jsonObject_user.getString("role")).apply();
            manager.edit().putString("key_of_uid", jsonObject_userRegisterDevice.getString("user_id")).apply();


            JSONArray facilityDetailsObj = jsonObject_parent.getJSONArray("facility_details");

            // The facility array is passed to one data source between its open and close calls,
            // all with the same context.
            final FacilityDataSource facilityDataSource = new FacilityDataSource();
            facilityDataSource.open(context);
            facilityDataSource.setFacilityData(facilityDetailsObj, context);
            facilityDataSource.close(context);

            String studentPassword = "";
            String schoolID = "";
            String currentDate = "";
            String termEndDate = "";

            JSONArray jsonArrayChildren = jsonObject_parent.getJSONArray("childData");
            JSONObject userJsonObj = jsonObject_parent.getJSONObject("user");
            studentPassword = userJsonObj.getString("studentPassword");
            manager.edit().putString("childData", "" + jsonArrayChildren).apply();

            schoolID = jsonObject_parent.getString("schoolID");
            termEndDate = String.valueOf(jsonObject_parent.getString("termEndDate"));
            // get accepts any JSON type and String.valueOf turns it into text, so a numeric date
            // is kept as its digits.
            currentDate = String.valueOf(jsonObject_parent.get("currentDate"));

            // These are static fields, so the dates are shared across the process and are not
            // saved to preferences here.
            Constants.TERM_END_DATE = termEndDate;
            Constants.CURRENT_DATE = currentDate;

            // One batched edit; the school ID is written under both school_id and
            // key_of_school_id.
            context.getSharedPreferences("Sharda Mandir School App", Context.MODE_PRIVATE)
                    .edit()
                    .putString("school_id", schoolID)
                    .putString("studentPassword", studentPassword)
                    .putString("key_of_school_id", schoolID)
                    .apply();

        } catch (JSONException e)
        {
            // Incomplete parent data; the employee settings below are still read
        }

        try
        {
            // Both parent and employee must exist, since parent is read again for schoolID at the
            // end of this block.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject_parent = jsonObject.getJSONObject("parent");
            JSONObject jsonObject_employee = jsonObject.getJSONObject("employee");

            manager.edit().putString("employeeobject", jsonObject_employee + "").apply();

            manager.edit().putString("url", jsonObject_employee.getString("url")).apply();
            JSONObject school_db_settings_array = jsonObject_employee.getJSONObject("school_db_settings_array");
            JSONObject sms_settings = jsonObject_employee.getJSONObject("sms_settings");

            // A second preference file, separate from the one above, holding the settings objects
            // as JSON text.
            SharedPreferences sp = context.getSharedPreferences("school_id", Context.MODE_PRIVATE);
            sp.edit().putString("school_db_settings_array", String.valueOf(school_db_settings_array)).apply();
            sp.edit().putString("sms_settings", String.valueOf(sms_settings)).apply();
            sp.edit().putString("school_id", jsonObject_parent.getString("schoolID")).apply();

        } catch (JSONException e)
        {
            // The error is only printed; the caller gets no signal and keeps whatever was saved
            // before it.
            e.printStackTrace();
        }
    }

}
