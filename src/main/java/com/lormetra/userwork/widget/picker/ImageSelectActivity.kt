/*
 * Reads its options from the launching intent, restores any ticked Uris and the pending camera
 * Uri, then lists MediaStore image ids into images once the image permission question is settled.
 * The adapter draws those images, with the optional camera cell in front, and turns a tap into
 * toggle or openCamera. toggle edits selected, which both numbers the ticks and drives the done
 * button. Both exits with a result go through returnResult; the back view finishes without one.
 */
package com.lormetra.userwork.widget.picker

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lormetra.userwork.R
import com.lormetra.userwork.utils.Toast
import com.lormetra.userwork.widget.picker.engine.GlideEngine

/**
 * A grid of the device's images, newest first, from which the user ticks up to EXTRA_COUNT and
 * confirms; or, from the camera cell, takes one photo, which is returned at once. The result
 * carries the Uris in EXTRA_RESULT.
 */
class ImageSelectActivity : AppCompatActivity() {

    companion object {
        /**
         * The upper bound on ticked images. onCreate reads it with 1 as the default, so a missing
         * extra means a single choice.
         */
        const val EXTRA_COUNT = "extra_count"
        const val EXTRA_ENABLE_CAMERA = "extra_enable_camera"
        const val EXTRA_START_CAMERA = "extra_start_camera"
        const val EXTRA_ENGINE = "extra_engine"
        const val EXTRA_RESULT = "extra_result"
        private const val STATE_SELECTED = "state_selected"
        private const val STATE_CAMERA_URI = "state_camera_uri"
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_PERMISSION = 2
        private const val SPAN_COUNT = 3
    }

    private val images = mutableListOf<Uri>()
    /**
     * Ticked Uris in tap order. This order gives the numbers shown on the cells and the order of
     * the result.
     */
    private val selected = ArrayList<Uri>()
    private var count = 1
    private var enableCamera = false
    private lateinit var engine: GlideEngine
    /** Where the camera writes the photo being taken. */
    private var cameraUri: Uri? = null
    private lateinit var tvDone: TextView
    private val adapter = ImageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_select)
        count = intent.getIntExtra(EXTRA_COUNT, 1)
        enableCamera = intent.getBooleanExtra(EXTRA_ENABLE_CAMERA, false)
        // A missing engine extra, or one of another type, falls back to a new GlideEngine.
        engine = intent.getSerializableExtra(EXTRA_ENGINE) as? GlideEngine ?: GlideEngine()
        if (savedInstanceState != null) {
            // Restored ticks are matched to cells by Uri equality once the images load.
            selected.addAll(savedInstanceState.getParcelableArrayList(STATE_SELECTED) ?: emptyList<Uri>())
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI)
        }
        findViewById<View>(R.id.widget_iv_back).setOnClickListener { finish() }
        tvDone = findViewById(R.id.widget_tv_done)
        tvDone.setOnClickListener { returnResult(selected) }
        val rv = findViewById<RecyclerView>(R.id.widget_rv_images)
        rv.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        rv.adapter = adapter
        updateDone()
        // Runs only on the first creation. After recreation, the saved cameraUri stands for a
        // capture that is already under way.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_START_CAMERA, false)) {
            openCamera()
        }
        // From Android 13 reading other apps' images takes READ_MEDIA_IMAGES; before, the
        // storage permission the callers ask for covers it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), REQUEST_PERMISSION)
        } else {
            loadImages()
        }
    }

    /**
     * Only REQUEST_PERMISSION is requested in this class, so the code is not checked and the list
     * loads whatever the answer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Denied still lists what the app may see (its own photos).
        loadImages()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(STATE_SELECTED, selected)
        // Kept so that onActivityResult can still find the photo if the activity is recreated
        // while the camera app runs.
        outState.putParcelable(STATE_CAMERA_URI, cameraUri)
    }

    private fun loadImages() {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        images.clear()
        // Only _ID is read. Each row becomes a content Uri by appending its id to the collection;
        // for example, id 42 gives the collection Uri ending in /42.
        contentResolver.query(
            collection, arrayOf(MediaStore.Images.Media._ID), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, it.getLong(0)))
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The photo goes into a new MediaStore entry, which the camera app may write to without a
     * file of this app being shared.
     */
    private fun openCamera() {
        // Empty ContentValues create a placeholder entry; null means the provider refused to
        // create it.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        if (uri == null) {
            Toast.showShort(getString(R.string.widget_camera_unavailable))
            return
        }
        cameraUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: ActivityNotFoundException) {
            // No app handles the capture intent, so the placeholder is deleted and the pending Uri
            // dropped.
            contentResolver.delete(uri, null, null)
            cameraUri = null
            Toast.showShort(getString(R.string.widget_camera_unavailable))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAMERA) return
        val uri = cameraUri ?: return
        // Cleared before the outcome is handled, so a later camera result with no pending Uri
        // returns early.
        cameraUri = null
        if (resultCode == RESULT_OK) {
            returnResult(listOf(uri))
        } else {
            // Cancelled: the empty entry is removed again.
            contentResolver.delete(uri, null, null)
        }
    }

    private fun returnResult(uris: List<Uri>) {
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_RESULT, ArrayList(uris)))
        finish()
    }

    private fun toggle(uri: Uri) {
        // remove returns true when the Uri was already ticked, which unticks it; otherwise the Uri
        // is added if there is room.
        if (!selected.remove(uri)) {
            // For example, with count 3 and three ticked, a fourth tap shows the limit hint and
            // changes nothing.
            if (selected.size >= count) {
                Toast.showShort(getString(R.string.widget_select_limit, count))
                return
            }
            selected.add(uri)
        }
        // Unticking renumbers the later ticks, so every cell is rebound.
        adapter.notifyDataSetChanged()
        updateDone()
    }

    private fun updateDone() {
        tvDone.text = getString(R.string.widget_select_done, selected.size, count)
        // Disabled while nothing is ticked, so done does not return an empty list.
        tvDone.isEnabled = selected.isNotEmpty()
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.widget_iv_image)
        val check: TextView = view.findViewById(R.id.widget_tv_check)
    }

    /**
     * With the camera enabled, position 0 is the camera cell and images start at 1.
     */
    private inner class ImageAdapter : RecyclerView.Adapter<Holder>() {
        private val offset get() = if (enableCamera) 1 else 0

        override fun getItemCount(): Int = images.size + offset

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image_select, parent, false)
            // Square cells.
            view.layoutParams.height = parent.measuredWidth / SPAN_COUNT
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            if (position < offset) {
                // Cancels any image load still bound to a recycled cell before the camera icon is
                // set.
                Glide.with(holder.image).clear(holder.image)
                holder.image.scaleType = ImageView.ScaleType.CENTER
                holder.image.setImageResource(android.R.drawable.ic_menu_camera)
                holder.check.visibility = View.GONE
                holder.itemView.setOnClickListener { openCamera() }
                return
            }
            val uri = images[position - offset]
            holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            engine.displayImage(uri, holder.image)
            val index = selected.indexOf(uri)
            holder.check.visibility = if (index >= 0) View.VISIBLE else View.GONE
            // The tick number is the 1-based place in selected, so the second tick shows 2. An
            // unticked cell gets 0, but that view is hidden.
            holder.check.text = (index + 1).toString()
            holder.itemView.setOnClickListener { toggle(uri) }
        }
    }
}
