package com.lormetra.userwork.net.response

/**
 * 分页，更目录
 * @property data T
 * @property first_page_url Any
 * @property from Any
 * @property last_page Any
 * @property last_page_url Any
 * @property next_page_url Any
 * @property path Any
 * @property per_page Any
 * @property prev_page_url Any
 * @property to Any
 * @property total Int
 */
open class BasePage<T>(
    var data: T,
    var current_page: Int,
    var first_page_url: Any,
    var from: Any,
    var last_page: Any,
    var last_page_url: Any,
    var next_page_url: Any,
    var path: Any,
    var per_page: Any,
    var prev_page_url: Any,
    var to: Any,
    var total: Int
)
