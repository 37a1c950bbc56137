/*
 * View model for the settings screen, adding nothing beyond tying BaseViewModel to
 * SettingReponsitory.
 */
package com.lormetra.userwork.ui.activity.setting

import android.app.Application

import com.lormetra.userwork.base.BaseViewModel

class SettingViewModel(application: Application) : BaseViewModel<SettingReponsitory>(application) {
}
