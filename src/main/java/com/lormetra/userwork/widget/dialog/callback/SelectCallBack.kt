/*
 * Callback for region list picks: one pick that carries its children, and one that finishes the
 * selection.
 */
package com.lormetra.userwork.widget.dialog.callback

import com.lormetra.userwork.bean.response.AreaBean

interface SelectCallBack {

    fun select(selectBean: AreaBean, child: List<AreaBean>)

    fun selectShow(selectBean: AreaBean)
}
