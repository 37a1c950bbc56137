/*
 * Exposes two LiveData holders for a screen to observe. Each call goes to the SureReponsitory from
 * BaseViewModel, and the matching holder is passed along so the repository can deliver its result
 * into it.
 */
package com.lormetra.userwork.ui.activity.sure

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.BitmapUtil

import java.io.File

class SureViewModel(application: Application) :
        BaseViewModel<SureReponsitory>(application) {

    val mImageData = MutableLiveData<BaseResponse<ImageBean>>()
    val mInfoData = MutableLiveData<BaseResponse<Any>>()






    /**
     * The upload sends the file at the path that BitmapUtil.compressImage returns, not the
     * original path.
     */
    fun updateImage(path:String) {
       mRepository.updateImage(File(BitmapUtil.compressImage(path)),mImageData)
    }

    /**
     * The three strings reach the repository in the same order, and the response lands in
     * mInfoData.
     */
    fun addInfo(id_card_no: String,id_card_person_plane: String,hand_hold_id_card: String){
        mRepository.addInfo(id_card_no,id_card_person_plane,hand_hold_id_card,mInfoData)
    }
}
