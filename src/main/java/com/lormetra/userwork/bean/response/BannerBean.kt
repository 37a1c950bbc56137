/*
 * Holds an id, an image with its image_id, and a url string.
 */
package com.lormetra.userwork.bean.response

data class BannerBean(
    val id: Int,
    val image: ImageX,
    val image_id: Int,
    val url: String
)
