/*
 * Binds a JSONArray of category objects to RecyclerView rows, one row per array element. The array
 * is held by reference, so a caller that changes it must call notifyDataSetChanged for the row
 * count and texts to follow. Each row's tap forwards to the listener the position that row was
 * bound at.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.OnCustomItemClicListener;

import org.json.JSONArray;

/**
 * Lists the equipment categories of master data (newEquipmentCategories or
 * oldEquipmentCategories) by EquipmentCategoryName; a tap reports (position, 1).
 */
public class AdapterChooseCategory1 extends RecyclerView.Adapter<AdapterChooseCategory1.CustomViewHolder> {
    Context mContext;
    JSONArray categories;
    OnCustomItemClicListener listener;

    public AdapterChooseCategory1(Context context, JSONArray categories, OnCustomItemClicListener listener) {
        mContext = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_choose_category, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // optString yields an empty string when an object has no EquipmentCategoryName, so such a
        // row shows blank text.
        holder.text_category_name.setText(categories.optJSONObject(position).optString("EquipmentCategoryName"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound; every rebind replaces the
                // listener, so a recycled row reports its current position.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.length();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_category_name;

        public CustomViewHolder(View view) {
            super(view);
            text_category_name = (TextView) view.findViewById(R.id.text_category_name);
        }
    }
}
