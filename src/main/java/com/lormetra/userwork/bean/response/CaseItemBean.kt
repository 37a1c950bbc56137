/*
 * Holds one case entry with its images; show and select are mutable flags defaulting to false.
 */
package com.lormetra.userwork.bean.response

data class CaseItemBean(
    val frozen_status: Int,
    val id: Int,
    val images: List<Image>,
    var show: Boolean = false,
    var select: Boolean = false,
    val title: String
)
