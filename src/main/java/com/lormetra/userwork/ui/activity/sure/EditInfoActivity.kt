/*
 * Lets a user enter an ID number and upload up to four pictures, then submits the ID number and
 * two required picture ids through SureViewModel. Each picture tap stores which slot is pending in
 * type, asks for permissions and opens the picker. The chosen file goes to updateImage, and the
 * mImageData observer puts the returned id into that slot's field. Submitting checks the ID number
 * and two picture ids before calling addInfo. The mInfoData observer then either moves on to the
 * price screen or shows the error.
 */
package com.lormetra.userwork.ui.activity.sure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.activity.login.AgreementActivity
import com.lormetra.userwork.ui.activity.login.LoginActivity
import com.lormetra.userwork.ui.activity.order.price.OrderPriceActivity
import com.lormetra.userwork.utils.GetPathFromUri
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.loader.GlideImageLoader
import com.lormetra.userwork.widget.dialog.sex.SexDialog
import com.lormetra.userwork.widget.picker.Picker
import com.lormetra.userwork.widget.picker.engine.GlideEngine
import com.lormetra.userwork.widget.picker.utils.PicturePickerUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_edit_info.*

@Route(path = "/sure/EditInfoActivity")
class EditInfoActivity : BaseMVBarActivity<SureViewModel>(), View.OnClickListener {

    // Route extra; it stays "1" when the intent does not carry it, which is the case when the
    // screen is opened through start().
    @Autowired
    @JvmField
    var workerType: String = "1"

    @Autowired
    @JvmField
    var serviceId: String = ""

    @Autowired
    @JvmField
    var addressId: String = ""

    // Filled from the "id" extra that start() puts in, and passed on to the price screen after a
    // successful submit.
    @Autowired(name = "id")
    @JvmField
    var id: String = ""

    // Pending picture slot: 1 avatar, 2 ID image, 3 ID picture, 4 shop picture; null until the
    // first slot is tapped.
    var type: Int? = null

    // Holds the code the sex dialog returns; it starts at "0" until a choice is made.
    var gender: String = "0"

    // Server ids of uploaded pictures; each stays null until its slot's upload reports back, and
    // submit requires idId and imageId.
    var avatarId: Int? = null

    var idId: Int? = null

    var imageId: Int? = null

    var shopId: Int? = null

    companion object {
        /**
         * Opens this screen through the router, passing only the id extra.
         */
        fun start(id: String) {
            ARouter.getInstance().build("/sure/EditInfoActivity")
                .withString("id", id)
                .navigation()
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        tv_page_title.text = getString(R.string.sure_title)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_edit_info
    }

    // Null means this screen has no multi-state loading or error view.
    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    override fun initData() {
        // The upload result belongs to whichever picture slot was picked last
        mViewModel.mImageData.observe(this, Observer {
            when (type) {
                // Avatar and shop uploads only change the label text; slots 2 and 3 also show a
                // preview.
                1 -> {
                    avatarId = it.data.id
                    tv_avatar.text = "上传成功"
                }
                2 -> {
                    idId = it.data.id
                    tv_id_image.text = "上传成功"
                    if (!TextUtils.isEmpty(it.data.url)) {
                        // The response url is appended to the image base URL, so a url of
                        // "a/b.jpg" loads base + "a/b.jpg"; an empty url skips the preview.
                        GlideImageLoader.loadImage(this, iv_sf, ApiConstants.APP_BASE_URL_IMAGE + it.data.url)
                    }
                }
                3  -> {
                    imageId = it.data.id
                    tv_id_picture.text = "上传成功"
                    if (!TextUtils.isEmpty(it.data.url)) {
                        GlideImageLoader.loadImage(this, iv_shouchi, ApiConstants.APP_BASE_URL_IMAGE + it.data.url)
                    }
                }
                4 ->  {
                    shopId = it.data.id
                    tv_shop_picture.text = "上传成功"
                }
            }
        })

        mViewModel.mInfoData.observe(this, Observer {
            // Code 0 counts as success: this screen closes, then the price screen opens for the
            // same id. Any other code shows the message.
            if (it.code == ApiConstants.SUCCESS) {
               Toast.showShort("添加成功")
                // finish() does not stop this block, so the price screen is still started with the
                // same id.
                finish()
                OrderPriceActivity.start(id)
            } else {
                Toast.showShort(GsonUtils.toJson(it.msg))
            }


        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        cl_sex.setOnClickListener {
            SexDialog.newInstance()
                    .setIClickCallback(object : SexDialog.IClickCallback {
                        // The shown label and the stored gender code come from the dialog
                        // separately, so the text colour switch marks that a choice was made.
                        override fun onSure(sex: String, gen: String) {
                            tv_sex.text = sex
                            tv_sex.setTextColor(ResUtils.getColor(R.color._222222))
                            gender = gen
                        }
                    })
                    .show(supportFragmentManager, "sex")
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
            val text = getString(R.string.agreement)

            AgreementActivity.start("注册协议", text)
        }


    }


    // All four picture slots share this handler; setting type before picking tells the upload
    // observer where the next result belongs.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_avatar -> {
                type = 1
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

            // Checks run in order, so only the first missing item is reported; the avatar and shop
            // pictures are not required.
            R.id.sure -> {
                val idNumber = et_id.text.toString()
                if (idNumber.isEmpty()) {
                    Toast.showShort("请输入身份证号")
                    return
                }

                if (idId == null) {
                    Toast.showShort("请上传身份证人面像")
                    return
                }

                if (imageId == null) {
                    Toast.showShort("请上传手持身份证")
                    return
                }

                LogUtils.e("==$addressId=====$serviceId=====${workerType}===$shopId===${et_shop_nickname.text.toString()}")
                // The ids are Ints that are checked above to be non-null, so an id of 42 is sent
                // as "42".
                mViewModel.addInfo(et_id.text.toString(), idId.toString(), imageId.toString())
            }
        }
    }

    private fun pickPhoto(count: Int) {
        // The picker opens only if every requested permission is granted; otherwise a toast asks
        // for camera permission.
        RxPermissions(this)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .subscribe {
                    if (it) {
                        // The count argument limits selection; every caller passes 1.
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
        // A cancelled pick or another request code does nothing, and type keeps its last value.
        if (requestCode == Constant.REQUEST_CHOOSE_PICTURES && resultCode == Activity.RESULT_OK) {
            // Only the first returned picture is used, which matches the single-picture limit.
            val uri = PicturePickerUtils.obtainResult(data)[0]
            val imagePath = GetPathFromUri.getInstance().getPath(this, uri)

            mViewModel.updateImage(imagePath)

        }
    }
}
