/*
 * View model for DetailActivity with no members of its own, bound to DetailReponsitory.
 */
package com.lormetra.userwork.ui.activity.mine.detail

import android.app.Application

import com.lormetra.userwork.base.BaseViewModel

class DetailViewModel(application: Application) : BaseViewModel<DetailReponsitory>(application) {
}
