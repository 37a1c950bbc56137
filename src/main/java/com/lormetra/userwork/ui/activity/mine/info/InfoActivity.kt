/*
 * Shows and edits the signed-in user's profile: personal fields, plus a service section with a
 * cover image, service type and service area. initData asks the view model for the profile and
 * observes its LiveData, and each response fills the screen or opens a picker dialog. Edits from
 * text fields, dialogs and photo uploads all go through editInfo, which forwards one changed field
 * to the view model. selectPid and isShop are shared between click handlers and later callbacks:
 * freshenUi must run before the service-type tap can do anything, and pickPhoto sets up which
 * image an upload result replaces. An InfoEvent on RxBus reloads the profile.
 */
package com.lormetra.userwork.ui.activity.mine.info

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.response.MineInfoBean
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.activity.mine.introduce.IntroduceActivity
import com.lormetra.userwork.utils.GetPathFromUri
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.loader.GlideImageLoader
import com.lormetra.userwork.utils.rx.InfoEvent
import com.lormetra.userwork.utils.rx.MainEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.dialog.callback.CityCallBack
import com.lormetra.userwork.widget.dialog.callback.ServiceCallBack
import com.lormetra.userwork.widget.dialog.dialog.CityDialog
import com.lormetra.userwork.widget.dialog.dialog.ServiceSelectDialog
import com.lormetra.userwork.widget.picker.Picker
import com.lormetra.userwork.widget.picker.engine.GlideEngine
import com.lormetra.userwork.widget.picker.utils.PicturePickerUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.lormetra.userwork.widget.dialog.sex.SexDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

@Route(path = "/mine/InfoActivity")
class InfoActivity : BaseMVBarActivity<InfoViewModel>(), CityCallBack, ServiceCallBack {
    /**
     * Holds the RxBus InfoEvent subscription made in initData so that onDestroy can unregister it.
     */
    private var subscribe: Disposable? = null
    /**
     * Parent id sent to the service-list request. freshenUi derives it from the user's role.
     */
    var selectPid: Int? = null
    /**
     * Set before each photo pick and read in onActivityResult to choose between the shop cover
     * upload and the avatar upload.
     */
    private var isShop: Boolean = false

    companion object {
        fun start() {
            ARouter.getInstance().build("/mine/InfoActivity").navigation()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_info
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.info_title)
    }

    override fun initData() {
        // The request runs before the observers are registered. A result that arrives first is
        // still delivered, because LiveData hands its latest value to a new observer.
        mViewModel.getMineInfo()
        mViewModel.mMineData.observe(this, Observer {
            freshenUi(it.data)
        })
        mViewModel.mImageData.observe(this, Observer {
            GlideImageLoader.loadImage(
                this,
                findViewById(R.id.avatar),
                ApiConstants.APP_BASE_URL_IMAGE + it.data.url
            )
            // After an avatar upload, the new image is shown at once and its id is saved as the
            // profile's avatar.
            editInfo(avatar = "${it.data.id}")
        })
        mViewModel.mShopData.observe(this, Observer {
            GlideImageLoader.loadImage(
                this,
                findViewById(R.id.shop_image),
                ApiConstants.APP_BASE_URL_IMAGE + it.data.url
            )
            // Same flow as the avatar, but the returned id is saved as store_cover.
            editInfo(store_cover = "${it.data.id}")
        })
        mViewModel.mCityData.observe(this, Observer {
            // Only the children of the first entry of the city response are offered in the dialog.
            CityDialog.newInstance()
                .setData(it.data[0].child)
                .setListener(this)
                .show(supportFragmentManager, CityDialog.TAG_BOTTOM_DIALOG)
        })
        mViewModel.mService.observe(this, Observer {
            LogUtils.e(GsonUtils.toJson(it))
            // This observer and the mService2 observer below open the same dialog. They differ
            // only in which view model request filled the data.
            ServiceSelectDialog.newInstance()
                .setData(it)
                .setListener(this)
                .show(supportFragmentManager, ServiceSelectDialog.TAG_BOTTOM_DIALOG)
        })
        mViewModel.mService2.observe(this, Observer {
            LogUtils.e(GsonUtils.toJson(it))
            ServiceSelectDialog.newInstance()
                .setData(it)
                .setListener(this)
                .show(supportFragmentManager, ServiceSelectDialog.TAG_BOTTOM_DIALOG)
        })
        // Other screens post InfoEvent to make this one reload the profile, for example after the
        // introduction is edited.
        subscribe = RxBus.getInstance().toFlowable(InfoEvent::class.java)
            .subscribe {
                mViewModel.getMineInfo()
            }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
        // Switches between the personal panel and the service panel, always leaving exactly one of
        // them visible.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, id ->
            KeyboardUtils.hideSoftInput(this)
            when (id) {
                R.id.rb_persion -> {
                    findViewById<LinearLayout>(R.id.ll_persion_info).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.GONE
                }
                R.id.rb_service -> {
                    findViewById<LinearLayout>(R.id.ll_persion_info).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_service_info).visibility = View.VISIBLE
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.cl_sex_set).setOnClickListener { v ->
            KeyboardUtils.hideSoftInput(this)
            SexDialog.newInstance()
                .setIClickCallback(object : SexDialog.IClickCallback {
                    // The dialog returns both a display label and a gender code. The label is
                    // shown, and only the code is sent to the server.
                    override fun onSure(str: String?, gender: String?) {
                        findViewById<TextView>(R.id.tv_user_sex).text = str
                        findViewById<TextView>(R.id.tv_user_sex).setTextColor(ResUtils.getColor(R.color._222222))
                        editInfo(gender = gender!!)
                    }

                })
                .show(supportFragmentManager, "SexPicker")
        }

        findViewById<ConstraintLayout>(R.id.cl_avatar).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // Clears the shop flag so the picked image becomes the avatar. The shop-cover tap sets
            // it to true instead.
            isShop = false
            pickPhoto(1)
        }
        findViewById<TextView>(R.id.logout).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The screen is closed first, then MainEvent is posted, then the stored user state is
            // cleared.
            finish()
            RxBus.getInstance().post(MainEvent())
            UserInfo.instance.logOut()
        }
        findViewById<ConstraintLayout>(R.id.cl_introduce).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // When the introduction label still shows the prompt string, or is empty, the fixed
            // fallback string is passed instead of the label text.
            IntroduceActivity.start(
                if (findViewById<TextView>(R.id.tv_introduce).text != "请输入介绍") {
                    if (findViewById<TextView>(R.id.tv_introduce).text.isNullOrEmpty()) {
                        "暂无介绍"
                    } else {
                        findViewById<TextView>(R.id.tv_introduce).text.toString()
                    }
                } else {
                    "暂无介绍"
                }
            )
        }
        findViewById<ConstraintLayout>(R.id.cl_service_range).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // The city dialog is not built here. It opens when mCityData delivers its result.
            mViewModel.loadCity()
        }
        findViewById<ConstraintLayout>(R.id.cl_service_type).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // selectPid is set only in freshenUi, so this needs the info response first. Until
            // then it is null and the tap does nothing. Only the id 10000 goes to getServiceList2.
            if (selectPid != null && selectPid == 10000) {
                mViewModel.getServiceList2(selectPid!!)
            } else {
                selectPid?.let { mViewModel.getServiceList(it) }
            }

        }
        // Saves the nickname when the keyboard action fires. Returning true consumes the action.
        // The other text fields below follow the same pattern, each with its own single field.
        findViewById<EditText>(R.id.et_nickname).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(realname = findViewById<EditText>(R.id.et_nickname).text.toString())
            true
        }
        findViewById<EditText>(R.id.et_shop_nickname).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(store_name = findViewById<EditText>(R.id.et_shop_nickname).text.toString())
            true
        }
        findViewById<EditText>(R.id.et2_shop_address).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(address = findViewById<EditText>(R.id.et2_shop_address).text.toString())
            true
        }
        findViewById<EditText>(R.id.et2_shop_introduction).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(brief_introduction = findViewById<EditText>(R.id.et2_shop_introduction).text.toString())
            true
        }

        findViewById<EditText>(R.id.et_user_phone).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(mobile = findViewById<EditText>(R.id.et_user_phone).text.toString())
            true
        }

        findViewById<EditText>(R.id.et_user_age).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(age = findViewById<EditText>(R.id.et_user_age).text.toString())
            true
        }

        findViewById<EditText>(R.id.et_team).setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(this)
            editInfo(team_size = findViewById<EditText>(R.id.et_team).text.toString())
            true
        }

        findViewById<ConstraintLayout>(R.id.cl_shop_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                KeyboardUtils.hideSoftInput(this@InfoActivity)
                isShop = true
                pickPhoto(1)
            }
        })
    }

    /**
     * Each caller names just the field it changed. Every other argument keeps its "" default and
     * is passed on as it stands to the view model in this fixed order.
     */
    fun editInfo(
        avatar: String = "",
        realname: String = "",
        gender: String = "",
        mobile: String = "",
        age: String = "",
        personal_introduce: String = "",
        service_category: String = "",
        service_address: String = "",
        team_size: String = "",
        store_cover: String = "",
        store_name: String = "",
        address: String = "",
        brief_introduction: String = "",) {
        mViewModel.editInfo(
            avatar,
            realname,
            gender,
            mobile,
            age,
            personal_introduce,
            service_category,
            service_address,
            team_size,
            store_cover,
            store_name,
            address,
            brief_introduction,
        )
    }

    /**
     * Fills every field from the profile response. It also recomputes selectPid, so the
     * service-type picker only works once this has run at least once.
     */
    private fun freshenUi(info: MineInfoBean) {
        GlideImageLoader.loadImage(
            this,
            findViewById(R.id.avatar),
            ApiConstants.APP_BASE_URL_IMAGE + info.avatar.url
        )
        findViewById<EditText>(R.id.et_nickname).setText(info.realname)
        // gender is used as an index into the sex string array, so a code of 1 shows the array's
        // second entry.
        findViewById<TextView>(R.id.tv_user_sex).text = ResUtils.getStringArray(R.array.sex)[info.gender!!]
        findViewById<TextView>(R.id.tv_user_sex).setTextColor(ResUtils.getColor(R.color._222222))

        findViewById<EditText>(R.id.et_user_phone).setText(info.mobile)

        findViewById<EditText>(R.id.et_user_age).setText("${info.age}")

        findViewById<TextView>(R.id.tv_introduce).apply { text = info.personal_introduce }

        findViewById<EditText>(R.id.et_shop_nickname).setText(info.store_name)

        findViewById<EditText>(R.id.et2_shop_address).setText(info.address)

        findViewById<EditText>(R.id.et2_shop_introduction).setText(info.brief_introduction)
        // The cover image is loaded only when the profile has one; otherwise the shop image view
        // is left as it is.
        info.store_cover?.let {
            GlideImageLoader.loadImage(
                this,
                findViewById(R.id.shop_image),
                ApiConstants.APP_BASE_URL_IMAGE + info.store_cover?.url
            )
        }
        findViewById<TextView>(R.id.tv_type).text = info.getServiceString()
        findViewById<TextView>(R.id.tv_area).text = info.service_address?.region_name
        // team_size is shown through the people_num format string rather than as a bare number.
        findViewById<EditText>(R.id.et_team).setText(getString(R.string.people_num,info.team_size.toString()))
        // Maps the user's role to the parent id of its service categories
        val role = Integer.parseInt(UserInfo.instance.role)
        // Worked values: role 4 gives 10004, role 5 gives 10003, and role 1 gives 10000 + 1 - 1 =
        // 10000 (the only role whose id reaches getServiceList2). Role 3 gives 10002. A role
        // string that is not an integer makes parseInt throw NumberFormatException.
        if (role==4) {
            selectPid = 10004
        }else if(role==5) {
            selectPid = 10003
        } else{
            selectPid = 10000 + role - 1
        }
    }

    /**
     * Callback from CityDialog: it shows the chosen area name and saves its address id as
     * service_address.
     */
    override fun select(area: String, addressId: String) {
        findViewById<TextView>(R.id.tv_area).text = area
        findViewById<TextView>(R.id.tv_area).setTextColor(ResUtils.getColor(R.color._222222))
        editInfo(service_address = addressId)
    }

    /**
     * Callback from ServiceSelectDialog: it shows the chosen label and saves its id as
     * service_category.
     */
    override fun selectService(select: String, serviceId: String) {
        findViewById<TextView>(R.id.tv_type).text = select
        findViewById<TextView>(R.id.tv_type).setTextColor(ResUtils.getColor(R.color._222222))
        editInfo(service_category = serviceId)
    }

    private fun pickPhoto(count: Int) {
        // RxPermissions emits true only when every requested permission is granted. A single
        // denial leads to the toast branch.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .subscribe {
                if (it) {
                    Picker.from(this)
                        .count(count)
                        .enableCamera(true)
                        .startCamera(false)
                        .setEngine(GlideEngine())
                        .forResult(Constant.REQUEST_CHOOSE_PICTURES)
                } else {
                    Toast.showShort("请打开手机相机权限")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first picked item is used. Both handlers in this file request a single photo.
        if (requestCode == Constant.REQUEST_CHOOSE_PICTURES && resultCode == RESULT_OK) {
            val result = PicturePickerUtils.obtainResult(data)
            // The content Uri is turned into a file path before upload. isShop, set by the tap
            // that started the pick, chooses which upload runs.
            val headPath = GetPathFromUri.getInstance().getPath(this, result[0])
            if(isShop){
                mViewModel.updateShopImage(headPath)
            }else {
                mViewModel.updateImage(headPath)
            }
        }
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        // Returning null means this screen provides no multi-state view.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the InfoEvent subscription so the bus stops reloading this screen after it
        // is destroyed.
        RxBus.getInstance().unregister(subscribe)
    }

}
