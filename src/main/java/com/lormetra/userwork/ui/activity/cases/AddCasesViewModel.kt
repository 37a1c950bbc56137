/*
 * Holds the two LiveData the activity observes and forwards its requests to AddCasesReponsitory.
 * Image paths are compressed by BitmapUtil and the resulting files uploaded into mImageData, while
 * addCases posts into mAddData.
 */
package com.lormetra.userwork.ui.activity.cases

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.BitmapUtil

import java.io.File

class AddCasesViewModel(application: Application) :
    BaseViewModel<AddCasesReponsitory>(application) {
    val mImageData =
        MutableLiveData<BaseResponse<List<ImageBean>>>()
    val mAddData =
        MutableLiveData<BaseResponse<Any>>()
    fun updateImages(
        paths: MutableList<String>
    ) {
        BitmapUtil.batchCompressImage(paths, object : BitmapUtil.CallBack {
            // The upload starts only after compression finishes, and the callback must supply a
            // non-null list.
            override fun postExecute(files: MutableList<File>?) {
                mRepository.updateImages2(files!!, mImageData)
            }
        })
    }

    fun addCases(title: String, description: String,images_id:String){
        mRepository.addCases(title,description,images_id,mAddData)
    }

}
