// Plain stand-in for the push service (its SDK and server can't be had here): the push id is only logged.
package com.lormetra.userwork.jpush

import com.blankj.utilcode.util.LogUtils

/**
 * 推送：把登录返回的推送标识交给推送服务。
 */
class JpushUtils {

    fun sendMessage(id: String) {
        LogUtils.d("push alias: $id")
    }
}
