/*
 * Shows a swipeable gallery of image Uris that opens at a given position and is titled with the
 * current page number out of the total. On first creation the list and start position come from
 * the launching intent, and after recreation they come from the saved state. Page changes update
 * the stored position and the title. Each page is a PhotoView loaded by Glide, and pressing back
 * returns the same list to the caller as an OK result.
 */
package com.lormetra.userwork.widget.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lormetra.userwork.R;
import com.lormetra.userwork.base.BaseActivity;
import com.lormetra.userwork.widget.preview.photoview.PhotoView;
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePreviewGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_IMAGE_POSITION = "EXTRA_IMAGE_POSITION";
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    private int mPosition;
    private ViewPager mContent;
    private ArrayList<Uri> mImages;
    private ImagesPagerAdapter mImagesPagerAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_image_preview_gallery;
    }

    @Override
    public SimpleMultiStateView getSimpleMultiStateView() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Kept current so that onSaveInstanceState stores the page the user is on.
        this.mPosition = i;
        // The title counts from one, so the third of five images shows "3/5". Locale.US keeps the
        // digits in ASCII form.
        setTitle(String.format(Locale.US, "%d/%d", i + 1, mImages.size()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void bindView(View rootView, Bundle bundle) {
        // A null bundle means a fresh start, so the intent supplies the data. After recreation the
        // saved bundle takes priority, which keeps the page the user had reached. A missing
        // position defaults to the first image.
        if (bundle == null) {
            Intent intent = getIntent();
            mPosition = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
            mImages = intent.getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        } else {
            mPosition = bundle.getInt(EXTRA_IMAGE_POSITION, 0);
            mImages = bundle.getParcelableArrayList(EXTRA_IMAGE_LIST);
        }
        mContent = findViewById(R.id.vpg_zoom_gallery_content);
        mContent.addOnPageChangeListener(this);

        mImagesPagerAdapter = new ImagesPagerAdapter(mImages);
        mContent.setAdapter(mImagesPagerAdapter);
        mContent.setCurrentItem(mPosition);
        setTitle(String.format(Locale.US, "%d/%d", mPosition + 1, mImages.size()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the ones bindView reads, so a recreated activity restores the same list
        // and page without going back to the intent.
        outState.putParcelableArrayList(EXTRA_IMAGE_LIST, mImages);
        outState.putInt(EXTRA_IMAGE_POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // The list is handed back unchanged with RESULT_OK, whatever the user viewed.
        intent.putExtra(EXTRA_IMAGE_LIST, mImages);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressedSupport();
    }

    public static class ImagesPagerAdapter extends PagerAdapter {
        private List<Uri> mImageUris;

        ImagesPagerAdapter(List<Uri> paths) {
            this.mImageUris = paths;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return mImageUris != null ? mImageUris.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.enable();
            photoView.setAutoScale(true);
            // PagerAdapter requires the page view to be added here. The same view is returned as
            // the page key, which isViewFromObject compares by identity.
            container.addView(photoView, 0);

            Uri uri = mImageUris.get(position);
            Glide.with(container.getContext()).load(uri).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping the existing ones.
            return POSITION_NONE;
        }
    }
}
