/*
 * Sends the feedback form and uploads images, both through apiService on the IO scheduler. Results
 * are delivered on the main thread into the caller's LiveData through BaseObserver.
 */
package com.lormetra.userwork.ui.activity.feed

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedReponsitory : ApiRepository() {


    fun feedback(map: ArrayMap<String, String>, liveData: MutableLiveData<BaseResponse<Any>>) =
            apiService.feedback(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(liveData, this))


    fun updateImages2(paths: List<File>, liveData: MutableLiveData<BaseResponse<List<ImageBean>>>) {
        // Each file becomes a multipart part named "image" with type image/png and its own file
        // name, giving one updateImage request per file.
        val parts = paths.map {
            val fileRequest = RequestBody.create(MediaType.parse("image/png"), it)
            MultipartBody.Part.createFormData("image", it.name, fileRequest)
        }

        val uploads = parts.map { apiService.updateImage(it) }

        // zip waits for every upload and merges their data, in the order of paths, into one
        // successful BaseResponse. Any failed upload or null data fails the whole result, and an
        // empty list completes without emitting.
        Observable.zip(uploads) {
            BaseResponse(it.map { (it as BaseResponse<ImageBean>).data!! }, ApiConstants.SUCCESS, "", ArrayList())
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(liveData, this))
    }
}
