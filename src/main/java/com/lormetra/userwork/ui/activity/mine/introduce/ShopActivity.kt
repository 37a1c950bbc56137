/*
 * Shows a merchant's introduction text and lets the user switch into an edit mode to change it and
 * attach a picture. The text arrives as the "introduce" route extra and is first shown read-only.
 * The title-bar button flips the layout to the text box, image grid and save button. Saving calls
 * the view model's editInfo, and the mEditData observer returns the screen to display mode on
 * success. The grid's add cell asks for permissions and opens the picker, and onActivityResult
 * appends the chosen photos to the adapter.
 */
package com.lormetra.userwork.ui.activity.mine.introduce

import android.Manifest
import android.annotation.SuppressLint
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

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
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

/**
 *描    述：商家介绍
 */
@Route(path = "/mine/ShopActivity")
class ShopActivity : BaseMVBarActivity<IntroduceViewModel>() {
    /**
     * Tracks edit mode; the title button sets it, and only a successful save clears it again.
     */
    private var isEdit = false
    // Filled from the "introduce" extra by ShopActivity$$ARouter$$Autowired
    @JvmField
    var introduce: String = "暂无介绍"

    /**
     * Created on first use in initUpdateImage; holds the picked images shown in rv_image.
     */
    private val mAdapter: ImageAdapter by lazy { ImageAdapter() }

    companion object {
        /**
         * Opens this screen through its route and passes the text as the "introduce" extra, which
         * the injector copies into the introduce field.
         */
        fun start(
            introduce: String
        ) {
            ARouter.getInstance().build("/mine/ShopActivity")
                .withString("introduce", introduce)
                .navigation()
        }
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.people_introduce)
        findViewById<TextView>(R.id.tv_title_right).text = getString(R.string.edit)
        initUpdateImage()
    }

    override fun initData() {

        findViewById<TextView>(R.id.tv_text).text = introduce
        // The read-only view always gets the text, but an empty intro leaves the edit box blank
        // instead of preloading it.
        if (introduce.isNotEmpty()) {
            findViewById<EditText>(R.id.introduction).setText(introduce)
        }
        // On success the editor is hidden, the edit button shows again, and the saved text is
        // copied into the read-only view. On failure only the payload is logged as JSON. The
        // server message is toasted in both cases.
        mViewModel.mEditData.observe(this, Observer {
            if (it.code == ApiConstants.SUCCESS) {
                updateUi(false)
                findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_text).text =
                    findViewById<EditText>(R.id.introduction).text.toString()

                isEdit = false

            } else {
                LogUtils.e(
                    GsonUtils.toJson(
                        it.data
                    )
                )

            }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
            // Posts an InfoEvent after finish() is requested, so subscribers on the bus can react
            // to leaving this screen.
            RxBus.getInstance().post(InfoEvent())
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // The button hides itself right after, so this in practice only turns edit mode on.
            isEdit = !isEdit
            findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
            updateUi(isEdit)
        }

        findViewById<TextView>(R.id.tv_sure_save).setOnClickListener {
            // Sends only the current text; the observer in initData handles the reply.
            mViewModel.editInfo(findViewById<EditText>(R.id.introduction).text.toString())
        }
    }

    /**
     * Swaps the display group (tv_text, tv_image) for the edit group (text box, image grid, save
     * button); exactly one group is visible.
     */
    private fun updateUi(isEdit: Boolean) {
        findViewById<TextView>(R.id.tv_text).visibility = if (isEdit) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.introduction).visibility =
            if (isEdit) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_image).visibility = if (isEdit) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_image).visibility =
            if (isEdit) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_sure_save).visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    override fun getSimpleMultiStateView(): SimpleMultiStateView? = null
    override fun getContentLayout(): Int = R.layout.activity_introduce
    private fun initUpdateImage() {
        findViewById<RecyclerView>(R.id.rv_image).layoutManager = GridLayoutManager(this, 3)
        mAdapter.setMaxImageCount(1)
        // Three columns across the screen width minus the horizontal paddings
        val offset =
            ResUtils.getDimenPixelSize(R.dimen.dp_20) * 2 + ResUtils.getDimenPixelSize(R.dimen.dp_24) * 2
        // With 20px and 24px dimens on a 1080px screen, offset is 88 and width is (1080 - 88) / 3
        // = 330, because integer division drops the remainder.
        val width =
            (ScreenUtils.getScreenWidth() - offset) / 3
        mAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Cells are square, width by width, with center-crop scaling.
        mAdapter.setItemSize(width, width)
        findViewById<RecyclerView>(R.id.rv_image).adapter = mAdapter
        mAdapter.setAddOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each tap on the add cell asks the picker for one image.
                    pickPhoto(1)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun pickPhoto(maxSize: Int) {
        // The three permissions are requested together. The picker opens only when all are
        // granted; otherwise a toast asks the user to enable them.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            ).subscribe { granted ->
                if (granted) {
                    Picker.from(this)
                        .count(maxSize)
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
        // Other request codes and cancelled picks are ignored after being passed to super.
        if (requestCode == Constant.REQUEST_CHOOSE_PICTURES && resultCode == Activity.RESULT_OK) {
            val photos = PicturePickerUtils.obtainResult(data)
            // Adds photos in order until the adapter holds ImageAdapter.MAX_IMAGE_COUNT and drops
            // the rest. The list is redrawn once after the loop.
            for (photo in photos) {
                if (mAdapter.getImageCount() >= ImageAdapter.MAX_IMAGE_COUNT) {
                    break
                }
                mAdapter.add(photo)
            }
            mAdapter.notifyDataSetChanged()
        }
    }
}
