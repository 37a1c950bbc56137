/*
 * Pager adapter for splash pages, with one page per drawable in the splash_image array. Each page
 * is inflated fresh, shows its drawable as the image view's background, and is added to the
 * container on instantiate and removed on destroy. Only the page at position 1 shows its button,
 * and tapping it calls MainActivity.start.
 */
package com.lormetra.userwork.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lormetra.userwork.MainActivity;
import com.lormetra.userwork.R;
import com.lormetra.userwork.utils.ResUtils;

public class ViewPageAdapter extends PagerAdapter implements View.OnClickListener {

    private final int[] drawableArray = ResUtils.getDrawableArray(R.array.splash_image);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_splash, container, false);

        ImageView imageView = view.findViewById(R.id.iv_splash);
        imageView.setBackgroundResource(drawableArray[position]);

        TextView textView = view.findViewById(com.lormetra.userwork.R.id.tv_btn);
        // Position 1, the second page, is the only one whose button is visible; a longer drawable
        // array would not move the button to the last page.
        textView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        textView.setOnClickListener(this);

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return drawableArray == null ? 0 : drawableArray.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        MainActivity.start();
    }
}
