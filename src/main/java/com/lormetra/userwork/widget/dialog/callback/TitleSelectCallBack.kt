/*
 * Callback for a tapped path chip, giving its index, the path list and a second list.
 */
package com.lormetra.userwork.widget.dialog.callback

import com.lormetra.userwork.bean.response.AreaBean

interface TitleSelectCallBack {

    fun titleSelect(index: Int, titleData: List<AreaBean>, subList: List<AreaBean>)
}
