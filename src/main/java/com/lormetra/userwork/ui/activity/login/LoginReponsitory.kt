/*
 * Sends the mobile number and password to the login endpoint, with a fixed third argument of "1".
 * The call runs on the IO scheduler and is observed on the main thread. BaseObserver receives the
 * response along with the caller's LiveData.
 */
package com.lormetra.userwork.ui.activity.login

import androidx.lifecycle.MutableLiveData
import com.lormetra.userwork.bean.response.LoginBean
import com.lormetra.userwork.net.observer.BaseObserver
import com.lormetra.userwork.net.repository.ApiRepository
import com.lormetra.userwork.net.response.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginReponsitory : ApiRepository() {

    fun login(mobile: String, password: String, liveData: MutableLiveData<BaseResponse<LoginBean>>) {
        // The constant "1" goes with every login request from here.
        getApiService().login(mobile, password, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver<LoginBean>(liveData, this))
    }


}
