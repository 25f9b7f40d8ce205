package com.garnedor.intellinectsschool.intellitestschool.digital_summary;

/**
 * A class group's or class's row of the digital summary: its name and its five counts as text.
 * The flag, true for every row, selects nothing.
 */
public class Item implements ListItem {
    private final String name;
    private final String homework;
    private final String message;
    private final String circular;
    private final String sms;
    private final String students;

    public Item(String name, boolean flag, String homework, String message, String circular, String sms,
                String students) {
        this.name = name;
        this.homework = homework;
        this.message = message;
        this.circular = circular;
        this.sms = sms;
        this.students = students;
    }

    public String getName() {
        return name;
    }

    public String getHomework() {
        return homework;
    }

    public String getMessage() {
        return message;
    }

    public String getCircular() {
        return circular;
    }

    public String getSms() {
        return sms;
    }

    public String getStudents() {
        return students;
    }

    @Override
    public int getItemType() {
        return TYPE_ITEM;
    }
}
