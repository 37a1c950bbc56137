/*
 * An immutable rating summary with three integer counts, a percent and score as strings, and tags.
 */
package com.lormetra.userwork.bean.response

data class AppraiseBean(
    val cp: Int,
    val hp: Int,
    val hp_percent: String,
    val score_num: String,
    val tag: List<Tag>,
    val zp: Int
)
