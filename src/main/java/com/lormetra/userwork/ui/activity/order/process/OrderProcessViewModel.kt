/*
 * View model for the order process screen that only binds OrderProcessReponsitory to
 * BaseViewModel.
 */
package com.lormetra.userwork.ui.activity.order.process

import android.app.Application

import com.lormetra.userwork.base.BaseViewModel

class OrderProcessViewModel(application: Application) : BaseViewModel<OrderProcessReponsitory>(application) {



}
