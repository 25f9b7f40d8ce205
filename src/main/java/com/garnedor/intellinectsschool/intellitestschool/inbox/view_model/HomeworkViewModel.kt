/*
 * Exposes homework results for the signed-in user as LiveData and reloads them on request. The
 * LiveData is the repository's own list, captured at construction, so it stays the same object
 * across every refresh and the view only needs to observe it once. refresh forwards the token,
 * academic year, school code, login type, class division id, employee id and employee role to
 * HomeworkRepository.homeworkWs, which publishes into that list. This class requests nothing until
 * refresh is called.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.repository.HomeworkRepository
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

/**
 * Fetches homework on each refresh(), with values read from preferences at construction.
 */
class HomeworkViewModel(application: Application):AndroidViewModel(application)
{
    private val homeworkRepository = HomeworkRepository()

    var sharedPreferences: SharedPreferences
    private var authToken: String?
    private var academic_years: String?
    private var school_codes: String?
    private var loginType: String?
    private var classDivID: String?

    private var str_garnedorId: String?
    private var str_employee_role: String?
    private var str_spec_role: String?

    private val homeworkResponseLiveData: LiveData<HMCList?> = homeworkRepository.list

    /**
     * Returns the repository-owned LiveData; homeworkWs results appear here, not as a return value
     * of refresh.
     */
    fun getHomeworkResponseLiveData() = homeworkResponseLiveData

    /** Asks the server; the answer is published into the LiveData above. */
    fun refresh() {
        // The argument order must match the parameters of homeworkWs: all seven are nullable
        // strings, so a swap would still compile.
        homeworkRepository.homeworkWs(authToken, academic_years, school_codes, loginType,
            classDivID, str_garnedorId, str_employee_role)
    }

    init
    {
        // The !! throws during construction if no preferences are returned.
        sharedPreferences = application.applicationContext?.getSharedPreferences(
            "Sharda Mandir School App",
            Context.MODE_PRIVATE
        )!!

        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        loginType = sharedPreferences.getString("loginType", "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")


        // The employee id and roles live in a separate preferences file; the !! on its first use
        // below throws when it is null, failing construction as the first file does.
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
