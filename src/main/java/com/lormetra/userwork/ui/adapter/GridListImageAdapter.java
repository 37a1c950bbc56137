/*
 * Binds image URL strings to item_grid_image_list cells and loads each into its image view through
 * GlideImageLoader; unlike GridImageAdapter, it sets no size, scale type or click handler.
 */
package com.lormetra.userwork.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lormetra.userwork.R;
import com.lormetra.userwork.ui.adapter.base.BaseExtendViewHolder;
import com.lormetra.userwork.utils.loader.GlideImageLoader;

public class GridListImageAdapter extends BaseQuickAdapter<String, BaseExtendViewHolder> {

    public GridListImageAdapter() {
        super(R.layout.item_grid_image_list);
    }

    @Override
    protected void convert(BaseExtendViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        GlideImageLoader.loadImage(mContext, imageView, item);
    }

}
