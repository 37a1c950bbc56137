/*
 * Holds the profile and about-us LiveData that MineFragment observes and forwards each call to the
 * repository, which fills them on the main thread; the profile always comes from getMineInfo2.
 */
package com.lormetra.userwork.ui.fragment.mine

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseStateViewModel
import com.lormetra.userwork.bean.AboutUsBean
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.net.response.BaseResponse

class MineViewModel(application: Application) : BaseStateViewModel<MineReponsitory>(application) {
    val mMineData = MutableLiveData<BaseResponse<MineInfoBean>>()
    val mAboutUsData = MutableLiveData<BaseResponse<AboutUsBean>>()

    fun getMineInfo() = mRepository.getMineInfo2(mMineData)

    fun getAboutUs() = mRepository.getAboutUs(mAboutUsData)
}
