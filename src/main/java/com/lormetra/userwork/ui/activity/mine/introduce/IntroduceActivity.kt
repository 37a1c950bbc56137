/*
 * Shows a person's introduction, lets the user switch to an edit mode, and saves the edited text
 * through IntroduceViewModel. The text arrives as the routed extra "introduce", which the ARouter
 * injector copies into the field, and the start helper sends it. Clicking the title button swaps
 * the read-only text and image label for the EditText, image grid and save button. Saving calls
 * editInfo, and the mEditData observer switches back to read mode on a success code. The image
 * grid asks for permissions before picking photos, and onActivityResult adds the chosen photos.
 */
package com.lormetra.userwork.ui.activity.mine.introduce

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.net.response.BaseResponse
import com.lormetra.userwork.ui.adapter.image.ImageAdapter
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.InfoEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.picker.Picker
import com.lormetra.userwork.widget.picker.engine.GlideEngine
import com.lormetra.userwork.widget.picker.utils.PicturePickerUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions

@Route(path = "/mine/IntroduceActivity")
class IntroduceActivity : BaseMVBarActivity<IntroduceViewModel>() {
    /**
     * The generated injector overwrites this default with the intent extra, which is null when the
     * extra is absent.
     */
    @Autowired(name = "introduce")
    @JvmField
    var introduce: String? = "暂无介绍"

    private val mAdapter by lazy { ImageAdapter() }
    /**
     * True while the edit widgets are shown; a successful save resets it to false.
     */
    private var isEdit = false
    override fun getContentLayout() = R.layout.activity_introduce
    override fun initData() {

        findViewById<TextView>(R.id.tv_text).text = introduce
        // The EditText is prefilled only with non-empty text, so editing starts from the current
        // introduction.
        if (!introduce.isNullOrEmpty())
            findViewById<EditText>(R.id.introduction).setText(introduce)
        // Runs for each save response. Only a success code copies the EditText content into the
        // read-only text and leaves edit mode, while the server message is toasted either way.
        mViewModel.mEditData.observe(this, Observer { response ->
            if (response.code == ApiConstants.SUCCESS) {
                updateUi(false)
                findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_text).text =
                    findViewById<EditText>(R.id.introduction).text.toString()
                isEdit = false
            } else {
                LogUtils.e(GsonUtils.toJson(response.data))
            }
            Toast.showShort(response.msg)
        })
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
            // An InfoEvent is posted on RxBus after finishing, whether or not anything was saved.
            RxBus.getInstance().post(InfoEvent())
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // The button hides itself and reappears only after a successful save, which also
            // resets isEdit, so a click from that state turns editing on.
            isEdit = !isEdit
            findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE

            updateUi(isEdit)
        }

        findViewById<TextView>(R.id.tv_sure_save).setOnClickListener {
            // The result comes back through mEditData, which initData observes.
            mViewModel.editInfo(findViewById<EditText>(R.id.introduction).text.toString())
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = this.getString(R.string.people_introduce)
        findViewById<TextView>(R.id.tv_title_right).text = this.getString(R.string.edit)
        initUpdateImage()
    }

    /**
     * With true, the EditText, image grid and save button are shown and the read-only text and
     * image label are hidden; false reverses each pair.
     */
    private fun updateUi(isEdit: Boolean) {
        findViewById<TextView>(R.id.tv_text).visibility =
            if (isEdit) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.introduction).visibility =
            if (isEdit) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_image).visibility =
            if (isEdit) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_image).visibility =
            if (isEdit) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_sure_save).visibility =
            if (isEdit) View.VISIBLE else View.GONE


    }

    companion object {
        fun start(introduce: String) {
            ARouter.getInstance().build("/mine/IntroduceActivity")
                .withString("introduce", introduce)
                .navigation()
        }
    }

    private fun initUpdateImage() {
        findViewById<RecyclerView>(R.id.rv_image).layoutManager = GridLayoutManager(this, 3)

        mAdapter.setMaxImageCount(1)


        // Three columns share the screen width minus two dp_20 and two dp_24 paddings. For
        // example, a 1080px screen with paddings of 60px and 72px gives (1080 − 264) / 3 = 272px
        // square cells.
        val horizontalPadding =
            ResUtils.getDimenPixelSize(R.dimen.dp_20) * 2 + ResUtils.getDimenPixelSize(R.dimen.dp_24) * 2
        val imageSize = (ScreenUtils.getScreenWidth() - horizontalPadding) / 3

        mAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        mAdapter.setItemSize(imageSize, imageSize)
        findViewById<RecyclerView>(R.id.rv_image).adapter = mAdapter

        // The adapter's add cell opens the picker for one photo.
        mAdapter.setAddOnClickListener(View.OnClickListener { pickPhoto(1) })
    }

    private fun pickPhoto(maxCount: Int) {

        // The picker opens only if all three permissions are granted, and any denial shows a toast
        // instead.
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        ).subscribe {
            if (it) {
                Picker.from(this)
                    .count(maxCount)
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

        when (requestCode) {
            // Cancelled picks and other request codes do nothing here beyond the super call.
            Constant.REQUEST_CHOOSE_PICTURES -> if (resultCode == Activity.RESULT_OK) {

                val uris = PicturePickerUtils.obtainResult(data)

                // return@loop leaves the run block, so the forEach stops at the first URI found
                // once the adapter holds MAX_IMAGE_COUNT images, and the remaining URIs are
                // dropped.
                run loop@{
                    uris.forEach {
                        if (mAdapter.getImageCount() >= ImageAdapter.MAX_IMAGE_COUNT) {
                            return@loop
                        } else {
                            mAdapter.add(it)
                        }
                    }
                }
                // The grid is refreshed once, after all additions.
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
