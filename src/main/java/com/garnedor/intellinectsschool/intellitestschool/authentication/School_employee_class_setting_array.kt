package com.garnedor.intellinectsschool.intellitestschool.authentication

/**
 * Nothing reads an element's fields: the list is only written back to JSON and stored, so no
 * members are declared yet (each element is stored as {}).
 */
class School_employee_class_setting_array
