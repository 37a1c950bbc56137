/*
 * Feedback screen where the user types text, attaches pictures and submits. With no pictures, the
 * feedback goes out at once with an empty image-id string. Otherwise the picture URIs become file
 * paths, a loading dialog is shown and the images are uploaded first. The mImageData observer
 * joins the returned ids and sends the feedback, then the mFeedData observer hides the dialog and
 * either finishes on success or shows the message.
 */
package com.lormetra.userwork.ui.activity.feed

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.ui.adapter.image.ImageAdapter
import com.lormetra.userwork.utils.GetPathFromUri
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.dialog.dialog.LoadingDialog
import com.lormetra.userwork.widget.picker.Picker
import com.lormetra.userwork.widget.picker.engine.GlideEngine
import com.lormetra.userwork.widget.picker.utils.PicturePickerUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_feed.*

@Route(path = "/feed/FeedActivity")
class FeedActivity : BaseMVBarActivity<FeedViewModel>() {

    companion object {
        fun start() {
            ARouter.getInstance()
                    .build("/feed/FeedActivity")
                    .navigation()
        }
    }

    private val mImageAdapter: ImageAdapter by lazy {
        ImageAdapter()
    }

    private var mLoadingDialog: LoadingDialog? = null

    override fun getContentLayout(): Int = R.layout.activity_feed

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = "意见反馈"
        initUpdateImage()
    }

    override fun initData() {
        mViewModel.mImageData.observe(this, Observer {
            // Joins the uploaded image ids through the list's toString. For example, ids 3 and 7
            // give "[3, 7]", which becomes "3, 7" once the brackets are removed. That string is
            // then sent with the typed text as the feedback.
            val imageIds = it.data.map {
                it.id
            }
            val imageIdStr = imageIds.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace(",", ",").trim()
            mViewModel.feedback(et_feed.text.toString(), imageIdStr)
        })
        mViewModel.mFeedData.observe(this, Observer {
            // Runs on every outcome; with no pictures no dialog was shown, so this only clears an
            // already null field.
            hideLoading()
            if (it.code == ApiConstants.SUCCESS) {
                Toast.showShort("反馈成功")
                finish()
            } else {
                Toast.showShort(GsonUtils.toJson(it.msg))
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_feed_submit.setOnClickListener {
            // This path has no upload step and no loading dialog.
            if (mImageAdapter.dataSet.size == 0) {
                mViewModel.feedback(et_feed.text.toString(), "")
            } else {
                val paths = mutableListOf<String>()
                mImageAdapter.dataSet.forEach {
                    val realPathFromUri = GetPathFromUri.getInstance().getPath(this, it)
                    paths.add(realPathFromUri)
                }
                showLoadings()
                mViewModel.updateImages(paths)
            }
        }
    }

    private fun initUpdateImage() {
        rcv_images_feed.isNestedScrollingEnabled = false
        rcv_images_feed.layoutManager = GridLayoutManager(this, 3)
        mImageAdapter.setMaxImageCount(9)
        // Each grid cell is square: a third of the screen width left after two dp_20 and two dp_24
        // margins. For example, a 1080 px screen with dp_20 = 60 px and dp_24 = 72 px gives (1080
        // - 264) / 3 = 272 px.
        val horizontalMargin: Int =
                (ResUtils.getDimenPixelSize(R.dimen.dp_20) * 2
                        + ResUtils.getDimenPixelSize(R.dimen.dp_24) * 2)
        val width = (ScreenUtils.getScreenWidth() - horizontalMargin) / 3
        mImageAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        mImageAdapter.setItemSize(width, width)

        rcv_images_feed.adapter = mImageAdapter
        mImageAdapter.setMaxImageCount(3)
        mImageAdapter.setAddOnClickListener { pickPhoto(1) }
    }

    /**
     * Pick image.
     *
     * @param count the count
     */
    @SuppressLint("CheckResult")
    private fun pickPhoto(count: Int) {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true only when every requested permission is granted, so denying any
        // one of them shows the toast instead of opening the picker.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        ).subscribe { granted: Boolean ->
            if (granted) {
                Picker.from(this@FeedActivity)
                        .count(count)
                        .enableCamera(true)
                        .startCamera(false)
                        .setEngine(GlideEngine())
                        .forResult(Constant.REQUEST_CHOOSE_PICTURES)
            } else {
                ToastUtils.showShort("请打开手机相机权限")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constant.REQUEST_CHOOSE_PICTURES && resultCode == RESULT_OK) {
            val uris = PicturePickerUtils.obtainResult(data)
            for (uri in uris) {
                // Picked URIs are appended until the adapter holds ImageAdapter.MAX_IMAGE_COUNT
                // images, and the rest of the selection is dropped. The list is redrawn once after
                // the loop.
                if (mImageAdapter.imageCount < ImageAdapter.MAX_IMAGE_COUNT) {
                    mImageAdapter.add(uri)
                } else {
                    break
                }
            }
            mImageAdapter.notifyDataSetChanged()
        }
    }

    fun showLoadings() {
        // Keeps a single dialog if submit is tapped again while one is showing.
        if (mLoadingDialog == null) {
            val dialog = LoadingDialog.newInstance()
            mLoadingDialog = dialog
            dialog.show(supportFragmentManager, "loading")
        }
    }

    fun hideLoading() {
        // dismissAllowingStateLoss lets this run even after the activity's state is saved, and
        // clearing the field lets the next showLoadings create a new dialog.
        mLoadingDialog?.dismissAllowingStateLoss()
        mLoadingDialog = null
    }
}
