package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.NonTeachersList

/** Non-teaching staff, several at a time, reported under "SMSNonTeachingStaff" as their ids. */
class SMS_NonTeachingStaffAdapter_Re(context: Context?, list: ArrayList<NonTeachersList>, fragmentCompose: Fragment_Compose, communication_type: String) :
    CheckListAdapter<NonTeachersList>(context, list, fragmentCompose, "SMSNonTeachingStaff", false, { it.fullName }, { it.intellinectId })
