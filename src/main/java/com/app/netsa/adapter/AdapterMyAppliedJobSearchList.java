/*
 * Lists the jobs the user has applied to, as ModelSearch rows in a RecyclerView with
 * loading-indicator rows mixed in by row type. getItemViewType picks the view type and
 * onCreateViewHolder inflates row_my_appliedjob_searchlist or progressbar_item. onBindViewHolder
 * then fills an application row with title, reference number, place, recruiter, status and salary,
 * or only spins the bar. The list is the caller's own, held by reference, so the caller must
 * notify the adapter after changing it. Taps on a card go to the listener with code 1.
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

public class AdapterMyAppliedJobSearchList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_ITEM = 1;

    private final int VIEW_PROG = 0;

    /**
     * Assigned only in the constructor, so a position reported to the listener indexes straight
     * into the list the caller passed in.
     */
    ArrayList<ModelSearch> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterMyAppliedJobSearchList(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = lis;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Every view type other than VIEW_ITEM gets the progress layout, including the -1 returned
        // for an unknown row type.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_appliedjob_searchlist, parent, false);

            vh = new CustomViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only job rows bind data. A ProgressViewHolder reads nothing from its model.
        if (holder instanceof CustomViewHolder) {
            ModelSearch model = detail.get(position);
            ((CustomViewHolder) holder).text_category.setText(model.getJobTitle());
            ((CustomViewHolder) holder).text_job_name.setText("Reference Number : " + model.getReferenceNum());
            ((CustomViewHolder) holder).text_city.setText(model.getLocalityName() + " , " + model.getCityName());
            ((CustomViewHolder) holder).text_quantity.setText("Recruiter Name : " + model.getRecruiterName());
            ((CustomViewHolder) holder).text_buy.setText("Status : " + model.getApplicationStatus());
            ((CustomViewHolder) holder).text_price.setText(model.getSalary() + " / month");


            // Loads the recruiter's image, and the placeholder stays until it arrives.
            Picasso.with(mContext).load(model.getRecruiterImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(((CustomViewHolder) holder).image_product);

            ((CustomViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    // Row type 1 is a data row, row type 2 a loading indicator
    @Override
    public int getItemViewType(int position) {
        ModelSearch model = detail.get(position);
        // For a row type of 2 this yields VIEW_PROG (0). Row types other than 1 or 2 yield -1,
        // which onCreateViewHolder also turns into a progress row.
        return (detail.get(position).getRowType() == 1) ? VIEW_ITEM : (detail.get(position).getRowType() == 2) ? VIEW_PROG : -1;
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_job_name, text_category, text_city, text_quantity, text_price, text_buy;
        ImageView image_product;


        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            text_job_name = (TextView) view.findViewById(R.id.text_job_name);
            text_category = (TextView) view.findViewById(R.id.text_category);
            text_city = (TextView) view.findViewById(R.id.text_city);
            text_quantity = (TextView) view.findViewById(R.id.text_quantity);
            text_price = (TextView) view.findViewById(R.id.text_price);
            text_buy = (TextView) view.findViewById(R.id.text_buy);
            image_product = (ImageView) view.findViewById(R.id.image_product);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            // The red tint is applied once per holder, when it is created, not on every bind.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        }
    }

}
