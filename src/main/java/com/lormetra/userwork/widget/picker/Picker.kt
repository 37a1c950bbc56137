package com.lormetra.userwork.widget.picker

import android.app.Activity
import android.content.Intent
import com.lormetra.userwork.widget.picker.engine.GlideEngine

/**
 * Opens ImageSelectActivity for up to count images; the chosen Uris come back to the activity's
 * onActivityResult, read with PicturePickerUtils.obtainResult.
 */
class Picker private constructor(private val activity: Activity) {
    private var count = 1
    private var enableCamera = false
    private var startCamera = false
    private var engine = GlideEngine()

    companion object {
        fun from(activity: Activity): Picker = Picker(activity)
    }

    fun count(count: Int): Picker {
        this.count = count
        return this
    }

    /**
     * Offers a camera cell in front of the images.
     */
    fun enableCamera(enableCamera: Boolean): Picker {
        this.enableCamera = enableCamera
        return this
    }

    /**
     * Opens the camera straight away.
     */
    fun startCamera(startCamera: Boolean): Picker {
        this.startCamera = startCamera
        return this
    }

    fun setEngine(engine: GlideEngine): Picker {
        this.engine = engine
        return this
    }

    fun forResult(requestCode: Int) {
        val intent = Intent(activity, ImageSelectActivity::class.java)
            .putExtra(ImageSelectActivity.EXTRA_COUNT, count)
            .putExtra(ImageSelectActivity.EXTRA_ENABLE_CAMERA, enableCamera)
            .putExtra(ImageSelectActivity.EXTRA_START_CAMERA, startCamera)
            .putExtra(ImageSelectActivity.EXTRA_ENGINE, engine)
        activity.startActivityForResult(intent, requestCode)
    }
}
