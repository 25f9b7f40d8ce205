package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.List;

/**
 * One employee's profile. A Java class because ProfileFragment calls the getters by name from
 * Kotlin; Serializable because the profile screen hands the list to ProfileFragment in a Bundle.
 */
public class EmpDetails implements Serializable {

    /**
     * Java serialization writes only these fields. monthDetails is left out because MonthDetails
     * is Parcelable, not Serializable, and ProfileFragment does not read it; it cannot be transient
     * instead, since Gson skips transient fields.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("employeeName", String.class),
            new ObjectStreamField("experience", String.class),
            new ObjectStreamField("email_id", String.class),
            new ObjectStreamField("dateOfBirth", String.class),
            new ObjectStreamField("mob_no", String.class),
            new ObjectStreamField("address", String.class),
            new ObjectStreamField("profileImage", String.class),
    };

    @SerializedName("employeeName")
    @Expose
    private String employeeName;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("email_id")
    @Expose
    private String email_id;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("mob_no")
    @Expose
    private String mob_no;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("monthDetails")
    @Expose
    private List<MonthDetails> monthDetails;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getExperience() {
        return experience;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getMob_no() {
        return mob_no;
    }

    public String getAddress() {
        return address;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public List<MonthDetails> getMonthDetails() {
        return monthDetails;
    }
}
