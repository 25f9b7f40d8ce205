/*
 * Data-access contract for stored StudentDetails records: insert or delete one, clear them all, or
 * load every record.
 */
package com.garnedor.intellinectsschool.intellitestschool.home.profile.model;

import com.garnedor.intellinectsschool.intellitestschool.teacher.student_info.TeacherStudentProfile;

import java.util.List;

public interface Student_details_Dao {

    void insert(TeacherStudentProfile.StudentDetails studentdetails);

    void delete(TeacherStudentProfile.StudentDetails studentdetails);

    void deletestudentdetails();

    List<TeacherStudentProfile.StudentDetails> getAll();


}
