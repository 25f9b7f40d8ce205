package com.garnedor.intellinectsschool.intellitestschool.teacher.teacher_info.usageAdapter;

/**
 * One month of a teacher's usage from the portal: messages, homework, notes (journal entries) and
 * SMS, as the texts the server sent.
 */
public class TeacherUsageContract {
    private final String month;
    private final String msg;
    private final String homework;
    private final String notes;
    private final String sms;

    public TeacherUsageContract(String month, String msg, String homework, String notes, String sms) {
        this.month = month;
        this.msg = msg;
        this.homework = homework;
        this.notes = notes;
        this.sms = sms;
    }

    public String getMonth() {
        return month;
    }

    public String getMsg() {
        return msg;
    }

    public String getHomework() {
        return homework;
    }

    public String getNotes() {
        return notes;
    }

    public String getSms() {
        return sms;
    }
}
