/*
 * Mutable bean for one facility record, filled through its setters. Getters exist only for id,
 * active and link, so name, details and class_details can be written but not read back through
 * this class. The active flag stays text exactly as set.
 */
package com.garnedor.intellinectsschool.intellitestschool.utils;

/** One row of FacilityDataSource's facility table. */
public class FacilityDetails {
    private int id;
    private String name;
    private String active;
    private String link;
    private String details;
    private String class_details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setClass_details(String class_details) {
        this.class_details = class_details;
    }
}
