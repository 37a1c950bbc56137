/*
 * Backs the personal info screen: each public method builds arguments and calls the matching
 * InfoReponsitory method with one of the LiveData fields below, which the UI observes. mService
 * and mService2 re-filter the raw service pages whenever mServiceData or mServiceData2 change.
 * Image uploads compress the picked file first. Avatar results go to mImageData and shop image
 * results to mShopData, so a screen can tell the two apart. editInfo also posts a MineEvent on
 * RxBus before sending.
 */
package com.lormetra.userwork.ui.activity.mine.info

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.BitmapUtil
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.rx.MineEvent
import com.lormetra.userwork.utils.rx.RxBus

import java.io.File

class InfoViewModel(application: Application) : BaseViewModel<InfoReponsitory>(application) {

    val mMineData = MutableLiveData<BaseResponse<MineInfoBean>>()
    val mImageData = MutableLiveData<BaseResponse<ImageBean>>()
    val mEditData = MutableLiveData<BaseResponse<Any>>()
    /**
     * Same type and endpoint as mImageData, but only updateShopImage targets it.
     */
    val mShopData = MutableLiveData<BaseResponse<ImageBean>>()
    val mCityData = MutableLiveData<BaseResponse<List<AreaBean>>>()
    val mServiceData = MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>()
    val mServiceData2 = MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>()

    // pid 为 10000 时取第三级，否则取第二级
    val mService: LiveData<List<ServiceItemBean>> = Transformations.map(mServiceData) {
        // Example: pid 10000 with level 3 is kept, pid 10000 with level 2 is dropped, and pid 5
        // with level 2 is kept.
        it.data.data.filter { item ->
            if (item.pid == 10000) item.level == 3
            else
                item.level == 2
        }
    }

    // pid 为 10000 的项中的推荐项，加上它们的全部子项
    val mService2: LiveData<List<ServiceItemBean>> = Transformations.map(mServiceData2) {
        // Logs the raw list as JSON at error level before and after the pid filter.
        LogUtils.e(GsonUtils.toJson(it.data.data))
        val list = it.data.data.filter { item -> item.pid == 10000 }
        LogUtils.e(GsonUtils.toJson(list))
        val listChild = ArrayList<ServiceItemBean>()
        // Recommended parents come first, then the children of every pid-10000 parent, recommended
        // or not. Parents A (recommended, children a1, a2) and B (not recommended, child b1) give
        // [A, a1, a2, b1]; B itself is left out.
        listChild.addAll(list.filter { item -> item.`is_recommend` == 1 })
        list.map { item -> item.child }.filter { item -> item.isNotEmpty() }.forEach { item ->
            listChild.addAll(item)
        }
        // Returns a read-only copy of the built list.
        listChild.toList()
    }


    fun getMineInfo() {
        mRepository.getMineInfo("1", mMineData)
    }

    fun updateImage(path: String) {
        // The path returned by BitmapUtil.compressImage, not the original path, is what gets
        // uploaded.
        mRepository.updateImage(File(BitmapUtil.compressImage(path)), mImageData)
    }

    fun updateShopImage(path: String) {
        mRepository.updateImage(File(BitmapUtil.compressImage(path)), mShopData)
    }

    fun editInfo(
        avatar: String,
        realname: String,
        gender: String,
        mobile: String,
        age: String,
        personal_introduce: String,
        service_category: String,
        service_address: String,
        team_size: String,
        store_cover: String,
        store_name: String,
        address: String,
        brief_introduction: String
    ) {

        // Posted before the request starts, so listeners get the event whether or not the edit
        // later succeeds.
        RxBus.getInstance().post(MineEvent())


        // Empty strings are skipped, so a caller passes "" to keep a field out of the request.
        // There is no way to send an empty value.
        val map = ArrayMap<String, String>()
        if (avatar.isNotEmpty()) map["avatar"] = avatar
        if (realname.isNotEmpty()) map["realname"] = realname
        if (gender.isNotEmpty()) map["gender"] = gender
        if (mobile.isNotEmpty()) map["mobile"] = mobile
        if (age.isNotEmpty()) map["age"] = age
        if (personal_introduce.isNotEmpty()) map["personal_introduce"] = personal_introduce
        if (service_category.isNotEmpty()) map["service_category"] = service_category
        if (service_address.isNotEmpty()) map["service_address"] = service_address
        if (team_size.isNotEmpty()) map["team_size"] = team_size
        if (store_cover.isNotEmpty()) map["store_cover"] = store_cover
        if (store_name.isNotEmpty()) map["store_name"] = store_name
        if (address.isNotEmpty()) map["address"] = address
        if (brief_introduction.isNotEmpty()) map["brief_introduction"] = brief_introduction

        // Logs the outgoing map at error level.
        LogUtils.e(GsonUtils.toJson(map))
        mRepository.editInfo(map, mEditData)
    }

    fun loadCity() {
        mRepository.loadCity(mCityData)
    }

    fun getServiceList(pid: Int) {
        // The request carries the single key "pid".
        mRepository.getServiceList(ArrayMap<String, Int>().apply {
            this["pid"] = pid
        }, mServiceData)
    }

    /**
     * Same request shape as getServiceList, but a different endpoint; its results go to
     * mServiceData2 and so feed mService2.
     */
    fun getServiceList2(pid: Int) {
        mRepository.getServiceList2(ArrayMap<String, Int>().apply {
            this["pid"] = pid
        }, mServiceData2)
    }
}
