package com.garnedor.intellinectsschool.intellitestschool.teacher;

import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;

/**
 * Preference keys of the employee ("teacher") screens. ACADEMIC_YEAR is the same key as
 * CommonConstant.ACADEMIC_YEAR, so the year written by the dashboard reaches the readers of the
 * main preferences file too.
 */
public class Constants {
    public static final String ACADEMIC_YEAR = "academic_years";
    public static final String EMPLPYEE_ROLE = "employee_role";
    public static final String EMPLPYEE_GARNEDOR_ID = "employee_garnedor_id";
    public static final String SPEC_ROLE = "spec_role";
    public static final String TEACHER_GARNEDOR_ID = "teacher_garnedor_id";
    /** Folder of the portal's legacy PHP web services. */
    public static final String URL = APIClient.root("https://api-portal.example/") + "portal_dashboard/WS/";
}
