/*
 * Shows a full-screen image pager opened through a router path, with its fields filled from intent
 * extras. bindView makes the status bar translucent and then builds the views. These are a
 * ViewPager whose adapter makes one LargeImageFragment per entry in mImages, plus either a
 * "current/total" text counter or a row of dots, chosen by isIndicator. Page changes come back
 * through onPageSelected, which updates whichever of the two the activity shows.
 */
package com.lormetra.userwork.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lormetra.userwork.R;
import com.lormetra.userwork.base.BaseActivity;
import com.lormetra.userwork.utils.ContextUtils;
import com.lormetra.userwork.utils.StatusBarUtil;
import com.lormetra.userwork.widget.preview.LargeImageFragment;
import com.lormetra.userwork.widget.preview.OnImageLongClickListener;
import com.lormetra.userwork.widget.stateView.SimpleMultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/com/ImageGralleryActivity")
public class ImageGalleryActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener, OnImageLongClickListener {
    private TextView tvPosition;
    private ViewPager mContent;
    private ImageFragmentPagerAdapter mImagesPagerAdapter;
    private LargeImageFragment mFragment;
    private LinearLayout indicator;
    private List<ImageView> indicatorImages = new ArrayList<>();
    @Autowired
    int mPosition;
    private LinearLayout back;
    @Autowired
    ArrayList<String> mSampleImages;
    @Autowired
    ArrayList<String> mImages;
    /**
     * A value of 0 shows the text counter and 1 shows the dot row; onPageSelected treats any
     * nonzero value as dot mode.
     */
    int isIndicator = 0;
    /**
     * createIndicator replaces this with mPosition before any dot swap reads it.
     */
    int lastPosition=1;


    /**
     * position is a zero-based index into images. The lists travel as objects, so they arrive only
     * if a SerializationService is registered.
     */
    public static void start(int position, int type, ArrayList<String> sampleImages, ArrayList<String> images) {
        ARouter.getInstance().build("/com/ImageGralleryActivity")
                .withInt("mPosition", position)
                .withInt("isIndicator", type)
                .withObject("mSampleImages", sampleImages)
                .withObject("mImages", images)
                .navigation();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_image_gallery2;
    }


    @Override
    public SimpleMultiStateView getSimpleMultiStateView() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        addViews();
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (isIndicator==0) {
            // For example, page index 2 of five images shows "3/5".
            tvPosition.setText(String.format(Locale.US, "%d/%d", (position+1), mImages.size()));
        }else{
            // Resets the previously selected dot, highlights the new one, then remembers the new
            // index for the next swap.
            indicatorImages.get(lastPosition).setImageResource(R.mipmap.shop_banner_slide_d);
            indicatorImages.get(position).setImageResource(R.mipmap.shop_banner_slide_s);
      lastPosition=position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private void addViews() {


        tvPosition = findViewById(R.id.tv_zoom_gallery_position);
        mContent = findViewById(R.id.vpg_zoom_gallery_content);
        // mImages is read in both branches, so it must have been injected, which needs a
        // SerializationService.
        if (isIndicator==1){
            createIndicator();
            tvPosition.setVisibility(View.GONE);
        }else {

            tvPosition.setText(String.format(Locale.US, "%d/%d", (mPosition+1), mImages.size()));
        }
        mContent.addOnPageChangeListener(this);
        mImagesPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager(),
                mSampleImages, mImages, this);
        // setCurrentItem does nothing while the ViewPager has no adapter, so the adapter is
        // attached first.
        mImagesPagerAdapter.setCurrentPosition(mPosition);
        mContent.setAdapter(mImagesPagerAdapter);
        mContent.setCurrentItem(mPosition);// set current page
    }
    private void createIndicator() {
        indicator = findViewById(R.id.circleIndicator_gallery);
        indicator.setVisibility(View.VISIBLE);
        int screenWidth = ContextUtils.getSreenWidth(this);
        // Dots are square and scale with the screen: a 1080-pixel-wide screen gives 1080 / 80 = 13
        // pixels after integer division.
        int dotSize = screenWidth / 80;
        // Clearing both the list and the layout keeps indicatorImages indexes in step with the
        // dots if this runs again.
        indicatorImages.clear();
        indicator.removeAllViews();


        lastPosition = mPosition;
        // Adds one dot per image, with the start page drawn in the selected style.
        for (int i = 0; i < mImages.size(); i++) {
            ImageView indipic = new ImageView(getBaseContext());
            indipic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutparms = new LinearLayout.LayoutParams(dotSize, dotSize);
            layoutparms.leftMargin = 5;
            layoutparms.rightMargin = 5;
            if (i == mPosition) {

                indipic.setImageResource(R.mipmap.shop_banner_slide_s);
            } else {

                indipic.setImageResource(R.mipmap.shop_banner_slide_d);
            }
            indicatorImages.add(indipic);
            indicator.addView(indipic, layoutparms);
        }
    }

    @Override
    public void onLongClick(String url, int position) {

    }
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * When non-null, this supplies a preview URL for each page at the same index as
         * mImageUrls, so it must be at least as long.
         */
        private List<String> mSampleImageUrls;
        private List<String> mImageUrls;
        private int mCurrentPosition;
        private OnImageLongClickListener mOnImageLongClickListener;
        ImageFragmentPagerAdapter(FragmentManager fm, List<String> sampleImageUrls, List<String> imageUrls,
                                  OnImageLongClickListener onImageLongClickListener) {
            super(fm);
            mImageUrls = imageUrls;
            mSampleImageUrls = sampleImageUrls;
            mOnImageLongClickListener = onImageLongClickListener;
        }

        @Override
        public int getCount() {
            // The page count comes from the full-size list only.
            return mImageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {

            // With preview URLs, each fragment gets both addresses; otherwise it gets only the
            // full-size URL.
            if (mSampleImageUrls != null) {
                return LargeImageFragment.newInstance(mSampleImageUrls.get(position), mImageUrls.get(position),
                        position, mOnImageLongClickListener);
            }
            return LargeImageFragment.newInstance(mImageUrls.get(position), position, mOnImageLongClickListener);
        }
        public void setCurrentPosition(int currentPosition) {
            this.mCurrentPosition = currentPosition;
        }
    }
}
