/*
 * Callback that receives the chosen service text and a service id string.
 */
package com.lormetra.userwork.widget.dialog.callback

interface ServiceCallBack {

    fun selectService(select: String, serviceId: String)
}
