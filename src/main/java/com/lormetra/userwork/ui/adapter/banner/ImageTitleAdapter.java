/*
 * Banner adapter that inflates banner_image_title for each item and loads each BannerBean's image
 * into the holder's image view.
 */
package com.lormetra.userwork.ui.adapter.banner;

import android.view.ViewGroup;

import com.lormetra.userwork.R;
import com.lormetra.userwork.bean.response.BannerBean;
import com.lormetra.userwork.net.api.ApiConstants;
import com.lormetra.userwork.utils.loader.GlideImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageTitleAdapter extends BannerAdapter<BannerBean, ImageTitleHolder> {
    public ImageTitleAdapter(List<BannerBean> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(BannerUtils.getView(parent, R.layout.banner_image_title));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, BannerBean data, int position, int size) {
        // The address is APP_BASE_URL_IMAGE with the bean's image url appended, and no separator
        // is added; the title view is not filled here.
        GlideImageLoader.loadImage(holder.itemView.getContext(), holder.imageView, ApiConstants.APP_BASE_URL_IMAGE.concat(data.getImage().getUrl()));
    }
}
