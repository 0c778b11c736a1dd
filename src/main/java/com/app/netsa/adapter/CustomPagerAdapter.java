/*
 * Builds each page as a bare ImageView, adds it to the pager's container, and removes it again
 * when the pager drops the page.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Banner pager: one advertisement image (AdImageUrl) a page. The list is kept by reference, so
 * the page count follows it after notifyDataSetChanged. A tap reports (position, 1).
 */
public class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelSearch> detail;

    public CustomPagerAdapter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        mContext = c;
        listener = lis;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        return detail.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page and its key are
        // the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(mContext);
        // CENTER_CROP fills the whole page and cuts off whatever overflows its shape.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mContext).load(detail.get(position).getAdImageUrl()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the page is built and is reported with flag 1.
                listener.onItemClickListener(position, 1);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view undoes the addView of instantiateItem; without it dropped pages would
        // pile up in the container.
        container.removeView((View) object);
    }
}
