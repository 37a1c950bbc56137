/*
 * Uploads a picture as multipart form data and submits ID-card details through apiService. Both
 * calls run on the IO scheduler and deliver on the main thread. A BaseObserver pushes each reply
 * into the LiveData the caller passes in.
 */
package com.lormetra.userwork.ui.activity.sure

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.ImageBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SureReponsitory :ApiRepository(){


    fun updateImage(file : File, liveData: MutableLiveData<BaseResponse<ImageBean>>) {
        // The file is labelled image/png whatever its real format, and sent under form field
        // "image" with its own file name.
        val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
        val body = MultipartBody.Part.createFormData("image", file.name, requestBody)
        apiService
            .updateImage(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))

    }

    /**
     * The three ID-card strings are passed to the API in this order.
     */
    fun addInfo(
            id_card_no: String,
            id_card_person_plane: String,
            hand_hold_id_card: String,
            liveData: MutableLiveData<BaseResponse<Any>>
    ) {
        apiService
            .addInfo(id_card_no,id_card_person_plane,hand_hold_id_card)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, this))
    }


}
