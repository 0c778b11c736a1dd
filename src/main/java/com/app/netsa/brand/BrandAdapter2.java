/*
 * Grid adapter over a BrandPojo list held by reference; each row is recycled and rebound in full,
 * and the context is used both to inflate rows and to start the product screen.
 */
package com.app.netsa.brand;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.activity.GetAllBrandProducts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of brands: image, name and offer. A tap opens GetAllBrandProducts with the brand's Id as
 * the "categoryId" extra.
 */
public class BrandAdapter2 extends BaseAdapter {
    ArrayList<BrandPojo> arrayList;
    Context context;

    public BrandAdapter2(ArrayList<BrandPojo> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; a recycled one keeps its views and gets new values
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_brand, parent, false);
        }
        final BrandPojo brand = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.text_brand_name)).setText(brand.getName());
        ((TextView) convertView.findViewById(R.id.text_offer)).setText(brand.getOffer());
        // Picasso fetches the image off the main thread and sets it when it arrives.
        Picasso.with(context).load(brand.getImage())
                .into((ImageView) convertView.findViewById(R.id.image_brand));
        // The listener is replaced on every bind, so a recycled row opens the brand it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GetAllBrandProducts.class);
                // The key is categoryId even though the value is a brand Id.
                intent.putExtra("categoryId", brand.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
