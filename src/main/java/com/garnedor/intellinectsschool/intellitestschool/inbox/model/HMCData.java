package com.garnedor.intellinectsschool.intellitestschool.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One homework, message or circular. A Java class because the inbox fragments read it both as
 * Kotlin properties (fname) and through getters (getFname()).
 */
public class HMCData {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("classAlias")
    @Expose
    private String classAlias;
    @SerializedName("classDivisionId")
    @Expose
    private String classDivisionId;
    @SerializedName("subjectName")
    @Expose
    private String subjectName;
    @SerializedName("msgContent")
    @Expose
    private String msgContent;
    /**
     * Null when the key is absent; the fragments check for that.
     */
    @SerializedName("attachments")
    @Expose
    private List<Attachments> attachments;
    /**
     * Must start with a yyyy-MM-dd date.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;

    public int getId() {
        return id;
    }

    public String getClassAlias() {
        return classAlias;
    }

    public String getClassDivisionId() {
        return classDivisionId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public List<Attachments> getAttachments() {
        return attachments;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getTitle() {
        return title;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }
}
