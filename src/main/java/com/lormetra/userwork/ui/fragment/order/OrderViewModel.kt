/*
 * ViewModel for OrderFragment, tied to OrderReponsitory and declaring no members.
 */
package com.lormetra.userwork.ui.fragment.order

import android.app.Application
import com.lormetra.userwork.base.BaseViewModel

class OrderViewModel(application: Application) : BaseViewModel<OrderReponsitory>(application) {

}
