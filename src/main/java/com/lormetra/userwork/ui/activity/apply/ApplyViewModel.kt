/*
 * Holds the LiveData results for annual-fee payment, payment-method lookup and consultation
 * purchase. Each public method passes its arguments and the matching LiveData field to
 * ApplyReponsitory. buyAdvices first builds a string map of request options.
 */
package com.lormetra.userwork.ui.activity.apply

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.PayBean
import com.lormetra.userwork.bean.response.PayTypeBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils

class ApplyViewModel(application: Application) : BaseViewModel<ApplyReponsitory>(application) {
    val mPayData = MutableLiveData<BaseResponse<PayBean>>()
    val mPayTypeData = MutableLiveData<BaseResponse<PayTypeBean>>()
    val mAdvicePayData = MutableLiveData<BaseResponse<PayBean>>()

    /**
     * 缴纳年费
     */
    fun payAnnualFee(type: Int, pay_type: Int) {
        mRepository.payAnnualFee(type, pay_type, mPayData)
    }

    /**
     * 获取支付方式
     */
    fun getPayType() {
        mRepository.getPayType(mPayTypeData)
    }

    /**
     * 购买咨询
     */
    fun buyAdvices(id: String, type: Int, pay_type: Int, example_id: String?) {
        val options = ArrayMap<String, String>()
        options["id"] = id
        options["type"] = type.toString()
        // example_id is added only when it is non-null and non-empty, so buyAdvices("7", 1, 2, "")
        // sends just id and type, while pay_type is passed alongside the map rather than inside
        // it.
        if (!example_id.isNullOrEmpty())
            options["example_id"] = example_id
        LogUtils.e(GsonUtils.toJson(options))
        mRepository.buyAdvices(options, pay_type, mAdvicePayData)
    }
}
