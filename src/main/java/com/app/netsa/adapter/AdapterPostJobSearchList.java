/*
 * Shows search results from a ModelSearch list in a RecyclerView, where each entry's row type
 * picks either a full result card or a loading spinner row. getItemViewType turns the row type
 * into a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the card from the model and passes taps to the supplied listener. The list is kept by reference
 * and no method here changes it, so the adapter shows whatever the caller's list holds at each
 * bind.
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

public class AdapterPostJobSearchList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, kept without copying; its size is the item count, and each entry's row
     * type decides which layout its row uses.
     */
    ArrayList<ModelSearch> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * View type codes returned by getItemViewType; a VIEW_PROG row shows only a spinner and reads
     * no model fields.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public AdapterPostJobSearchList(Context context, OnCustomItemClicListener lis, ArrayList<ModelSearch> list) {
        super();
        this.detail = list;
        this.mContext = context;
        this.listener = lis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Only VIEW_ITEM gets the card layout; any other code, including the -1 returned for an
        // unknown row type, falls through to the spinner layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_postjob_searchlist, parent, false);

            vh = new CustomViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's class rather than on the view type, so a spinner holder never
        // touches the model.
        if (holder instanceof CustomViewHolder) {
            // Labels are built by string concatenation, for example an experience of 3 shows as "3
            // year", a salary range of "5000-8000" as "5000-8000 / month", and the two dates are
            // joined with " - ".
            ModelSearch model = detail.get(position);
            ((CustomViewHolder) holder).text_category.setText(model.getTitle());
            ((CustomViewHolder) holder).text_name.setText(model.getTitle());
            ((CustomViewHolder) holder).text_equipmentname.setText(model.getOpeningDate() + " - " + model.getClosingDate());
            ((CustomViewHolder) holder).text_city.setText(model.getLocalityName());
            ((CustomViewHolder) holder).text_quantity.setText(model.getExperience() + " year");
            ((CustomViewHolder) holder).text_buy.setText("Description : " + model.getDescription());
            ((CustomViewHolder) holder).text_price.setText(model.getSalaryRange() + " / month");
            // Shows the placeholder drawable in the card's image view while the recruiter image
            // loads.
            Picasso.with(mContext).load(model.getRecruiterImageUrl()).placeholder(R.drawable.placeholder)
                    .into(((CustomViewHolder) holder).image_product);
            ((CustomViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 tells the listener the card itself was tapped at this position; the
                    // menu icon below reports code 2 for the same position.
                    listener.onItemClickListener(position, 1);

                }
            });
            ((CustomViewHolder) holder).img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 2);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

        }

    }


    @Override
    public int getItemCount() {
        // Spinner rows count too, because they are entries in the same list.
        return detail.size();
    }

    @Override
    public int getItemViewType(int position) {
        ModelSearch model = detail.get(position);
        // Row type 1 maps to VIEW_ITEM, 2 to VIEW_PROG, and anything else to -1, which
        // onCreateViewHolder handles like a spinner.
        return (detail.get(position).getRowType() == 1 ? VIEW_ITEM
                : detail.get(position).getRowType() == 2 ? VIEW_PROG : -1);
    }

    /**
     * Looks up the card's child views once per inflated row, so binding only sets their contents.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_equipmentname, text_category, text_city, text_name, text_quantity, text_price, text_buy;
        ImageView image_product, img_menu;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            this.text_equipmentname = view.findViewById(R.id.text_equipmentname);
            this.text_category = view.findViewById(R.id.text_category);
            this.text_city = view.findViewById(R.id.text_city);
            this.text_name = view.findViewById(R.id.text_name);
            this.text_quantity = view.findViewById(R.id.text_quantity);
            this.text_price = view.findViewById(R.id.text_price);
            this.text_buy = view.findViewById(R.id.text_buy);
            this.image_product = view.findViewById(R.id.image_product);
            this.img_menu = view.findViewById(R.id.img_menu);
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
