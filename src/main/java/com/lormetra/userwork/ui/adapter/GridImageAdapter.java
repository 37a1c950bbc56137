/*
 * Binds a list of image URL strings to grid cells, sizing each image view to a width and height
 * set by the owner and loading it through GlideImageLoader. Tapping a cell opens
 * ImageGalleryActivity2 at that position with the adapter's whole list. setItemSize and
 * setScaleType only change fields that convert reads, so they apply to cells bound after the call.
 */
package com.lormetra.userwork.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lormetra.userwork.R;
import com.lormetra.userwork.ui.activity.common.ImageGalleryActivity2;
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder;
import com.lormetra.userwork.utils.loader.GlideImageLoader;

import java.util.ArrayList;

public class GridImageAdapter extends BaseQuickAdapter<String, BaseExtendViewHolder> {
    /**
     * Both start at 0 until setItemSize is called, and convert copies them into the layout params
     * unchanged.
     */
    private int mItemWidth, mItemHeight;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    public GridImageAdapter() {
        super(R.layout.item_grid_image);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The gallery gets the adapter's own data list, cast to ArrayList and passed for
                // both list arguments.
                ArrayList<String> data = (ArrayList<String>) getData();
                ImageGalleryActivity2.start(position, 0, data, data);
            }
        });
    }


    @Override
    protected void convert(BaseExtendViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = mItemHeight;
        params.width = mItemWidth;
        imageView.setScaleType(mScaleType);
        imageView.setLayoutParams(params);
        GlideImageLoader.loadImage(mContext, imageView, item);
    }

    public void setScaleType(ImageView.ScaleType type){
        mScaleType = type;
    }

    public void setItemSize(int w, int h) {
        mItemWidth = w;
        mItemHeight = h;
    }
}
