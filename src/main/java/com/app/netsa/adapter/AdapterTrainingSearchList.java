/*
 * Shows training session search results from a ModelTraining list, where each entry's row type
 * picks either a session card or a loading spinner row. getItemViewType turns row types into view
 * types, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills cards and
 * passes card taps to the listener. setFilter swaps in a copy of a new list and redraws every row,
 * after which getFilter resolves positions against that copy rather than the list given to the
 * constructor.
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
import com.app.netsa.model.ModelTraining;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTrainingSearchList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as the caller's list by reference and is replaced by a private copy on each setFilter
     * call.
     */
    ArrayList<ModelTraining> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public AdapterTrainingSearchList(Context context, OnCustomItemClicListener lis, ArrayList<ModelTraining> list) {
        super();
        this.detail = list;
        this.mContext = context;
        this.listener = lis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Only VIEW_ITEM gets the card layout; any other code, including the -1 for an unknown row
        // type, falls through to the spinner layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_training_searchlist, parent, false);

            vh = new CustomViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's class, so spinner rows never read a model.
        if (holder instanceof CustomViewHolder) {
            // Labels are built by concatenation, for example locality "A" and city "B" show as "A,
            // B", and the description is prefixed with "Description :  ".
            ModelTraining model = detail.get(position);
            ((CustomViewHolder) holder).text_category.setText(model.getJobTypeName());
            ((CustomViewHolder) holder).text_city.setText(model.getLocalityName() + ", " + model.getCityName());
            ((CustomViewHolder) holder).text_quantity.setText(model.getSessionFee());
            ((CustomViewHolder) holder).text_equipmentname.setText("Description :  " + model.getDescription());
            ((CustomViewHolder) holder).text_session_name.setText(model.getSessionName());
            ((CustomViewHolder) holder).text_speciality.setText(model.getJobCategoryName());
            // Shows the placeholder drawable while the session's file URL image loads into the
            // card.
            Picasso.with(mContext).load(model.getFileUrl()).placeholder(R.drawable.placeholder)
                    .into(((CustomViewHolder) holder).image_product);
            ((CustomViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 reports a tap on the whole card at this position; the caller can pass
                    // the position to getFilter to get the entry shown.
                    listener.onItemClickListener(position, 1);

                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }

    }

    /**
     * Builds a fresh list rather than clearing the current one, so the constructor's list is left
     * untouched; notifyDataSetChanged then rebinds every row, and an empty argument leaves zero
     * rows.
     */
    public void setFilter(ArrayList<ModelTraining> detailnew) {
        detail = new ArrayList<>();
        detail.addAll(detailnew);
        notifyDataSetChanged();
    }

    /**
     * Reads from the current list, so after setFilter a position maps to the filtered entry; a
     * position outside that list throws IndexOutOfBoundsException.
     */
    public ModelTraining getFilter(int pos) {
        return detail.get(pos);
    }

    @Override
    public int getItemCount() {
        // Counts entries of the current list, spinner rows included.
        return detail.size();
    }

    @Override
    public int getItemViewType(int position) {
        ModelTraining model = detail.get(position);
        // Row type 1 maps to VIEW_ITEM, 2 to VIEW_PROG, and anything else to -1, which
        // onCreateViewHolder handles like a spinner.
        return (detail.get(position).getRowType() == 1 ? VIEW_ITEM
                : detail.get(position).getRowType() == 2 ? VIEW_PROG : -1);
    }

    /**
     * Looks up the card's child views once per inflated row, so binding only sets their contents.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_equipmentname, text_category, text_city, text_quantity, text_price, text_buy, text_speciality;
        ImageView image_product;
        CardView card_view;
        TextView text_session_name;

        public CustomViewHolder(View view) {
            super(view);
            this.text_equipmentname = view.findViewById(R.id.text_equipmentname);
            this.text_category = view.findViewById(R.id.text_category);
            this.text_city = view.findViewById(R.id.text_city);
            this.text_quantity = view.findViewById(R.id.text_quantity);
            this.text_price = view.findViewById(R.id.text_price);
            this.text_buy = view.findViewById(R.id.text_buy);
            this.text_speciality = view.findViewById(R.id.text_speciality);
            this.image_product = view.findViewById(R.id.image_product);
            this.text_session_name = view.findViewById(R.id.text_session_name);
            this.card_view = view.findViewById(R.id.card_view);

        }

    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

            // Tints the spinner's indeterminate drawable red by multiplying its colours with red.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        }
    }


}
