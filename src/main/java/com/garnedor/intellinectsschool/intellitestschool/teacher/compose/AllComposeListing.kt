/*
 * Fetches three lists from a remote API with Retrofit and writes each result straight into fields
 * of the given Fragment_Compose, where it feeds an autocomplete adapter or one of two selection
 * dialogs. Each companion function first checks network availability and does nothing when
 * offline. Otherwise it enqueues an asynchronous call, and on a 200 response it replaces the
 * fragment's list and builds the matching UI object. Only the communication-type call shows and
 * hides the fragment's progress bar, and failures are only printed. Both dialog builders read
 * fragmentCompose.communication_type with !!, so that field must be set before those responses
 * arrive.
 */
package com.garnedor.intellinectsschool.intellitestschool.teacher.compose

import android.content.Context
import android.view.View
import com.garnedor.intellinectsschool.intellitestschool.Network
import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.adapter.DepartmentArrayAdapter
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.ClassDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs.DivisionDialog
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.AllClass
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.Classes
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.CommunicationData
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.CommunicationType
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.DivisionByClassList
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.DivisionList
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllComposeListing {

    /**
     * Members live in the companion object, so callers invoke them on the class name without
     * creating an instance.
     */
    companion object {

        fun getCommunicationTypeData(token: String, schoolCode: String, academicYear: String, str_employee_role: String, str_garnedorId: String,context: Context, fragmentCompose: Fragment_Compose){

        // When offline, the progress bar is not touched, no request is made and the caller gets no
        // signal.
        if (Network.isInternetAvailable(context)) {

        // The bar is shown before the call is enqueued and hidden first thing in both callbacks,
        // so it is cleared whatever the outcome.
        fragmentCompose.progressBar!!.visibility = View.VISIBLE
        val apiService2 = APIClient.apiService2
        // If apiService2 is null, the safe call leaves call null and the !! on the next line
        // throws a NullPointerException.
        val call = apiService2?.getCommunicationTypeListing(token, schoolCode, academicYear, str_employee_role, str_garnedorId)
        call!!.enqueue(object : Callback<CommunicationType?> {
        override fun onResponse(call: Call<CommunicationType?>, response: Response<CommunicationType?>) {
        fragmentCompose.progressBar!!.visibility = View.GONE
        // Any other status, such as 404 or 500, leaves the existing list and adapter as they were.
        if (response.code() == 200) {
        val ct = response.body()
        // Accepts a success value equal to either the text "true" or the Boolean true; anything
        // else leaves the dropdown unchanged.
        if (ct != null && (ct.success.equals("true") || ct.success!!.equals(true))) {
        // The cast needs the parsed list to be an ArrayList at runtime, or it throws
        // ClassCastException.
        fragmentCompose.communicationDataList = ct.communicationData as ArrayList<CommunicationData>;
          // A threshold of 1 lets suggestions appear after a single typed character.
          fragmentCompose.autoCompleteText_msgType!!.threshold = 1
        // The adapter is built on the list just assigned, so the fragment field and the adapter
        // share one list object.
        fragmentCompose.departmentArrayAdapter = DepartmentArrayAdapter(context, R.layout.spinner_item_rbn, fragmentCompose.communicationDataList)
        fragmentCompose.autoCompleteText_msgType!!.setAdapter(fragmentCompose.departmentArrayAdapter)
        }
        }
        }
        override fun onFailure(call: Call<CommunicationType?>, t: Throwable) {
        fragmentCompose.progressBar!!.visibility = View.GONE
        t.printStackTrace()
        }
        })

        }
        }

        fun getallclass(token: String, schoolCode: String,  academicYear: String, str_employee_role: String, str_garnedorId: String,context: Context, fragmentCompose: Fragment_Compose){
            if (Network.isInternetAvailable(context)) {
                val apiService2 = APIClient.apiService2
                val call = apiService2?.getallClass(token, schoolCode,academicYear, str_employee_role, str_garnedorId)
                call!!.enqueue(object : Callback<AllClass?> {
                    override fun onResponse(call: Call<AllClass?>, response: Response<AllClass?>) {
                        if (response.code() == 200) {
                            val ac = response.body()
                            // The list is replaced before the body null check, so a 200 with no
                            // body empties it but keeps the old classdialog, which still holds the
                            // previous list.
                            fragmentCompose.classesList = ArrayList<Classes>()
                            if (ac != null) {
                                // Flattens the nested groups in order: groups holding 3 and 2
                                // classes give 5 entries, the first group's 3 coming first.
                                for (j in ac.data.indices) {
                                    for (k in ac.data[j].classes.indices) {
                                        // Each entry gets a fresh Classes object with six fields
                                        // copied from the response item.
                                        val c = Classes()
                                        c.classId = ac.data[j].classes[k].classId
                                        c.className = ac.data[j].classes[k].className
                                        c.classDivisionId = ac.data[j].classes[k].classDivisionId
                                        c.classAliase = ac.data[j].classes[k].classAliase
                                        c.classGroupName = ac.data[j].classes[k].classGroupName
                                        c.classGroupId = ac.data[j].classes[k].classGroupId
                                        fragmentCompose.classesList.add(c)
                                    }
                                }
                                // The dialog is only constructed here, after the list is complete;
                                // showing it is left to the fragment.
                                fragmentCompose.classdialog =  ClassDialog(fragmentCompose, fragmentCompose.classesList, fragmentCompose.communication_type!!)
                            }
                        }
                    }
                    override fun onFailure(call: Call<AllClass?>, t: Throwable) {
                        t.printStackTrace()
                    }
                })

            }
        }

        fun getdivisionbyclass(
            token: String,
            schoolCode: String,
            academicYear: String,
            classIds: String,
            str_employee_role: String,
            str_garnedorId: String,
            context: Context,
            fragmentCompose: Fragment_Compose
        ) {
            // As in the other fetches, nothing happens when offline.
            if (Network.isInternetAvailable(context)) {
                val apiService2 = APIClient.apiService2
                // Arguments go in the order classIds, then academicYear, which differs from this
                // function's own parameter order; keep the two in step when changing either.
                val call = apiService2?.getdivisionbyclass(
                    token,
                    schoolCode,
                    classIds,
                    academicYear,
                    str_employee_role,
                    str_garnedorId
                )
                call!!.enqueue(object : Callback<DivisionByClassList> {
                    override fun onResponse(
                        call: Call<DivisionByClassList>,
                        response: Response<DivisionByClassList>
                    ) {
                        if (response.code() == 200) {
                            val data = response.body()
                            // Same pattern as for classes: the list is cleared even if the body
                            // turns out null, and the old divisiondialog then stays in place.
                            fragmentCompose.divList = ArrayList<DivisionList>()
                            if (data != null) {
                                // Example: two response groups with 2 and 4 divisions yield 6
                                // DivisionList entries in response order.
                                for (j in data.data.indices) {
                                    for (k in data.data[j].divison.indices) {
                                        val c = DivisionList()
                                        c.classId = data.data[j].divison[k].classId
                                        c.className = data.data[j].divison[k].className
                                        c.classGroupId = data.data[j].divison[k].classGroupId
                                        c.classGroupName = data.data[j].divison[k].classGroupName
                                        c.classDivisionId = data.data[j].divison[k].classDivisionId
                                        c.classAliase = data.data[j].divison[k].classAliase
                                        fragmentCompose.divList.add(c)
                                    }
                                }
                                // Constructed only, not shown, and only after every division has
                                // been added.
                                fragmentCompose.divisiondialog = DivisionDialog(fragmentCompose,fragmentCompose.divList,  fragmentCompose.communication_type!!)

                            }
                        }
                    }

                    // On failure, divList and divisiondialog keep whatever values they held before
                    // this call.
                    override fun onFailure(call: Call<DivisionByClassList>, t: Throwable) {
                        t.printStackTrace()
                    }
                })

            }
        }



    }
}
