package com.lormetra.userwork.widget.picker.engine

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.Serializable

/**
 * Loads the picker's thumbnails with Glide. Serializable, so it travels to the picker screen in
 * its intent.
 */
class GlideEngine : Serializable {
    fun displayImage(uri: Uri, imageView: ImageView) {
        Glide.with(imageView).load(uri).centerCrop().into(imageView)
    }
}
