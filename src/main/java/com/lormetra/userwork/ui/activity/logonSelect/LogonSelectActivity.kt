/*
 * Lets a user pick an identity from a five-column grid, then an area and a service type, and
 * passes the three choices to SureActivity. Area and service lists come from the view model. The
 * activity observes each LiveData and opens a bottom dialog when a result arrives, and the dialogs
 * report back through the callback interfaces it implements. The chosen ids are kept in serviceId
 * and addressId. The confirm button checks the visible labels instead, so a choice counts only
 * once its label shows neither the placeholder nor blank text.
 */
package com.lormetra.userwork.ui.activity.logonSelect

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.userwork.R
import com.lormetra.userwork.base.BaseMVBarActivity
import com.lormetra.userwork.bean.SelectWorkBean
import com.lormetra.userwork.ui.activity.sure.SureActivity
import com.lormetra.userwork.ui.adapter.AdapterSelectListener
import com.lormetra.userwork.ui.adapter.SelectWorkAdapter
import com.lormetra.userwork.utils.ResUtils
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.dialog.callback.CityCallBack
import com.lormetra.userwork.widget.dialog.callback.ServiceCallBack
import com.lormetra.userwork.widget.dialog.dialog.CityDialog
import com.lormetra.userwork.widget.dialog.dialog.ServiceSelectDialog
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView

import kotlinx.android.synthetic.main.activity_logon_select.*

@Route(path = "/login/LogonSelectActivity")
class LogonSelectActivity : BaseMVBarActivity<LogonSelectViewModel>(),CityCallBack ,ServiceCallBack,AdapterSelectListener{
    // Set only by the dialog callbacks. serviceId is cleared again whenever another identity is
    // picked.
    var serviceId:String = ""
    var addressId:String = ""
  companion object {
      fun start() {
          // Navigates by the same route string as the @Route annotation, so the two strings must
          // stay equal.
          ARouter.getInstance().build("/login/LogonSelectActivity").navigation()
      }
  }
    private val mAdapter: SelectWorkAdapter by lazy {
        SelectWorkAdapter()
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv).layoutManager =  GridLayoutManager(this,5)
        mAdapter.bindToRecyclerView(findViewById(R.id.rv))
        mAdapter.setSelectClick(this)
    }

    override fun initData() {
        val dataList =ArrayList<SelectWorkBean>()
        val icons=ResUtils.getDrawableArray(R.array.works_icons)
        // entries 3 and 4 get swapped pids
        ResUtils.getStringArray(R.array.works).forEachIndexed { index, s ->
            if (index==3){
                // Index 3 gives pid 10004 and type 4, and index 4 gives pid 10003 and type 5. For
                // these two entries, pid and type therefore do not differ by the usual fixed
                // offset.
                dataList.add(SelectWorkBean("http://images.example/picture/1218189513885618176.jpg",icons[index],10004,index+1,s,false))
            }else if(index==4){
                dataList.add(SelectWorkBean("http://images.example/picture/1218189513885618176.jpg",icons[index],10003,index+1,s,false))
            }else{
                // Each entry gets pid index+10000 and type index+1. For example, index 2 gives pid
                // 10002 and type 3. Every entry starts unselected.
                dataList.add(SelectWorkBean("http://images.example/picture/1218189513885618176.jpg",icons[index],index+10000,index+1,s,false))
            }

        }
       mAdapter.setNewData(dataList)
        mViewModel.mCityData.observe(this, Observer {
            // Only the children of the first area in the response are offered in the dialog.
            CityDialog.newInstance().setData(it.data[0].child).setListener(this)
                    .show(supportFragmentManager, CityDialog.TAG_BOTTOM_DIALOG)
        })
        mViewModel.mService.observe(this, Observer {
            val serviceSelectDialog = ServiceSelectDialog.newInstance()
            serviceSelectDialog.setData(it).setListener(this)
                    .show(supportFragmentManager, ServiceSelectDialog.TAG_BOTTOM_DIALOG)
        })
        // Both service lists open the same dialog with the same listener. The user sees the same
        // dialog whichever list produced the data.
        mViewModel.mService2.observe(this, Observer {
            val serviceSelectDialog = ServiceSelectDialog.newInstance()
            serviceSelectDialog.setData(it).setListener(this)
                    .show(supportFragmentManager, ServiceSelectDialog.TAG_BOTTOM_DIALOG)
        })

    }

    override fun select(area: String, addressId: String) {
        tv_area.text = area
        tv_area.setTextColor(ResUtils.getColor(R.color._222222))
        this.addressId = addressId
    }

    override fun selectService(select: String, serviceId: String) {
        tv_service.text = select
        tv_service.setTextColor(ResUtils.getColor(R.color._222222))
        this.serviceId =serviceId
    }

    // Changing identity clears the chosen service, because the service list depends on the pid.
    // The label goes back to the placeholder and the area choice is kept.
    override fun onSelect(position: Int) {
        tv_service.text = "请选择"
        serviceId=""
    }

    override fun initListener() {
        sure.setOnClickListener {
            if (mAdapter.getSelectEmpty()){
                Toast.showShort("请先选择身份")
                return@setOnClickListener
            }
            // The check uses the label, not addressId. Empty text counts as not chosen, the same
            // as the placeholder.
            if (tv_area.text == "请选择"||tv_area.text.isNullOrEmpty()){
                Toast.showShort("请先选择所在区域")
                return@setOnClickListener
            }
            if (tv_service.text == "请选择"||tv_service.text.isNullOrEmpty()){
                Toast.showShort("请先选择服务类型")
                return@setOnClickListener
            }

            SureActivity.start(mAdapter.getSelectType(),serviceId,addressId)
        }
        tv_area.setOnClickListener {
            mViewModel.loadCity()
        }
        tv_service.setOnClickListener {
             if (mAdapter.getSelectEmpty()){
                 Toast.showShort("请先选择身份")
             }else{
                 // Blanking the label before the load means the confirm check still refuses to
                 // continue if the service dialog closes without a choice. This holds even though
                 // serviceId keeps its old value.
                 tv_service.text = ""
                 val selectPid = mAdapter.getSelectPid()
                 // pid 10000 loads its services from a separate list
                 if(selectPid==10000){
                     mViewModel.getServiceList2(selectPid)
                 }else{
                     mViewModel.getServiceList(selectPid)
                 }

             }

        }
    }

    override fun getContentLayout(): Int = R.layout.activity_logon_select

    // Returning null gives the base class no multi-state view for this screen.
    override fun getSimpleMultiStateView(): SimpleMultiStateView?=null
}
