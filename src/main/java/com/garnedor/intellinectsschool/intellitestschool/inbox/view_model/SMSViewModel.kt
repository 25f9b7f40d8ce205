/*
 * Exposes SMS entries for the signed-in user as LiveData of SMSList and reloads them through
 * refresh. At construction it reads the token, academic year, school code, login type and class
 * division id from the main preferences file, and the employee id and roles from a second one,
 * keeping them in fields. refresh passes those fields to SMSRepository.smsWs. That call publishes
 * into the repository's list, which this class captured once and returns from its getter, so
 * observers keep one subscription.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.garnedor.intellinectsschool.intellitestschool.inbox.model.SMSList
import com.garnedor.intellinectsschool.intellitestschool.inbox.repository.SMSRepository
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

/**
 * Loads SMS entries on each refresh(), with preference values read at construction.
 */
class SMSViewModel(application: Application) : AndroidViewModel(application)
{
    private val smsRepository = SMSRepository()
    var sharedPreferences: SharedPreferences

    private var authToken: String?
    private var academic_years: String?
    private var school_codes: String?
    private var loginType: String?
    private var classDivID: String?

    private var str_garnedorId: String?
    private var str_employee_role: String?
    private var str_spec_role: String?

    private val smsResponseLiveData: LiveData<SMSList?> = smsRepository.list

    /**
     * Returns the repository's list captured at construction; it is the same object before and
     * after each refresh.
     */
    fun getSmsResponseLiveData() = smsResponseLiveData

    /** Asks the server; the answer is published into the LiveData above. */
    fun refresh() {
        // Here the class division id goes last, after the employee id and role, unlike the
        // homework and message calls; the order must follow the parameters of smsWs, since every
        // argument is a nullable string.
        smsRepository.smsWs(authToken, academic_years, school_codes, loginType,
            str_garnedorId, str_employee_role, classDivID)
    }

    init
    {
        // The !! throws if no preferences are returned.
        sharedPreferences = application.applicationContext?.getSharedPreferences(
            "Sharda Mandir School App",
            Context.MODE_PRIVATE
        )!!

        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        loginType = sharedPreferences.getString("loginType", "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")


        // The employee id and roles come from this second preferences file; the !! on its first
        // use below throws when it is null.
        val schoolPrefs: SharedPreferences? =
            application.applicationContext?.getSharedPreferences(
                "school_id",
                Context.MODE_PRIVATE
            )

        str_garnedorId = schoolPrefs!!.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_employee_role = schoolPrefs.getString(Constants.EMPLPYEE_ROLE, "")
        str_spec_role = schoolPrefs.getString(Constants.SPEC_ROLE, "")




    }

}
