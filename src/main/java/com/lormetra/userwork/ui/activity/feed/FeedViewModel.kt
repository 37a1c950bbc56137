/*
 * Sends feedback and uploads images for the feedback screen through FeedReponsitory, which writes
 * each response into one of the two LiveData fields the UI observes.
 */
package com.lormetra.userwork.ui.activity.feed

import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.utils.BitmapUtil
import java.io.File

/**
 *Function:   FeedViewModel和Reponsitory之间建立一道桥梁
 *           1. FeedViewModel可以持有数据
 *           2. LiveData可以分发数据给UI层
 */

class FeedViewModel(application:Application) : BaseViewModel<FeedReponsitory>(application) {
    val mFeedData:MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    val mImageData:MutableLiveData<BaseResponse<List<ImageBean>>> = MutableLiveData()
    fun feedback(content:String,image_id:String){
        var map = ArrayMap<String,String>()
        map.put("content",content)
        // image_id is sent only when it is non-empty, so feedback without an uploaded image posts
        // content alone.
        if(!TextUtils.isEmpty(image_id))
            map.put("image_id",image_id)
        mRepository.feedback(map,mFeedData)
    }

    fun updateImages(paths: List<String>) {
        // The upload waits for the compression callback, so the repository gets the compressed
        // files rather than the original paths.
        BitmapUtil.batchCompressImage(paths,object : BitmapUtil.CallBack{
            override fun postExecute(list: List<File>) {
                mRepository.updateImages2(list,mImageData)
            }
        })
    }



}
