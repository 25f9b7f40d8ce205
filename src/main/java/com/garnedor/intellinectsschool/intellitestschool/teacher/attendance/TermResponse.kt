package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

/**
 * Reply of the class-group term listing. Nothing in the tree reads it yet, so it declares no
 * members; they come with the screen that reads it.
 */
class TermResponse
