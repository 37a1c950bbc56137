/*
 * newInstance packs both urls and the position into the argument Bundle and puts the listener in a
 * field. onCreateView reads the Bundle back, turns on PhotoView's gestures with fit-to-view
 * scaling, and starts one Glide load. When a sample url exists, that load carries a thumbnail
 * request for it. Glide.with(this) ties the loads to this fragment's lifecycle.
 */
package com.lormetra.userwork.widget.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.lormetra.userwork.R
import com.lormetra.userwork.widget.preview.photoview.PhotoView

/**
 * One page of a full-screen image gallery: the image at url, zoomable, with the sample image (a
 * smaller version, when given) shown until it has loaded. A long press reports url and position.
 */
class LargeImageFragment : Fragment() {

    private var mListener: OnImageLongClickListener? = null

    companion object {
        private const val ARG_SAMPLE_URL = "sampleUrl"
        private const val ARG_URL = "url"
        private const val ARG_POSITION = "position"

        @JvmStatic
        fun newInstance(sampleUrl: String?, url: String, position: Int, listener: OnImageLongClickListener?): LargeImageFragment {
            val fragment = LargeImageFragment()
            // Only this Bundle survives recreation; onCreateView reads the urls and the position
            // back from it.
            fragment.arguments = Bundle().apply {
                putString(ARG_SAMPLE_URL, sampleUrl)
                putString(ARG_URL, url)
                putInt(ARG_POSITION, position)
            }
            // Not kept across recreation: a recreated page has no long-press listener.
            fragment.mListener = listener
            return fragment
        }

        /**
         * The same page without a sample, so only the full image loads.
         */
        @JvmStatic
        fun newInstance(url: String, position: Int, listener: OnImageLongClickListener?): LargeImageFragment =
            newInstance(null, url, position, listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_large_image, container, false)
        val args = requireArguments()
        val url = args.getString(ARG_URL)
        val sampleUrl = args.getString(ARG_SAMPLE_URL)
        val position = args.getInt(ARG_POSITION)
        val photoView = view.findViewById<PhotoView>(R.id.widget_photo_view)
        photoView.enable()
        // Scales every image to fit the page, so small images are enlarged too.
        photoView.setAutoScale(true)
        photoView.setOnLongClickListener {
            // Reports the full url, never the sample url. Returning true marks the long press as
            // handled.
            mListener?.onLongClick(url, position)
            true
        }
        val request = Glide.with(this).load(url)
        if (sampleUrl != null) {
            request.thumbnail(Glide.with(this).load(sampleUrl)).into(photoView)
        } else {
            request.into(photoView)
        }
        return view
    }
}
