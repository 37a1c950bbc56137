/*
 * Wraps the network calls of the inherited apiService for the personal info screen. Every method
 * subscribes on the IO scheduler, switches to the Android main thread, and subscribes a
 * BaseObserver built from the caller's MutableLiveData and this repository. The methods return
 * nothing, so callers read each outcome only through the LiveData they passed in. No state is kept
 * here between calls.
 */
package com.lormetra.userwork.ui.activity.mine.info

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.AreaBean
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.bean.response.ServiceItemBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BasePage
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class InfoReponsitory : ApiRepository() {

    /**
     * 获取我的信息
     */
    fun getMineInfo(get_detail: String, liveData: MutableLiveData<BaseResponse<MineInfoBean>>) {
        // get_detail is passed through unchanged; InfoViewModel always sends "1".
        apiService.getMineInfo(get_detail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * The file is sent as-is, declared as image/png whatever its extension, under form key "image"
     * with its own name as the file name. Avatar and shop uploads share this method, and the
     * LiveData passed in decides where the result lands.
     */
    fun updateImage(file: File, liveData: MutableLiveData<BaseResponse<ImageBean>>) {
        //创建 requestBody ，类型为 image/png
        val requestBody =
            RequestBody.create(MediaType.parse("image/png"), file)
        //得到 requestBody 后，构造 MultipartBody.Part ，参数：表单key 为 image ；file_name: 原文件名
        val part =
            MultipartBody.Part.createFormData("image", file.name, requestBody)
        apiService.updateImage(
            part
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }


    /**
     * 修改个人信息
     */
    fun editInfo(map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<Any>>) {
        // Only the keys present in the map reach the server; InfoViewModel leaves out fields that
        // are empty.
        apiService.editInfo(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    fun loadCity(liveData: MutableLiveData<BaseResponse<List<AreaBean>>>) {
        // The argument 1 is fixed here, so callers cannot pick a different value.
        apiService.loadCityList(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * The map carries only "pid" when built by InfoViewModel.
     */
    fun getServiceList(map: ArrayMap<String, Int>, liveData: MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>) {
        apiService.getServiceList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    /**
     * Same shape as getServiceList; only the endpoint differs.
     */
    fun getServiceList2(map: ArrayMap<String, Int>, liveData: MutableLiveData<BaseResponse<BasePage<List<ServiceItemBean>>>>) {
        apiService.getServiceList2(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }



}
