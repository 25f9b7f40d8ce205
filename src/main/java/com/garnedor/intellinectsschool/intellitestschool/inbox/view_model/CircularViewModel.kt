/*
 * Builds one LiveData of circular results for the signed-in user per ViewModel instance. The init
 * block reads the token, academic year, school code, login type and class name from the app's main
 * preferences file, and the employee id and role from a second file. It passes them to
 * CircularRepository.circularWs and keeps the LiveData that call returns. That call happens only
 * during construction and there is no refresh method, so values saved to preferences afterwards
 * reach the request only through a new instance.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.repository.CircularRepository
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

class CircularViewModel(application: Application) : AndroidViewModel(application)
{
    private val circularRepository = CircularRepository()

    var sharedPreferences: SharedPreferences
    private var authToken: String?
    private var academic_years: String?
    private var school_codes: String?
    private var loginType: String?
    private var className: String?
    private var classDivID: String?

    private var str_garnedorId: String?
    private var str_employee_role: String?
    private var str_spec_role: String?


    private val circularResponseLiveData: LiveData<HMCList?>

    /**
     * Hands out the single LiveData fixed in init, so a view can observe it once for the life of
     * this ViewModel.
     */
    fun getCircularResponseLiveData() = circularResponseLiveData

    init
    {
        // The !! makes construction fail if no preferences are returned.
        sharedPreferences = application.applicationContext?.getSharedPreferences(
            "Sharda Mandir School App",
            Context.MODE_PRIVATE
        )!!

        // Each read falls back to the default passed here when the key is absent, so a missing
        // entry does not fail construction.
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        loginType = sharedPreferences.getString("loginType", "")
        className = sharedPreferences.getString(CommonConstant.CLASS_NAME, "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")


        val schoolPrefs: SharedPreferences? =
            application.applicationContext?.getSharedPreferences(
                "school_id",
                Context.MODE_PRIVATE
            )

        str_garnedorId = schoolPrefs!!.getString(Constants.EMPLPYEE_GARNEDOR_ID, "")
        str_employee_role = schoolPrefs.getString(Constants.EMPLPYEE_ROLE, "")
        str_spec_role = schoolPrefs.getString(Constants.SPEC_ROLE, "")





        // The arguments are positional, and this call passes className where the other inbox
        // ViewModels pass classDivID; reordering them changes what circularWs receives.
        circularResponseLiveData = circularRepository.circularWs(authToken, academic_years, school_codes, loginType,className, str_garnedorId,str_employee_role)

    }

}
