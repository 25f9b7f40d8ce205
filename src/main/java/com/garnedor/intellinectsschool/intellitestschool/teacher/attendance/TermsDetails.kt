package com.garnedor.intellinectsschool.intellitestschool.teacher.attendance

import java.io.Serializable

/**
 * The chosen term, passed between the attendance screens as a Serializable extra. No screen in the
 * tree reads a field of it yet, so it declares none.
 */
class TermsDetails : Serializable
