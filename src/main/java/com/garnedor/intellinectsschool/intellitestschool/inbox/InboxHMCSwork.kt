/*
 * Carries one inbox item as a mutable record. Every property has a default, so an instance can be
 * built with no arguments and its fields set one at a time afterwards.
 */
package com.garnedor.intellinectsschool.intellitestschool.inbox

import java.util.ArrayList

public class InboxHMCSwork( var id: Int=0, var standard: String?=null,
                           var division: String?=null, var subject: String?=null, var content: String?=null,
                           var image: ArrayList<String>?=null, var date: String?=null, var title: String?=null,
                           var teacherName: String?=null
                           , var message_type: String?=null,
                           var receiver_group_type: String?=null, var back_color: Int?=null)
