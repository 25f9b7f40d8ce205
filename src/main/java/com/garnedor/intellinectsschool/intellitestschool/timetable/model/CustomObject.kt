package com.garnedor.intellinectsschool.intellitestschool.timetable.model

/**
 * One page of the timetable pager: the day's name and the day lists read so far, of which the one
 * named by dayname holds this day's periods.
 */
class CustomObject(
    val dayname: String,
    val monday: List<Time_Table_ArrayModel.Monday>?,
    val tuesday: List<Time_Table_ArrayModel.Tuesday>?,
    val wednesday: List<Time_Table_ArrayModel.Wednesday>?,
    val thursday: List<Time_Table_ArrayModel.Thursday>?,
    val friday: List<Time_Table_ArrayModel.Friday>?,
    val saturday: List<Time_Table_ArrayModel.Saturday>?
)
