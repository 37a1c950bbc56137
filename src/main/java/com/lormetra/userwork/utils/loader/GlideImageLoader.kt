package com.lormetra.userwork.utils.loader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideImageLoader {
    /**
     * Loads url into imageView; a null context falls back to the view's own.
     */
    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView, url: String) {
        Glide.with(context ?: imageView.context).load(url).into(imageView)
    }
}
