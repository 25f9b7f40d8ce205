package com.garnedor.intellinectsschool.intellitestschool.timetable.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The employee's class divisions. A Java class because one caller reads sucess as a property and
 * another calls getSucess(). The flag is the text "true" under the key "sucess" (sic).
 */
public class Teacher_Classlist_Model {

    @SerializedName("sucess")
    @Expose
    private String sucess;
    @SerializedName("teachersSubjects")
    @Expose
    private ArrayList<TeachersSubject_Model> teachersSubjects;

    public String getSucess() {
        return sucess;
    }

    public ArrayList<TeachersSubject_Model> getTeachersSubjects() {
        return teachersSubjects;
    }
}
