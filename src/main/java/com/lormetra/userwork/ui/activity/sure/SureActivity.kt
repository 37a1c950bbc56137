/*
 * Gathers a worker's sign-up details and hands them to LogonActivity: name, gender, age, agreement
 * consent and up to four uploaded pictures. Tapping a picture row sets `type`, asks for
 * permissions and opens the picker. onActivityResult then passes the chosen file path to the view
 * model's updateImage. The mImageData observer reads `type` again when the upload reply arrives,
 * to decide which id field and label the reply fills. So `type` must still hold the tapped row at
 * that moment. workerType decides both which shop rows are visible and which checks run on submit.
 */
package com.lormetra.userwork.ui.activity.sure

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.activity.login.AgreementActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.logon.LogonActivity
import com.lormetra.userwork.utils.GetPathFromUri
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.loader.GlideImageLoader
import com.lormetra.userwork.widget.dialog.sex.SexDialog
import com.lormetra.userwork.widget.picker.Picker
import com.lormetra.userwork.widget.picker.engine.GlideEngine
import com.lormetra.userwork.widget.picker.utils.PicturePickerUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_sure.*

/**
 *
 * 注册界面
 *
 */
@Route(path = "/login/SureActivity")
class SureActivity : BaseMVBarActivity<SureViewModel>(), View.OnClickListener {
    // Filled from the "workerType" extra that start() sets; @JvmField exposes a plain field for
    // ARouter's injection. "1" hides the shop rows, while "4" and "5" swap the agreement check for
    // shop checks.
    @JvmField
    @Autowired(name = "workerType")
    var workerType: String = "1"

    // Not used here; passed through unchanged to LogonActivity, as is addressId below.
    @JvmField
    @Autowired(name = "serviceId")
    var serviceId: String = ""

    @JvmField
    @Autowired(name = "addressId")
    var addressId: String = ""
    // Gender code taken from SexDialog; it stays "0" until a choice is made, while submit checks
    // the label text, not this field.
    var gender = "0"
    // Server ids of the uploaded pictures, null until an upload reply arrives. Only avatarId and
    // shopId are checked on submit, so an id still null reaches LogonActivity as the text "null".
    var avatarId: Int? = null

    /**身份证*/
    var idId: Int? = null
    var imageId: Int? = null
    var shopId: Int? = null

    /** Which picture the next picker result belongs to (1 avatar, 2 ID card, 3 hand-held ID, 4 shop) */
    var type: Int? = null

    // Any workerType other than "1" shows all four shop rows, but only "4" and "5" require them on
    // submit.
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = "资料填写"
        cl_shop_picture.visibility = if (workerType == "1") View.GONE else View.VISIBLE
        cl_shop_name.visibility = if (workerType == "1") View.GONE else View.VISIBLE
        cl_shop_address.visibility = if (workerType == "1") View.GONE else View.VISIBLE
        cl_shop_introduction.visibility = if (workerType == "1") View.GONE else View.VISIBLE
    }

    // Routes each upload reply by the current `type`, e.g. type 2 stores the id in idId and
    // previews the image. Types 1 and 4 only change the label.
    override fun initData() {
        mViewModel.mImageData.observe(this, Observer {
            when (type) {
                1 -> {
                    avatarId = it.data.id
                    tv_avatar.text = "上传成功"
                }
                2 -> {
                    idId = it.data.id
                    tv_id_image.text = "上传成功"
                    // The reply's url is a relative path joined to APP_BASE_URL_IMAGE; an empty
                    // url skips the preview.
                    if (!TextUtils.isEmpty(it.data.url))
                        GlideImageLoader.loadImage(this, iv_sf, ApiConstants.APP_BASE_URL_IMAGE + it.data.url)
                }
                3 -> {
                    imageId = it.data.id
                    tv_id_picture.text = "上传成功"
                    if (!TextUtils.isEmpty(it.data.url))
                        GlideImageLoader.loadImage(this, iv_shouchi, ApiConstants.APP_BASE_URL_IMAGE + it.data.url)
                }
                4 -> {
                    shopId = it.data.id
                    tv_shop_picture.text = "上传成功"
                }
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // The dialog returns both the text to show and the code kept in `gender`.
        cl_sex.setOnClickListener {
            SexDialog.newInstance().setIClickCallback(object : SexDialog.IClickCallback {
                override fun onSure(sex: String, gender: String) {
                    tv_sex.text = sex
                    tv_sex.setTextColor(ResUtils.getColor(R.color._222222))
                    // The qualifier is needed because the callback parameter `gender` shadows the
                    // field.
                    this@SureActivity.gender = gender
                }
            }).show(supportFragmentManager, "sex")
        }

        login.setOnClickListener {
            LoginActivity.start()
        }

        cl_avatar.setOnClickListener(this)
        cl_id_image.setOnClickListener(this)
        cl_id_picture.setOnClickListener(this)
        cl_shop_picture.setOnClickListener(this)
        sure.setOnClickListener(this)

        tv_agreement_sure.setOnClickListener {
            AgreementActivity.start("注册协议", getString(R.string.app_regeest_txt))
        }
    }


    // Handles the four picture rows and the submit button registered in initListener.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_avatar -> {
                type = 1
                // A count of 1 matches onActivityResult, which reads only the first returned uri.
                pickPhoto(1)
            }
            R.id.cl_id_image -> {
                type = 2
                pickPhoto(1)
            }
            R.id.cl_id_picture -> {
                type = 3
                pickPhoto(1)
            }
            R.id.cl_shop_picture -> {
                type = 4
                pickPhoto(1)
            }


            // Checks run in order, and the first failure shows its message and stops submission.
            R.id.sure -> {//下一步
                if (et_name.text.toString().isEmpty()) {
                    Toast.showShort("请输入姓名")
                    return
                }
                // A label still showing the placeholder means no gender was picked.
                if (tv_sex.text == "请选择") {
                    Toast.showShort("请选择性别")
                    return
                }
                if (et_age.text.toString().isEmpty()) {
                    Toast.showShort("请输入年龄")
                    return
                }
                if (avatarId == null) {
                    Toast.showShort("请上传头像")
                    return
                }
                // E.g. workerType "1" needs the agreement box ticked, while "4" skips it and needs
                // a shop picture and shop name instead.
                if (workerType != "4" && workerType != "5") {
                    if (!cb.isChecked) {
                        Toast.showShort("请同意协议")
                        return
                    }
                } else {
                    if (shopId == null) {
                        Toast.showShort("请上传店铺图片")
                        return
                    }
                    if (et_shop_nickname.text.toString().isEmpty()) {
                        Toast.showShort("请添加店铺名称")
                        return
                    }
                }
                LogUtils.e("==" + addressId +
                        "=====" + serviceId +
                        "=====" + workerType +
                        "===" + shopId.toString() +
                        "===" + et_shop_nickname.text.toString())
                // All values go as strings; a null shopId becomes "null" for worker types without
                // a shop.
                LogonActivity.start(
                        true, et_name.text.toString(),
                        gender, et_age.text.toString(),
                        avatarId.toString(), et_id.text.toString(),
                        idId.toString(), imageId.toString(), addressId, serviceId, workerType
                        , shopId.toString(), et_shop_nickname.text.toString(),
                        et_shop_address.text.toString(), et_shop_introduction.text.toString()
                )
            }
        }


    }

    // The subscriber gets true only when every listed permission is granted, and any refusal shows
    // the toast instead of opening the picker.
    private fun pickPhoto(count: Int) {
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
                    }else{
                        Toast.showShort("请打开手机相机权限")
                    }
                }

    }

    // A cancelled pick leaves `type` set but starts no upload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constant.REQUEST_CHOOSE_PICTURES -> {//选择图片回调
                if (resultCode == Activity.RESULT_OK) {
                    val uris = PicturePickerUtils.obtainResult(data)
                    // The content uri is turned into a file path for the view model to upload.
                    val imagePath = GetPathFromUri.getInstance().getPath(this, uris[0])
                    mViewModel.updateImage(imagePath)
                }
            }
        }
    }

    companion object {
        fun start(workerType: String, serviceId: String, addressId: String) {
            ARouter.getInstance()
                    .build("/login/SureActivity")
                    .withString("workerType", workerType)
                    .withString("serviceId", serviceId)
                    .withString("addressId", addressId)
                    .navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_sure

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null
}
