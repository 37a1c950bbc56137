/*
 * Picker grid adapter for up to MAX_IMAGE_COUNT image Uris, with an extra add tile after the
 * images while there is room. getItemCount and getItemViewType both work from the real image
 * count: below the limit the last position is the add tile, which shows a camera icon and uses the
 * add listener. Image cells show the picture, a delete button and the preview listener. getData
 * and getDataString convert between Uri and String lists.
 */
package com.lormetra.userwork.ui.adapter.image;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetra.userwork.R;
import com.lormetra.userwork.utils.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter<Uri> {
    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_IMAGE_ADD = 1;
    /**
     * Because the field is static, setMaxImageCount changes the limit for every ImageAdapter, not
     * just this one.
     */
    public static int MAX_IMAGE_COUNT = 9;

    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    private int mItemWidth, mItemHeight;

    private View.OnClickListener mAddOnClickListener, mPreviewClickListener;

    public void setMaxImageCount(int max) {
        MAX_IMAGE_COUNT = max;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_publish_circle_image;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        params.height = mItemHeight;
        params.width = mItemWidth;
        viewHolder.image.setScaleType(mScaleType);
        viewHolder.image.setLayoutParams(params);
        if (TYPE_IMAGE_ADD == type) {
            viewHolder.image.setImageResource(R.mipmap.icon_add_camera);
            viewHolder.image.setOnClickListener(mAddOnClickListener);
            viewHolder.delete.setVisibility(View.INVISIBLE);
        } else {
            // This clears the picture left in a recycled view, including the add icon, before
            // Glide loads the Uri.
            viewHolder.image.setImageResource(0);
            viewHolder.image.setOnClickListener(mPreviewClickListener);
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This removes the item at the position the cell was bound with, then rebinds
                    // every cell so the add tile comes back once the count drops below the limit.
                    remove(position);
                    notifyDataSetChanged();
                }
            });
            GlideImageLoader.loadImage(holder.itemView.getContext(), viewHolder.image, getItem(position).toString());
        }
    }


    @Override
    public int getItemViewType(int position) {
        int count = super.getItemCount();
        // With a limit of 9, three images put the add tile at position 3; with nine images the
        // check fails, so every position is an image.
        if (count < MAX_IMAGE_COUNT && position == count) {
            return TYPE_IMAGE_ADD;
        } else {
            return TYPE_IMAGE;
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // With a limit of 9, three images give 4 items and nine give 9; any images past the limit
        // are never shown beyond position 8.
        return count < MAX_IMAGE_COUNT ? count + 1 : MAX_IMAGE_COUNT;
    }

    public int getImageCount() {
        return super.getItemCount();
    }

    public void setAddOnClickListener(View.OnClickListener addOnClickListener) {
        mAddOnClickListener = addOnClickListener;
    }

    public void setPreviewClickListener(View.OnClickListener previewClickListener) {
        mPreviewClickListener = previewClickListener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        mScaleType = type;
    }

    public void setItemSize(int w, int h) {
        mItemWidth = w;
        mItemHeight = h;
    }

    /**
     * This leaves the adapter's list alone and only parses each string with Uri.parse into a new
     * list.
     */
    public List<Uri> getData(List<String> dataS) {
        List<Uri> listU = new ArrayList<>();
        for (String s:dataS){
            listU.add(Uri.parse(s));
        }
        return listU;
    }

    public List<String> getDataString() {
        List<String> ss = new ArrayList<>();
        for (Uri data : getDataSet()) {
            ss.add(data.toString());
        }
        return ss;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image, delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            delete = view.findViewById(R.id.iv_delete);
        }
    }
}
