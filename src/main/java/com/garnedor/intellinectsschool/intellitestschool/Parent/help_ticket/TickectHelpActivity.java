/*
 * Opens the email chooser with a prefilled support ticket and then closes itself without showing a
 * screen. onCreate reads the login type and the roles from two SharedPreferences files, plus the
 * phone's device identifier, and stores them in fields. It then calls SendEmail, which adds the
 * app version, device details and account data from preferences to the message body. The recipient
 * address is derived from the school code and the subject from the stored sName value.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.help_ticket;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants;
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant;
import com.garnedor.intellinectsschool.intellitestschool.utils.Common_Methods;

public class TickectHelpActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Two preference files are read: the parent role and loginType come from one, the employee
        // role from the other, and missing keys fall back to empty strings.
        SharedPreferences prefs = this.getSharedPreferences(
                "Sharda Mandir School App", Context.MODE_PRIVATE);

        SharedPreferences teacher_pref = this.getSharedPreferences(
                "school_id", Context.MODE_PRIVATE);
        str_employee_role = teacher_pref.getString(Constants.SPEC_ROLE, "");
        str_parent_role = prefs.getString(CommonConstant.ROLE, "");
        loginType = prefs.getString("loginType", "");

        Log.e("TAGGG", "teacher role: " + loginType);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the id stays null and the body prints it as "null". API 26 and
        // later use getImei; older versions use getDeviceId.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            str_device_id = null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            str_device_id = telephonyManager.getImei();
        } else {
            str_device_id = telephonyManager.getDeviceId();
        }
        // The address is the lowercased school code at the help-desk domain; SCHOOL_ID is prefixed
        // with an empty string to turn it into text.
        SendEmail(com.garnedor.intellinectsschool.intellitestschool.Constants.SCHOOL_CODE.toLowerCase() + "@helpdesk.example", "" + com.garnedor.intellinectsschool.intellitestschool.Constants.SCHOOL_ID, com.garnedor.intellinectsschool.intellitestschool.Constants.SCHOOL_CODE, str_employee_role, str_parent_role);
        // finish runs right after the chooser is started. The chooser is a separate activity, so
        // it still appears while this one closes.
        finish();
    }


    /**
     * Package-private fields set in onCreate and read by SendEmail, so onCreate must assign them
     * before it calls SendEmail.
     */
    String body, str_device_id, str_parent_role, str_employee_role,loginType;
    Common_Methods cm;

    private void SendEmail(String mailTo, String schoolId, String schoolCode, String str_employee_role, String role) {
        cm = new Common_Methods(this);
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        // The package info supplies the version name and code used in the body; on
        // NameNotFoundException pInfo stays null.
        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        SharedPreferences prefs = this.getSharedPreferences(
                "Sharda Mandir School App", Context.MODE_PRIVATE);

        // The subject falls back to ":" when no sName is stored.
        String subject = "Ticket from " + prefs.getString("sName", ":");

        // Only PARENT and EMPLOYEE build a body; any other loginType, including the empty default,
        // leaves body unset. The two bodies differ only in the Role line: the parent branch uses
        // the CommonConstant.ROLE value, the employee branch the employee role.
        if (loginType.equals(CommonConstant.PARENT)){

            body = "Description: \n\n\n\n Please do not delete the account details below " +
                    "School Name: " + schoolCode +
                    "(" + schoolId + ")\nClass: "
                    + prefs.getString("schoolClass", "")
                    + "\nRoll No: "
                    + prefs.getString("roll_no", "")
                    + "\n" + prefs.getString("key_of_role", "")
                    + " Mobile No: "
                    + prefs.getString("key_of_mobile_number", "")
                    + "\n\n Android Device Name: "
                    + cm.getDeviceName() + "\n"
                    + " Android Version: " + cm.get_android_version()
                    + "\n"
                    + " App Version name: " + pInfo.versionName + "\n"
                    + " App Version code: " + pInfo.versionCode
                    + "\n" + " Device Id: " + str_device_id + "\n"
                    + "Role: " + role;

        }else if(loginType.equals(CommonConstant.EMPLOYEE)){

            body = "Description: \n\n\n\n Please do not delete the account details below "
                    +"School Name: "+ schoolCode+
                    "(" + schoolId + ")"+
                    "\nClass: " + prefs.getString("schoolClass", "")
                    + "\nRoll No: " + prefs.getString("roll_no", "")
                    + "\n" + prefs.getString("key_of_role", "") + " Mobile No: " + prefs.getString("key_of_mobile_number", "")
                    +"\n\n Android Device Name: " + cm.getDeviceName()
                    + "\n" + " Android Version: " + cm.get_android_version()
                    + "\n" +" App Version name: " +  pInfo.versionName
                    + "\n" + " App Version code: " + pInfo.versionCode
                    + "\n" + " Device Id: "+ str_device_id + "\n"
                    + "Role: " + str_employee_role;
        }

        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:")); // only email apps should handle this
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);

        // EXTRA_EMAIL takes a String array of recipients, hence the one-element array.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
        try {
            // If starting the chooser throws ActivityNotFoundException, a toast reports that no
            // email client is installed instead of the activity crashing.
            startActivity(Intent.createChooser(email, "Send email..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
