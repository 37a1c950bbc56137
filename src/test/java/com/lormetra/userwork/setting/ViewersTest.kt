/*
 * Opens the image viewers and the shop application screen directly, with no login, and checks what
 * they show and what they hand back. The gallery gets three image URLs served by the local test
 * server, built from images already in its store. The preview gets two PNG files written during
 * the test. The application screen is started with no arguments.
 */
package com.lormetra.userwork.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lormetra.userwork.Phone
import com.lormetra.userwork.R
import com.lormetra.userwork.ui.activity.apply.ApplyActivity
import com.lormetra.userwork.ui.activity.common.ImageGalleryActivity2
import com.lormetra.userwork.widget.picker.ImagePreviewGalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ViewersTest : Phone() {

    /**
     * Takes the first three images in the store map's iteration order and prefixes each stored url
     * with the loopback address and the server's port. With fewer than three images stored, the
     * list is shorter and the counts asserted below no longer hold.
     */
    private fun urls(): ArrayList<String> = synchronized(server.store) {
        ArrayList(server.store.images.values.take(3).map { "http://127.0.0.1:${server.port}${it.url}" })
    }

    @Test
    fun galleryByItsRouteSwipesAndTakesALongPress() {
        // A first argument of 1 opens the second of the three images, which is what the 2/3
        // counter shows.
        ImageGalleryActivity2.start(1, 0, null, urls())
        val gallery = follow(ImageGalleryActivity2::class.java)
        val position = gallery.findViewById<TextView>(R.id.tv_zoom_gallery_position)
        val pager = gallery.findViewById<ViewPager>(R.id.vpg_zoom_gallery_content)
        assertEquals("2/3", position.text)
        // The counter follows the pager's position, shown 1-based over the list size, so index 2
        // reads 3/3.
        pager.currentItem = 2
        idle()
        assertEquals("3/3", position.text)
        // performLongClick returns true only when a long-click listener consumed the press, so
        // this checks that the photo view has one.
        assertTrue(pager.findViewById<View>(R.id.widget_photo_view).performLongClick())
        // With 1 as the second argument, the gallery hides the text counter and shows a row of
        // indicator dots, one per image.
        ImageGalleryActivity2.start(0, 1, null, urls())
        val dots = follow(ImageGalleryActivity2::class.java)
        assertEquals(View.GONE, dots.findViewById<View>(R.id.tv_zoom_gallery_position).visibility)
        assertEquals(3, dots.findViewById<LinearLayout>(R.id.circleIndicator_gallery).childCount)
        dots.findViewById<ViewPager>(R.id.vpg_zoom_gallery_content).currentItem = 1
        idle()
    }

    @Test
    fun previewOfPickedImagesReturnsTheList() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val picked = ArrayList((1..2).map { i ->
            val file = File(app.cacheDir, "picked$i.png")
            // Real 120 by 90 PNG files are written into the app's cache directory with
            // javax.imageio, which works here because Robolectric tests run on the JVM; each file
            // is passed as a file URI.
            ImageIO.write(BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file)
            Uri.fromFile(file)
        })
        val intent = Intent(app, ImagePreviewGalleryActivity::class.java)
            .putParcelableArrayListExtra(ImagePreviewGalleryActivity.EXTRA_IMAGE_LIST, picked)
            .putExtra(ImagePreviewGalleryActivity.EXTRA_IMAGE_POSITION, 1)
        // The activity is built straight from an intent, so its only inputs are the picked list
        // and a start position of 1.
        val preview = Robolectric.buildActivity(ImagePreviewGalleryActivity::class.java, intent).setup().get()
        // Position 1 of two images shows as the title 2/2.
        assertEquals("2/2", preview.title)
        preview.findViewById<ViewPager>(R.id.vpg_zoom_gallery_content).currentItem = 0
        idle()
        assertEquals("1/2", preview.title)
        // Going back finishes with RESULT_OK and returns the same list under the same extra key it
        // was given.
        preview.onBackPressed()
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        assertEquals(picked, shadowOf(preview).resultIntent.getParcelableArrayListExtra<Uri>(ImagePreviewGalleryActivity.EXTRA_IMAGE_LIST))
    }

    @Test
    fun shopApplicationShowsItsContent() {
        ApplyActivity.start()
        val apply = follow(ApplyActivity::class.java)
        assertTrue(texts(apply).containsAll(listOf("入驻申请", "订单类型：店铺入驻申请", "订单编号：02566842332414588")))
        val one = apply.findViewById<CheckBox>(R.id.cb_one)
        val year = apply.findViewById<CheckBox>(R.id.cb_year)
        // The two boxes act as one choice: checking year clears one, and the reverse below.
        year.performClick()
        assertTrue(year.isChecked)
        assertFalse(one.isChecked)
        one.performClick()
        // A second tap on the box already checked leaves it checked instead of clearing the
        // choice.
        one.performClick()
        assertTrue(one.isChecked)
        assertFalse(year.isChecked)
    }
}
