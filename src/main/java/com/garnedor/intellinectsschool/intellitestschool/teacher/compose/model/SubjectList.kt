package com.garnedor.intellinectsschool.intellitestschool.teacher.compose.model

/**
 * List element read only by the compose screen's adapters, which are not in the tree yet, so it
 * declares no members; they come with those adapters.
 */
class SubjectList
