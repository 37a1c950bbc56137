/*
 * Turns sign-up, verification-code and password-reset input into repository calls. Each call
 * writes its result into one of three LiveData fields that the screen observes. Registration packs
 * its seventeen arguments into one string map and leaves out several optional fields when they are
 * empty.
 */
package com.lormetra.userwork.ui.activity.logon

import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.lormetra.userwork.base.BaseViewModel
import com.lormetra.userwork.net.response.BaseResponse

class LogonViewModel(application: Application) : BaseViewModel<LogonReponsitory>(application){
    /**
     * Each field is passed only to its matching repository call, so an observer of one field never
     * sees the outcome of the other two calls.
     */
    val mCodeData: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    val mRegisterData: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    val mforgetData: MutableLiveData<BaseResponse<Any>> = MutableLiveData()
    fun sendCode(mobile:String,
                 type:String){
        getMRepository().sendCode(mobile,type,mCodeData)
    }
    fun register(mobile: String,password: String,realname: String,gender: String,
                 age: String,avatar: String,id_card_no: String,id_card_person_plane: String,
                 hand_hold_id_card: String,service_address: String,
                 service_category: String,type: String,code: String,
                 store_cover: String,store_name: String,address: String,brief_introduction: String){
        val map = ArrayMap<String, String>()
        map["mobile"] = mobile
        map["password"] = password
        map["realname"] = realname
        map["gender"] = gender
        map["age"] = age
        map["avatar"] = avatar
        // The three identity-card keys are left out of the map when their value is empty, rather
        // than being sent as empty strings.
        if (!TextUtils.isEmpty(id_card_no)){
            map["id_card_no"] = id_card_no
        }
        if (!TextUtils.isEmpty(id_card_person_plane)){
            map["id_card_person_plane"] = id_card_person_plane
        }
        if (!TextUtils.isEmpty(hand_hold_id_card)){
            map["hand_hold_id_card"] = hand_hold_id_card
        }

        // These four keys are always put in the map, even when empty, unlike the optional keys
        // around them.
        map["service_address"] =service_address
        map["service_category"] =service_category
        map["type"] =type
        map["code"] =code
        // The length check works the same way as TextUtils.isEmpty for these non-null parameters:
        // an empty store field means its key is absent.
        if (store_cover.length>0){
            map["store_cover"] =store_cover
        }
        if (store_name.length>0){
            map["store_name"] =store_name
        }
        if (address.length>0){
            map["address"] =address
        }
        if (brief_introduction.length>0){
            map["brief_introduction"] =brief_introduction
        }
        getMRepository().register(map,mRegisterData)
    }

    fun forgetPassword(mobile: String,
    password: String,
    code: String){
        // The fixed "2" fills the slot after password, so callers of forgetPassword cannot choose
        // that value.
        getMRepository().forgetPassword(mobile,password,"2",code,mforgetData)
    }
}
