/*
 * Lets a user create a case from two text fields and a grid of picked images. The save button
 * checks both fields and the image list, turns each image URI into a file path, and asks the view
 * model to compress and upload them while a loading dialog shows. When the uploaded image list
 * arrives in mImageData, its ids are joined into one string and sent with the two field texts as
 * the add request. The reply in mAddData ends the flow. Roles "4" and "5" see the first field
 * relabelled as a price and the second as a title.
 */
package com.lormetra.userwork.ui.activity.cases

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.constatnt.Constant
import com.lormetra.userwork.net.api.ApiConstants
import com.lormetra.userwork.state.UserInfo
import com.lormetra.userwork.ui.adapter.image.ImageAdapter
import com.lormetra.userwork.utils.GetPathFromUri
import com.lormetra.userwork.utils.GsonUtils
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.utils.rx.CaseEvent
import com.lormetra.userwork.utils.rx.RxBus
import com.lormetra.userwork.widget.dialog.dialog.LoadingDialog
import com.lormetra.userwork.widget.picker.Picker
import com.lormetra.userwork.widget.picker.engine.GlideEngine
import com.lormetra.userwork.widget.picker.utils.PicturePickerUtils
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

/*
* 添加案例
*/
@Route(path = "/cases/AddCasesActivity")
class AddCasesActivity : BaseMVBarActivity<AddCasesViewModel>() {
    /**
     * Non-null only while a dialog is shown, so showLoadings and hideLoading keep at most one
     * dialog open.
     */
    private var mLoadingDialog: LoadingDialog?=null
    private val mAdapter: ImageAdapter by lazy { ImageAdapter() }
    override fun getContentLayout(): Int
        = R.layout.activity_add_cases

    override fun getSimpleMultiStateView(): SimpleMultiStateView? {
        return null
    }

    companion object {
        fun start() {
            ARouter.getInstance().build("/cases/AddCasesActivity").navigation()
        }
    }

    override fun bindView(
        view: View,
        savedInstanceState: Bundle?
    ) {
        findViewById<TextView>(R.id.tv_page_title).text = getString(R.string.my_cases)
        initUpdateImage()
        // These roles reuse the same two inputs for price and title, and save still sends them
        // unchanged as the first and second fields.
        if (UserInfo.getInstance().role == "4" || UserInfo.getInstance().role == "5"){
            findViewById<TextView>(R.id.tv_title_cases).text = "案例价格"
            findViewById<EditText>(R.id.et_title_case).hint = "请输入价格"
            findViewById<TextView>(R.id.tv_title_intro).text = "案例标题"
            findViewById<EditText>(R.id.et_introduction).hint = "请输入标题"
        }

    }

    override fun initData() {
        mViewModel.mImageData.observe(this,{
            // A list's toString gives "[12, 34]" for ids 12 and 34, and removing the brackets
            // leaves "12, 34", so the ids reach addCases separated by a comma and a space.
            var imageIdStr:String = it.data.map { it->it.id}.toString().replace("[","")
                .replace("]","")
                .replace(",",",").trim()
          // Each value posted to mImageData starts one add request, using the field texts as they
          // read at that moment.
          mViewModel.addCases(findViewById<EditText>(R.id.et_title_case).text.toString(),
              findViewById<EditText>(R.id.et_introduction).text.toString(), imageIdStr)
        })
        // Code 0 means success. CaseEvent tells subscribers that a case was added, then the page
        // closes. Any other code shows the message. The loading dialog is hidden in both
        // cases.
        mViewModel.mAddData.observe(this,{
            if (it.code == ApiConstants.SUCCESS){
                Toast.showShort("添加成功")
                RxBus.getInstance().post(CaseEvent())
                finish()
            }else{
                Toast.showShort(GsonUtils.toJson(it.msg))
            }
            hideLoading()
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        // The checks stop at the first failure, so an empty first field is reported before an
        // empty second field or a missing image.
        findViewById<TextView>(R.id.save_case).setOnClickListener{
            val priceOrCaseTitle = findViewById<EditText>(R.id.et_title_case).text.toString()
            if (priceOrCaseTitle.isNullOrEmpty()){
                Toast.showShort("请填写案例信息")
                return@setOnClickListener

            }
            val intro = findViewById<EditText>(R.id.et_introduction).text.toString()
            if (intro.isNullOrEmpty()){
                Toast.showShort("请填写案例信息")
                return@setOnClickListener
            }
            val list = mAdapter.getDataSet()
            if (list.isNullOrEmpty()){
                Toast.showShort("请选择案例图片")
                return@setOnClickListener
            }
            // URIs are resolved to paths because the view model's compression step takes path
            // strings.
            val paths = ArrayList<String>()
            for (i in list) {
                val path = GetPathFromUri.getInstance().getPath(this, i)
                paths.add(path)
            }
            showLoadings()
            mViewModel.updateImages(paths)

        }
    }
    /**
     * 初始化案例图片列表
     */
    private fun initUpdateImage() {
        val recycler: RecyclerView = findViewById(R.id.rv_image)
        recycler.setNestedScrollingEnabled(false)
        recycler.setLayoutManager(GridLayoutManager(this, 3))
        mAdapter.setMaxImageCount(9)
        // Horizontal margins are two dp_20 plus two dp_24. If these are 60 px and 72 px, that is
        // 264 px, and on a 1080 px screen each of the three columns gets (1080 - 264) / 3 = 272 px
        // square cells.
        val itemDecorations =
            (ResUtils.getDimenPixelSize(R.dimen.dp_20) * 2 +
                    ResUtils.getDimenPixelSize(
                        R.dimen.dp_24
                    ) * 2)
        val itemWidth = (ScreenUtils.getScreenWidth() - itemDecorations) / 3
        mAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        mAdapter.setItemSize(itemWidth, itemWidth)
        recycler.setAdapter(mAdapter)
        mAdapter.setAddOnClickListener(View.OnClickListener {
            // These are the remaining slots out of nine: with 7 images the picker allows 2, and
            // with 9 the click does nothing.
            val maxSelectableCount = 9 - mAdapter.getImageCount()
            if (maxSelectableCount == 0) return@OnClickListener
            pickPhoto(maxSelectableCount)
        })
    }

    /**
     * 选择照片
     *
     * @param maxSeleCount 最多选择照片
     */
    private fun pickPhoto(maxSeleCount: Int) {
        // RxPermissions emits one Boolean that is true only when all three permissions are
        // granted, and any denial shows the toast instead of the picker.
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
            .subscribe(object : Consumer<Boolean?> {
                override fun accept(granted: Boolean?) {
                    if (granted!!) {
                        Picker.from(this@AddCasesActivity)
                            .count(maxSeleCount)
                            .enableCamera(true)
                            .startCamera(false)
                            .setEngine(GlideEngine()).forResult(Constant.REQUEST_CHOOSE_PICTURES)
                    } else {
                        Toast.showShort("请打开手机相机权限")
                    }
                }
            })
    }


    /**
     * 处理图片选择返回结果
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes leave the adapter unchanged.
        if (requestCode == Constant.REQUEST_CHOOSE_PICTURES && resultCode == RESULT_OK) { //图片选择返回
            val uris = PicturePickerUtils.obtainResult(data)
            for (uri in uris) {

                //判断当数据添加至上限时，停止添加
                if (mAdapter.getImageCount() >= ImageAdapter.MAX_IMAGE_COUNT) {
                    break
                }
                //添加该图片
                mAdapter.add(uri)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    fun showLoadings() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance()
            mLoadingDialog!!.show(supportFragmentManager,"loading")
        }
    }

    fun hideLoading() {
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, and clearing the field lets the next save show a fresh dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismissAllowingStateLoss()
            mLoadingDialog = null
        }
    }
}
