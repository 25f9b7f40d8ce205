package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

/**
 * Reply read only by the compose screen, which is not in the tree yet, so it declares no members;
 * they come with that screen.
 */
class NonTeachersMain
