/*
 * Exposes message results for the signed-in user as LiveData and reloads them through refresh.
 * Construction reads the token, academic year, school code, login type and class division id from
 * the main preferences file, and the employee id and roles from a second file. refresh hands seven
 * of those values to MessageRepository.messageWs. Its results land in the repository's list, which
 * this class captured at construction and returns unchanged. Observers therefore attach once and
 * see each refresh's result without resubscribing.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.garnedor.intellinectsschool.intellitestschool.inbox.model.HMCList
import com.garnedor.intellinectsschool.intellitestschool.inbox.repository.MessageRepository
import com.garnedor.intellinectsschool.intellitestschool.teacher.Constants
import com.garnedor.intellinectsschool.intellitestschool.utils.CommonConstant

/**
 * Loads messages on each refresh(), using preference values read when the ViewModel is built.
 */
class MessageViewModel(application: Application) : AndroidViewModel(application)
{
    private val messageRepository = MessageRepository()

    var sharedPreferences: SharedPreferences
    private var authToken: String?
    private var academic_years: String?
    private var school_codes: String?
    private var loginType: String?
    private var classDivID: String?

    private var str_garnedorId: String?
    private var str_employee_role: String?
    private var str_spec_role: String?

    private val messageResponseLiveData: LiveData<HMCList?> = messageRepository.list

    /**
     * Always returns the same instance.
     */
    fun getMessageResponseLiveData() = messageResponseLiveData

    /** Asks the server; the answer is published into the LiveData above. */
    fun refresh() {
        // This is a positional call: the seven nullable strings must follow the parameter order of
        // messageWs, because a swap would compile and send the wrong value.
        messageRepository.messageWs(authToken, academic_years, school_codes, loginType,
            classDivID, str_garnedorId, str_employee_role)
    }

    init
    {
        // The !! fails construction when no preferences come back.
        sharedPreferences = application.applicationContext?.getSharedPreferences(
            "Sharda Mandir School App",
            Context.MODE_PRIVATE
        )!!

        // Each read falls back to the default when the key is absent, so a missing entry does not
        // throw here.
        authToken = sharedPreferences.getString(CommonConstant.TOKEN, "")
        academic_years = sharedPreferences.getString(CommonConstant.ACADEMIC_YEAR, "")
        school_codes = sharedPreferences.getString(CommonConstant.SCHOOL_CODE, "")
        loginType = sharedPreferences.getString("loginType", "")
        classDivID = sharedPreferences.getString(CommonConstant.CLASS_DIV_ID, "")


        // This second preferences file holds the employee id and roles; it is declared nullable,
        // and the !! on its first use below throws on null.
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
