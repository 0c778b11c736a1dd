/*
 * Shows job search results in a RecyclerView that mixes data rows with loading-indicator rows,
 * chosen per entry by its row type. getItemViewType maps each ModelSearch to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills a job row or
 * only spins the progress bar. setFilter swaps in a fresh copy of a given list, and getFilter
 * reads whichever list is current. After filtering, a click position must therefore be resolved
 * through getFilter rather than the caller's own list. Taps on a job card go to the listener with
 * code 1.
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

public class AdapterJobSearchList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType. Only VIEW_ITEM gets the job layout.
     */
    private final int VIEW_ITEM = 1;

    private final int VIEW_PROG = 0;

    ArrayList<ModelSearch> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterJobSearchList(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = lis;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // The else branch covers every view type that is not VIEW_ITEM, so each such row gets the
        // progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_searchlist, parent, false);

            vh = new CustomViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's class decides the branch, matching the layout chosen in onCreateViewHolder.
        // A progress row reads nothing from its model.
        if (holder instanceof CustomViewHolder) {
            ModelSearch model = detail.get(position);
            ((CustomViewHolder) holder).text_category.setText("Description :  " + model.getDescription());
            ((CustomViewHolder) holder).text_equipmentname.setText( model.getTitle());
            ((CustomViewHolder) holder).text_city.setText(model.getLocalityName()+", " + model.getCityName());
            ((CustomViewHolder) holder).text_quantity.setText(model.getLocalityName());
            ((CustomViewHolder) holder).text_price.setText(model.getSalaryRange() + " / month");
            ((CustomViewHolder) holder).text_experience.setText(model.getExperience());
            ((CustomViewHolder) holder).text_subcategoryname.setText(model.getJobCategoryName());
            ((CustomViewHolder) holder).text_categoryname.setText(model.getJobTypeName());



            // The image is the recruiter's, and the placeholder shows until it arrives.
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
        // Any row type other than 1 or 2 yields -1, which onCreateViewHolder also turns into a
        // progress row.
        return (detail.get(position).getRowType() == 1) ? VIEW_ITEM : (detail.get(position).getRowType() == 2) ? VIEW_PROG : -1;
    }


    /**
     * Replaces the list with a new ArrayList holding the given items, so later edits to detailnew,
     * or to the list first passed in, no longer reach the adapter. The items themselves are
     * shared, not copied, and every row is redrawn.
     */
    public void setFilter(ArrayList<ModelSearch> detailnew) {
        detail = new ArrayList<>();
        detail.addAll(detailnew);
        notifyDataSetChanged();
    }
    /**
     * Returns the item at a position in the current list, which after setFilter is the filtered
     * copy. Use it to map a click position back to its job.
     */
    public ModelSearch getFilter(int position) {
        return detail.get(position);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_equipmentname, text_category, text_city, text_quantity, text_price, text_buy, text_categoryname, text_subcategoryname;
        ImageView image_product;
        TextView text_experience;

        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            text_equipmentname = (TextView) view.findViewById(R.id.text_equipmentname);
            text_category = (TextView) view.findViewById(R.id.text_category);
            text_city = (TextView) view.findViewById(R.id.text_city);
            text_quantity = (TextView) view.findViewById(R.id.text_quantity);
            text_price = (TextView) view.findViewById(R.id.text_price);
            text_buy = (TextView) view.findViewById(R.id.text_buy);
            text_categoryname = (TextView) view.findViewById(R.id.text_categoryname);
            text_subcategoryname = (TextView) view.findViewById(R.id.text_subcategoryname);
            image_product = (ImageView) view.findViewById(R.id.image_product);
            text_experience=(TextView) view.findViewById(R.id.text_experience);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }


    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            // Tints the spinner's indeterminate drawable red by multiplying its colours. This
            // happens once, when the holder is created, not on each bind.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        }
    }

}
