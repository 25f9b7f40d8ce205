/*
 * Holds app-wide settings in static fields: endpoint roots and paths, preference key names, fixed
 * response texts, web links, navigation and home icon tables, and one Volley request queue.
 * Network builds request URLs from IP_ADDRESS and BASE_URL, sends SCHOOL_CODE, opens the
 * preferences file named APP_NAME to read the school id stored under PREF_SCHOOL_ID, and adds each
 * of its Volley requests to REQUEST_QUEUE. Fields without final, such as SCHOOL_CODE, SCHOOL_ID,
 * the web links and the Drawable slots, are shared mutable state that any code can reassign at
 * runtime, so the values written here are only starting values.
 */
package com.garnedor.intellinectsschool.intellitestschool;

import android.graphics.drawable.Drawable;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garnedor.intellinectsschool.intellitestschool.fcm.GarnedorApp;
import com.garnedor.intellinectsschool.ischool.retrofit.APIClient;

import java.util.ArrayList;

/**
 * Loading this class builds REQUEST_QUEUE from GarnedorApp.getAppContext(), so nothing may
 * touch Constants before that context is available.
 */
public class Constants {
    /**
     * Declared without an initializer, so it is null until something assigns it; unlike NAV_ITEMS
     * it is not final, so the whole array can be swapped.
     */
    public static String NAV_ITEMS_POST_LOGIN[];
    public static final String[] NAV_ITEMS = {"Home", "Login"};
    /**
     * A compile-time constant, so any branch tested on it is fixed when the class is compiled
     * rather than at runtime.
     */
    public static final boolean isGroupSchool = false;
    /**
     * Computed once at class load by passing the root through APIClient.root; it ends in
     * portal_dashboard with no trailing slash, so BASE_URL's leading slash supplies the separator
     * when Network joins the two.
     */
    public static final String IP_ADDRESS = APIClient.root("https://api-portal.example/") + "portal_dashboard";
    /**
     * A plain literal, not passed through APIClient.root as IP_ADDRESS is, so it always keeps
     * exactly this value.
     */
    public static final String IP_ADDRESS_NEW = "https://api-portal.example/api";
    public static final String BASE_URL = "/WS/index_main.php";
    public static final String BASE_URL_NEW = "/v1.5/login.php";
    static final String PUSH_APP_NO = "YOUR_PUSH_APP_NO";
    static final String LOG_API = "https://api-portal.example/portal_dashboard/WS/log_api.php";
    /**
     * Also the name of the SharedPreferences file that Network opens in private mode, so changing
     * it makes Network read a different file, where keys such as PREF_SCHOOL_ID stored under the
     * old name are not found.
     */
    public static final String APP_NAME = "Sharda Mandir School App";

    /**
     * Each Drawable slot from here on starts as null and must be assigned before it is drawn, or
     * readers get null.
     */
    public static Drawable EVENTS_CLOCK;
    public static Drawable NDA_IMAGE;
    public static Drawable MOBILE_ICON;
    public static Drawable USER_ICON;
    public static Drawable PASSWORD_ICON;
    public static Drawable COG_ICON;
    public static Drawable ATTACHMENT_ICON;
    public static Drawable DOWNLOAD_ICON;
    public static Drawable DESCRIPTION_ICON;
    public static Drawable CALENDER_ICON;
    public static Drawable SUBJECT_ICON;
    public static Drawable BACK_ARROW;
    public static Drawable VENUE_ICON;
    public static Drawable PHONE_ICON;

    /**
     * Package-private and shared: every Volley request in Network is added to this one queue.
     */
    final static RequestQueue REQUEST_QUEUE = Volley.newRequestQueue(GarnedorApp.getAppContext());
    public static int ATTENDANCE_CHECK;
    public static final String PARENT = "parent";
    public static final String EMPLOYEE = "employee";
    /**
     * Two entries, the same count as NAV_ITEMS and NAV_ICONS_WHITE; the white table lists the same
     * drawables in the same order, each with a _white suffix.
     */
    public static final int[] NAV_ICONS = new int[]{
            R.drawable.ic_nav_home,
            R.drawable.ic_nav_login};
    /**
     * Seventeen entries, with ic_nav_tt at both index 5 and index 6. NAV_ICONS_POST_LOGIN_WHITE
     * mirrors this order entry for entry, so adding or moving an entry in one table without the
     * other breaks that one-to-one match.
     */
    public static final int[] NAV_ICONS_POST_LOGIN = new int[]{
            R.drawable.ic_nav_home,
            R.drawable.ic_nav_msg,
            R.drawable.ic_nav_hw,
            R.drawable.ic_nav_sp,
            R.drawable.ic_nav_circulars,
            R.drawable.ic_nav_tt,
            R.drawable.ic_nav_tt,
            R.drawable.ic_nav_att,
            R.drawable.ic_nav_eval,
            R.drawable.ic_nav_learning,
            R.drawable.ic_nav_library,
            R.drawable.ic_nav_bt,
            R.drawable.ic_nav_quiz,
            R.drawable.ic_nav_faq,
            R.drawable.ic_nav_feedback,
            R.drawable.ic_nav_help_ticket,
            R.drawable.ic_nav_fee_payment
    };
    public static Drawable RIGHT_ARROW;
    public static final int[] NAV_ICONS_WHITE = new int[]{
            R.drawable.ic_nav_home_white,
            R.drawable.ic_nav_login_white};
    public static final int[] NAV_ICONS_POST_LOGIN_WHITE = new int[]{
            R.drawable.ic_nav_home_white,
            R.drawable.ic_nav_msg_white,
            R.drawable.ic_nav_hw_white,
            R.drawable.ic_nav_sp_white,
            R.drawable.ic_nav_circulars_white,
            R.drawable.ic_nav_tt_white,
            R.drawable.ic_nav_tt_white,
            R.drawable.ic_nav_att_white,
            R.drawable.ic_nav_eval_white,
            R.drawable.ic_nav_learning_white,
            R.drawable.ic_nav_library_white,
            R.drawable.ic_nav_bt_white,
            R.drawable.ic_nav_quiz_white,
            R.drawable.ic_nav_faq_white,
            R.drawable.ic_nav_feedback_white,
            R.drawable.ic_nav_help_ticket_white,
            R.drawable.ic_nav_fee_payment_white
    };
    public static Drawable LOGOUT_BUTTON;
    /**
     * Ten home-screen drawables; package-private, so only code in this package can read the table.
     */
    static final int[] HOME_ICONS = new int[]{
            R.drawable.ic_news,
            R.drawable.ic_events,
            R.drawable.ic_login,
            R.drawable.ic_discover,
            R.drawable.ic_facilities,
            R.drawable.ic_youtube,
            R.drawable.ic_message,
            R.drawable.ic_contact_us,
            R.drawable.ic_about_us,
            R.drawable.ic_website
    };
    /**
     * final fixes only the list references; each list starts empty and its contents can still be
     * added to or cleared at runtime.
     */
    public static final ArrayList<Drawable> DRAWABLE_ICONS_HOME = new ArrayList<>();
    public static final ArrayList<Drawable> NAV_ICONS_ARRAY = new ArrayList<>();
    public static final ArrayList<Drawable> NAV_ICONS_POST_LOGIN_ARRAY = new ArrayList<>();
    public static final String SCHOOL_CODE_A = "";
    public static final String SCHOOL_CODE_B = "";
    public static final String SCHOOL_CODE_C = "";
    /**
     * Not final: Network.registration reads it when the request body is built and sends it as
     * schoolcode, so a reassignment changes what later registrations send.
     */
    public static String SCHOOL_CODE = "SHARDA";
    /**
     * Mutable starting value; Network's methods take the school id from preferences or from a
     * parameter, not from this field.
     */
    public static  int SCHOOL_ID = 91;
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TERMS_ACCEPTED = "terms_accepted";
    public static final String STATIC_PAGE_HEADER = "static_page_header";
    public static final String STATIC_QUIZ_HEADER = "static_quiz_header";
    public static final String STATIC_TEXT_DISPLAY = "static_text_to_display";
    public static final String NATIVE_WEB_VIEW_IMAGE_ICON = "native_web_view_image_icon";
    public static final String STATUS_TIMER = "status_timer";
    public static final String HEALTHCARE_URL = "https://care.schoolplatform.example/HealthcareParent/login";
    public static final String ROLL_OF_HONOUR = "https://schoolplatform.example/";
    /**
     * Null constants, unlike the other URLs here, so code that opens either one must check for
     * null first.
     */
    public static final String STUDENT_CABINET = null;
    public static final String TEACHERS_URL = null;
    static String mStringDate = "2014-01-01";
    public static String CURRENT_DATE = "1";
    public static String TERM_END_DATE = "0";
    public static boolean FIRST_RUN = true;
    public static String SCHOOL_LIFE_URL;
    public static int NEW_SECURE_LOGIN_REQUEST_LIMITER = 5;
    public static String LAST_FCM_UPDATE_DATE = "22-01-2017";
    public static String SWIPE_NEWS = "swipe_news";
    public static String TERM_START_DATE_KEY = "TERM_START_DATE_KEY";
    public static String TERM_END_DATE_KEY = "TERM_END_DATE_KEY";

    public static final String USER_ALREADY_REGISTER = "UserIsAlreadyRegister";
    public static final String USER_MAX_DEVICE_REGISTERED = "UserMaxDeviceRegistered";
    public static final String USER_MOBILE_NOT_REGISTERED = "Mobile number is not register please contact school admin";
    public static final String USER_MOBILE_REGISTERED = "UserIsAlreadyRegisterOrDeviceRegisteredWithAnotherNumber";
    public static final String USER_MOBILE_REGISTERED_WITH_ANOTHER = "DeviceRegisteredWithAnotherNumber";

    public static final String KEY_OF_USER_ID = "key_of_uid";
    public static final String KEY_OF_USERNAME = "key_of_username";
    public static final String KEY_OF_PASSWORD = "key_of_password";
    public static final String KEY_OF_USER_DISPLAY_NAME = "key_of_user_display_name";
    public static final String KEY_OF_CHECKOUT = "Checkout";
    public static final String KEY_OF_MOBILE_NUMBER = "key_of_mobile_number";
    public static final String KEY_OF_PAYMENT_PARAMS = "paymentParams";
    public static final String KEY_OF_PENDING_PAYMENT_STUDENT_NAME = "Payment_Pending_Student_Name";
    public static final String KEY_IS_STUDENT = "key_of_student";
    public static final String KEY_IS_GUARDIAN = "key_of_guardian";
    public static final String KEY_PAYMENT_PENDING_GARNEDOR_ID = "Payment_Pending_Intelli_id";
    public static final String KEY_OF_FCM_TOKEN = "fcm_token";
    /**
     * Network.getCurrentYearId reads the school id under this key and falls back to "10" when the
     * key is absent; getNews reads a different key taken from CommonConstant.
     */
    public static final String PREF_SCHOOL_ID = "key_of_school_id";
    public static final String ROLE = "key_of_role";

    /**
     * None of the links from here to the end is final, so each can be replaced at runtime;
     * DIRECTORS_MESSAGE_URL starts as null and needs a null check before use.
     */
    public static String FAQ_URL = "https://help.api-portal.example/public/";
    public static String TERMS_URL = "https://customer-school.example/terms-of-usage-privacy-policy/";
    public static String FACILITIES_URL = "https://customer-school.example/facilities/";
    public static String PRINCIPALS_MESSAGE_URL = "https://customer-school.example/about-us/chairpersons-message/";
    public static String CONTACT_US = "https://customer-school.example/contact-us/";
    public static String ABOUT_US = "https://customer-school.example/about-us/";
    public static String SCHOOL_WEBSITE = "https://customer-school.example/";
    public static String SCHOOL_DOMAIN = "https://customer-school.example/";
    public static String MORE_NEWS_URL = "https://customer-school.example/news/";
    public static String DIRECTORS_MESSAGE_URL = null;
    public static String FACEBOOK_URL = "https://facebook.com/";
    public static String PLAY_STORE_LINK = "https://links.example/school-app";

}
