/*
 * Runs the payment network calls for the apply screen on the io scheduler and delivers results on
 * the main thread to a LiveData the caller supplies through BaseObserver. Paying for an advice and
 * paying the membership fee each take two calls. The first call creates an order, and flatMap
 * passes its order_id and the chosen payment channel to orderPay. Only the orderPay response
 * reaches the LiveData. getPayType is a single call that returns the membership prices.
 */
package com.lormetra.userwork.ui.activity.apply

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.PayBean
import com.lormetra.userwork.bean.response.PayTypeBean
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.Toast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApplyReponsitory : ApiRepository() {

    /**
     * 服务单付款
     * @param pay_type 支付方式 1支付宝 2微信
     */
    fun buyAdvices(map: ArrayMap<String, String>, pay_type: Int, liveData: MutableLiveData<BaseResponse<PayBean>>) {
        apiService.buyAdvice(map)
            .flatMap {
                // Code FAIL shows the message and completes with no item, so orderPay is not called.
                if (it.code == ApiConstants.FAIL) {
                    Toast.showShort(GsonUtils.toJson(it.msg))
                    Observable.empty()
                } else
                    apiService.orderPay(it.data.order_id, pay_type)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * 获取会员费用
     */
    fun getPayType(liveData: MutableLiveData<BaseResponse<PayTypeBean>>) {
        apiService.getPayType()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * 缴纳年服务费
     * @param pay_type 支付方式 1支付宝 2微信
     * @param type 1 月交 2 季交 3 半年交 4 年交
     * 缴纳会员
     */
    fun payAnnualFee(type: Int, pay_type: Int, liveData: MutableLiveData<BaseResponse<PayBean>>) {
        // The first response goes straight to orderPay with its order_id, and its code is not
        // checked for FAIL as it is in buyAdvices.
        apiService.payAnnualFee(type)
            .flatMap { apiService.orderPay(it.data.order_id, pay_type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

}
