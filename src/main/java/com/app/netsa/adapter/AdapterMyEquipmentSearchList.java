/*
 * Shows equipment search results in a RecyclerView as result cards mixed with progress rows.
 * getItemViewType reads each ModelSearch row type, onCreateViewHolder inflates the card or
 * progress layout for that view type, and onBindViewHolder fills a card from the model at the same
 * position. The adapter keeps the list passed to its constructor rather than a copy, so the owner
 * changes what is shown by editing that list and notifying the adapter. Tapping a card reports its
 * position to the listener with the code 1.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMyEquipmentSearchList  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    OnCustomItemClicListener listener;
    ArrayList<ModelSearch> detail;
    Context mContext;
    /**
     * Value getItemViewType returns for rows of type 1; only this view type gets a result card in
     * onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    /**
     * Value returned for rows of type 2; onCreateViewHolder treats it, like any value other than
     * VIEW_ITEM, as a progress row.
     */
    private final int VIEW_PROG = 0;

    public AdapterMyEquipmentSearchList(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        this.detail = detail;
        mContext = c;
        listener     =   lis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The else branch also takes the -1 that getItemViewType gives for unknown row types, so
        // such rows show a spinner.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_used_equipment_searchlist, parent, false);

            vh = new CustomViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch follows the holder's class; the cast below relies on onCreateViewHolder
        // making only these two holder kinds.
        if (holder instanceof CustomViewHolder) {
            ModelSearch model    =   detail.get(position);

            ((CustomViewHolder) holder).text_category.setText(model.getEqCategory());
            ((CustomViewHolder) holder).text_equipmentname.setText(model.getEqName());
           ((CustomViewHolder) holder).text_city.setText(model.getEqLocation()+" , "+model.getEqCity());
            ((CustomViewHolder) holder).text_quantity.setText(model.getEqQuantity());
            ((CustomViewHolder) holder).text_price.setText(model.getEqPrice());
            // Picasso shows the placeholder while the image loads, so a recycled card does not
            // keep the previous row's picture.
            Picasso.with(mContext).load(model.getFileUrl()).placeholder(R.drawable.placeholder).into(((CustomViewHolder) holder).image_product);
            ((CustomViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View view) {
                                                                             // The listener receives the position captured when
                                                                             // this card was bound, together with the fixed code
                                                                             // 1.
                                                                             listener.onItemClickListener(position,1);
                                                                         }
                                                                     }
            );

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }


    @Override
    public int getItemViewType(int position) {
         ModelSearch model  =   detail.get(position);
        // Maps row type 1 to VIEW_ITEM, 2 to VIEW_PROG and any other value to -1; for example, a
        // row of type 3 gets -1 and is built as a progress row.
        return detail.get(position).getRowType() == 1
                ? VIEW_ITEM
                : detail.get(position).getRowType() == 2
                ? VIEW_PROG
                : -1;
    }
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            // Multiplies the spinner drawable's colours by red, giving a red-tinted indeterminate
            // spinner.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_equipmentname, text_category,text_city,
                text_quantity, text_price, text_buy;
        ImageView image_product;
        CardView card_view;
        public CustomViewHolder(View view) {
            super(view);

            text_equipmentname  = (TextView)view.findViewById(R.id.text_equipmentname);
            text_category       = (TextView)view.findViewById(R.id.text_category);
           text_city  = (TextView)view.findViewById(R.id.text_city);
            text_quantity       = (TextView)view.findViewById(R.id.text_quantity);
            text_price          = (TextView)view.findViewById(R.id.text_price);
            text_buy            = (TextView)view.findViewById(R.id.text_buy);
            image_product       = (ImageView) view.findViewById(R.id.image_product);
            card_view= (CardView) view.findViewById(R.id.card_view);
        }
    }

}
