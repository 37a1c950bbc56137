/*
 * Sends case data to the server through apiService. The two upload methods post each image file as
 * its own multipart request, run all requests together and merge the results into one BaseResponse
 * list, while addCases posts the case fields. Each chain runs on the io scheduler, delivers on the
 * main thread and hands its outcome to the given LiveData through BaseObserver.
 */
package com.lormetra.userwork.ui.activity.cases

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File

class AddCasesReponsitory : ApiRepository() {
    fun updateImages2(
        paths: List<File>,
        liveData: MutableLiveData<BaseResponse<List<ImageBean>>>,
    ) {
        // Each file becomes a part named "image" with type image/png, whatever its actual format.
        val parts = paths.map {
            MultipartBody.Part.createFormData(
                "image",
                it.getName(),
                RequestBody.create(MediaType.parse("image/png"), it)
            )
        }

        val uploads = parts.map {
            apiService.updateImage(it)
        }
        // zip waits for every upload to reply and keeps input order, so the ids follow the picked
        // image order. An error from any upload ends the whole batch, and an empty list emits
        // nothing.
        Observable.zip(uploads){
            val upLoadImageList = it.map{
                (it as BaseResponse<ImageBean>).data
            }
            // Only each reply's data is kept, so the merged response carries the success code and
            // an empty message.
            BaseResponse(upLoadImageList,ApiConstants.SUCCESS,"", mutableListOf())

        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }
    fun updateImages(
        imagePaths: List<String>,
        liveData: MutableLiveData<BaseResponse<List<ImageBean>>>,
    ) {
        // This is the same upload as updateImages2, starting from path strings instead of files.
        val paths = imagePaths.map { File(it) }
        val parts = paths.map {
            MultipartBody.Part.createFormData(
                "image",
                it.getName(),
                RequestBody.create(MediaType.parse("image/png"), it)
            )
        }

        val uploads = parts.map {
            apiService.updateImage(it)
        }
        Observable.zip(uploads){
            val upLoadImageList = it.map{
                (it as BaseResponse<ImageBean>).data
            }
            BaseResponse(upLoadImageList,ApiConstants.SUCCESS,"", mutableListOf())

        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

    fun addCases(
        title: String, description: String,images_id:String,
        liveData:MutableLiveData<BaseResponse<Any>>
    ) {
        apiService.addCases(title,description,images_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }

}
