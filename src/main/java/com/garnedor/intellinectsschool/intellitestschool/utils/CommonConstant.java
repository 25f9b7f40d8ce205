/*
 * Holds string keys shared by other code, plus a few fixed web addresses. Other code looks entries
 * up by these string values, so changing a value changes which entry is read or written, while
 * renaming a constant does not. Every field is public and static, and only
 * IP_ADDRESS_INTELLISCHOOLS is final, so any code can reassign the rest at runtime.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils;

public class CommonConstant {
    public static String LOGIN_RESPONSE = "login_response";
    public static String FATHER_USERNAME = "fatherUsername";
    public static String MOTHER_USERNAME = "motherUsername";
    public static String FATHER_PASSWORD = "fatherPassword";
    public static String MOTHER_PASSWORD = "motherPassword";
    public static String HMC_TYPE = "hmc_type";
    public static String HALF_LOGO = "halfLogo";
    public static String CITY_NAME = "cityName";
    public static String PINCODE = "pincode";
    public static String SCHOOL_CODE = "school_code";
    public static String STUDENT_GARNEDOR_ID = "student_garnedor_id";
    public static String LOGIN_TYPE = "login_type";
    public static String DOUBLEROLE= "doublerole";
    public static String RESPONE_SCHOOL_CODE = "response_school_code";
    public static String PARENT_ROLE = "role_of_parent";
    public static String SCHOOL_NAME = "school_name";
    /**
     * The value is "school_" as written, so any lookup through this constant uses exactly that
     * key.
     */
    public static String SCHOOL_BOARD = "school_";
    public static String SCHOOL_ADDRESS = "school_address";
    public static String CIRCULAR = "circular";
    public static String SMS = "sms";
    public static String HOMEWORK = "homework";
    /**
     * A full address rather than a key, opened as is by whoever uses it.
     */
    public static String TERMS_URL = "https://schoolportal.example/terms";
    public static String ACADEMIC_YEAR = "academic_years";
    public static String STUDENT_CLASS_ID = "student_classId";
    public static String RESPONSE_SCHOOL_ID = "response_school_id";
    public static String CLASS_GROUP_NAME = "class_group_name";
    public static String CLASS_GROUP_ID = "class_group_id";
    public static String CLASS_DIV_NAME = "classdivName";
    public static String CLASS_DIV_ID = "classdivId";
    public static String CLASS_NAME = "schoolClass";
    public static String ROLE = "parent_roles";
    public static String EMPLOYEE = "employee";
    public static String MESSAGE = "message";
    public static String TOKEN = "token";
    public static String INTELLIADMISSION_LINK = "admission_link";
    public static String INTELLIPAY_LINK = "intellipay_link";
    public static String PUBLISHING_LINK = "publishing_link";
    public static String LMS_LINK = "lms_link";
    public static String SPORT_LINK = "sport_link";
    public static String PARENT = "parent";
    /**
     * Base address for API calls. It ends in '/', so an endpoint path can be appended with no
     * extra separator.
     */
    public static final String IP_ADDRESS_INTELLISCHOOLS = "https://schoolportal.example/schoolAdminApi/public/api/";
    public static String ISIRIS_DIVNAME = "isiris_div_name";
    public static String TERM_LIST = "termList";
    /**
     * A full page address like TERMS_URL, not a lookup key.
     */
    public static String DISCOVER_URL = "http://designstudio.example/lmsproviderparent";
}
