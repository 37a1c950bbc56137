/*
 * Repository for the settings screen that adds nothing to ApiRepository.
 */
package com.lormetra.userwork.ui.activity.setting

import com.lormetra.userwork.net.repository.ApiRepository

class SettingReponsitory : ApiRepository() {
}
