/*
 * Gson target for the journal and class-division replies. The outer class holds a success flag and
 * four lists, and each nested static class is the shape of one list's items: categories with
 * numeric ids, per-category journal counts, journal entries and students. Fields are private with
 * getters only, so Gson fills them by reflection. A key absent from the JSON leaves an object
 * field null, a boolean false and an int 0. StudentJournalDetails adds a device-side back_color
 * that only setBack_color changes.
 */
package com.garnedor.intellinectsschool.intellitestschool.journal_entry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply type shared by the journal and student-by-class-division endpoints: each endpoint
 * fills only its own list, the others stay null. A Java class because Journal_indetail calls
 * setBack_color on a journal entry by name.
 */
public class StudentByClassDiv_Model {

    /**
     * This defaults to false when the reply has no success key, so a missing flag reads as
     * failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("categoryDetails")
    @Expose
    private ArrayList<CategoryDetails> categoryDetails;
    @SerializedName("journalCount")
    @Expose
    private List<JournalCount> journalCount;
    @SerializedName("studentJournalDetails")
    @Expose
    private List<StudentJournalDetails> studentJournalDetails;
    @SerializedName("studentDetails")
    @Expose
    private List<StudentDetails> studentDetails;

    public boolean getSuccess() {
        return success;
    }

    public ArrayList<CategoryDetails> getCategoryDetails() {
        return categoryDetails;
    }

    public List<JournalCount> getJournalCount() {
        return journalCount;
    }

    public List<StudentJournalDetails> getStudentJournalDetails() {
        return studentJournalDetails;
    }

    public List<StudentDetails> getStudentDetails() {
        return studentDetails;
    }

    public static class CategoryDetails {

        /**
         * This is an int, so a missing id reads as 0.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("category")
        @Expose
        private String category;

        public int getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }
    }

    public static class JournalCount {

        /**
         * This is kept as a String, unlike CategoryDetails.id, and Journal_List_Adapter passes it
         * on in that form as the catId extra.
         */
        @SerializedName("catId")
        @Expose
        private String catId;
        @SerializedName("category")
        @Expose
        private String category;
        /**
         * A missing count reads as 0, which the list adapter shows as "0".
         */
        @SerializedName("count")
        @Expose
        private int count;

        public String getCatId() {
            return catId;
        }

        public String getCategory() {
            return category;
        }

        public int getCount() {
            return count;
        }
    }

    public static class StudentJournalDetails {

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("dateVal")
        @Expose
        private String dateVal;
        @SerializedName("teacherName")
        @Expose
        private String teacherName;
        /**
         * Null or empty means the entry has no attachment, and Journal_Detail_Adapter then hides
         * the link.
         */
        @SerializedName("attachment")
        @Expose
        private String attachment;

        /**
         * Colour assigned on the device for the row; transient, so Gson neither reads nor writes it.
         */
        private transient int back_color;

        public String getMessage() {
            return message;
        }

        public String getDateVal() {
            return dateVal;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getAttachment() {
            return attachment;
        }

        /**
         * This is zero until setBack_color runs. As a colour int, 0 is fully transparent, so a row
         * without an assigned colour shows whatever lies behind it.
         */
        public int getBack_color() {
            return back_color;
        }

        public void setBack_color(int back_color) {
            this.back_color = back_color;
        }
    }

    public static class StudentDetails {

        @SerializedName("garnedorId")
        @Expose
        private String garnedorId;
        @SerializedName("studentName")
        @Expose
        private String studentName;
        /**
         * This is an int, so a missing roll number reads as 0.
         */
        @SerializedName("rollNo")
        @Expose
        private int rollNo;
        @SerializedName("className")
        @Expose
        private String className;
        @SerializedName("divisionName")
        @Expose
        private String divisionName;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;

        public String getGarnedorId() {
            return garnedorId;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getRollNo() {
            return rollNo;
        }

        public String getClassName() {
            return className;
        }

        public String getDivisionName() {
            return divisionName;
        }

        public String getProfilePic() {
            return profilePic;
        }
    }
}
