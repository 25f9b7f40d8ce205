package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.dialogs

import android.content.Context
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.Fragment_Compose
import com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model.TeachersList

/** Teaching staff, several at a time, reported under "SMSTeachingStaff" as their ids. */
class SMS_TeachingStaffAdapter_Re(context: Context?, list: ArrayList<TeachersList>, fragmentCompose: Fragment_Compose, communication_type: String) :
    CheckListAdapter<TeachersList>(context, list, fragmentCompose, "SMSTeachingStaff", false, { it.fullName }, { it.intellinectId })
