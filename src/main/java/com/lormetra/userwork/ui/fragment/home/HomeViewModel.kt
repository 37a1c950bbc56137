/*
 * Exposes one LiveData per home request and forwards each public call to the repository, which
 * fills that LiveData later on the main thread; the functions only start requests, so results must
 * be read by observing the fields.
 */
package com.lormetra.userwork.ui.fragment.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseStateViewModel
import com.lormetra.userwork.bean.response.BannerBean
import com.lormetra.userwork.bean.response.HomeBean
import com.lormetra.userwork.bean.response.VersonBean
import com.lormetra.userwork.net.response.BaseResponse

class HomeViewModel(application: Application) : BaseStateViewModel<HomeReponsitory>(application) {

    val mHomeData = MutableLiveData<BaseResponse<HomeBean>>()
    val mBannerData = MutableLiveData<BaseResponse<List<BannerBean>>>()
    val mVersionData = MutableLiveData<BaseResponse<VersonBean>>()

    fun loadHome() = mRepository.loadHome(mHomeData)

    /**
     * The address id is fixed to "2" here, not taken from the caller.
     */
    fun getBanner() = mRepository.getBanner("2", mBannerData)

    fun getVersion() = mRepository.version(mVersionData)
}
