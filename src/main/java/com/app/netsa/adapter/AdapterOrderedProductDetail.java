/*
 * Fills a list's rows from ModelOrder entries held by reference, recycling the row views the list
 * hands back.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.model.ModelOrder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The products of one order: image, name, quantity and price of each.
 */
public class AdapterOrderedProductDetail extends BaseAdapter {
    Context mContext;
    ArrayList<ModelOrder> detail;

    public AdapterOrderedProductDetail(Context c, ArrayList<ModelOrder> detail) {
        mContext = c;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        return detail.size();
    }

    @Override
    public Object getItem(int position) {
        return detail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list has no recycled row; otherwise the old row's views are
            // overwritten below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_ordered_product, parent, false);
        }
        // Fields are read on each call, so a row shows the order at its current position; quantity
        // 2 and price 450 show as "Quantity: 2" and "Rs. 450".
        ModelOrder product = detail.get(position);
        ((TextView) convertView.findViewById(R.id.text_ordered_product_name)).setText(product.getProductName());
        ((TextView) convertView.findViewById(R.id.text_ordered_quantity)).setText("Quantity: " + product.getQuantity());
        ((TextView) convertView.findViewById(R.id.text_ordered_price)).setText("Rs. " + product.getPrice());
        // Picasso loads the image from getFileUrl asynchronously into this row's image view, so
        // the call returns before the image arrives.
        Picasso.with(mContext).load(product.getFileUrl())
                .into((ImageView) convertView.findViewById(R.id.image_ordered_product));
        return convertView;
    }
}
