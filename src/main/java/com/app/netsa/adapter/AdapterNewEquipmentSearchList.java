/*
 * Shows new-equipment search results in a RecyclerView as product cards mixed with progress rows,
 * chosen per ModelSearch row type. onBindViewHolder fills a card, works out stock from the
 * quantity text, and, when the discount type is not "0", shows the actual price struck through
 * beside the final price. setFilter swaps in a new copy of a given list and redraws, and getFilter
 * reads from whatever list is current, so click positions and getFilter refer to the same rows.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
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

public class AdapterNewEquipmentSearchList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnCustomItemClicListener listener;
    ArrayList<ModelSearch> detail;
    Context mContext;
    /**
     * View type for product cards, returned for rows of type 1.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type for progress rows, returned for type 2; onCreateViewHolder builds a progress row
     * for every value that is not VIEW_ITEM.
     */
    private final int VIEW_PROG = 0;

    public AdapterNewEquipmentSearchList(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        this.detail = detail;
        mContext = c;
        listener     =   lis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_equipment_searchlist, parent, false);

            vh = new CustomViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only card holders are bound from the model; the cast in the else branch holds because
        // onCreateViewHolder makes just these two holder kinds.
        if (holder instanceof CustomViewHolder) {
            // text_price and specialprice first get the plain prices, and the discount step
            // further down may overwrite both. Description and quantity carry the prefixes
            // "Description : " and "Qty : ".
            ModelSearch model    =   detail.get(position);

            ((CustomViewHolder) holder).text_category.setText(model.getEqCategory());
          ((CustomViewHolder) holder).desc.setText("Description : "+model.getEqDescription());
            ((CustomViewHolder) holder).text_equipmentname.setText(model.getEqName());
            ((CustomViewHolder) holder).text_subcategory.setText(model.getEqSubCategory());
            ((CustomViewHolder) holder).text_city.setText(model.getEqLocation());
            ((CustomViewHolder) holder).text_quantity.setText("Qty : "+model.getEqQuantity());
            ((CustomViewHolder) holder).text_price.setText( model.getUnitActualPrice());
            ((CustomViewHolder) holder).specialprice.setText( model.getUnitFinalPrice());
            // Quantity must parse as an integer. "12" gives In Stock, while "0" or "-3" give Out
            // of Stock. A value like "2.5" prints the stack trace and leaves text_stock blank, as
            // a new row has it.
            try {
                if (Integer.parseInt(model.getEqQuantity()) > 0) {
                    ((CustomViewHolder) holder).text_stock.setText("In Stock");

                } else {
                    ((CustomViewHolder) holder).text_stock.setText("Out of Stock");
                }
            }catch(Exception e){
                e.printStackTrace();
                ((CustomViewHolder) holder).text_stock.setText("");
            }
            // Built from the actual price with a "Rs. " prefix, so "500" becomes "Rs. 500";
            // text_price shows this form only when a discount applies and otherwise keeps the bare
            // "500" set above.
            String dataspan="Rs. "+detail.get(position).getUnitActualPrice();
            Spannable wordtoSpan = new SpannableString(dataspan);
            // A discount is present: strike through the actual price and show the final price
            if (!detail.get(position).getEqDiscountTypeId().equalsIgnoreCase("0")) {
                // Strikes the whole string from index 0 to its length, prefix included. Both
                // branches set specialprice's visibility because holders are recycled, and a card
                // reused from a discounted row would otherwise keep showing a final price.
                // Example: discount type "2", actual "500", final "450" shows a struck "Rs. 500"
                // next to "450".
                wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), 0);

                ((CustomViewHolder) holder).specialprice.setVisibility(View.VISIBLE);
                ((CustomViewHolder) holder). text_price.setText(wordtoSpan);
                ((CustomViewHolder) holder). specialprice.setText(detail.get(position).getUnitFinalPrice());
            } else {
                ((CustomViewHolder) holder).specialprice.setVisibility(View.GONE);
            }
            // The placeholder shows until Picasso loads this row's image, so a reused card does
            // not show the previous picture.
            Picasso.with(mContext).load(model.getFileUrl()).placeholder(R.drawable.placeholder).into(((CustomViewHolder) holder).image_product);
            ((CustomViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View view) {
                                                                             // Sends the bind-time position with code 1; after
                                                                             // setFilter this indexes the filtered list, which
                                                                             // getFilter reads.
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
        // Row type 1 gives VIEW_ITEM, 2 gives VIEW_PROG, and anything else gives -1, which also
        // ends up as a progress row.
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
            // Tints the spinner red through a MULTIPLY colour filter on its indeterminate
            // drawable.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView desc,text_equipmentname,text_stock, text_category,text_city,
                text_quantity, text_price, text_buy,text_subcategory,specialprice;
        ImageView image_product;
        CardView card_view;
        public CustomViewHolder(View view) {
            super(view);

            text_equipmentname  = (TextView)view.findViewById(R.id.text_equipmentname);
            desc     = (TextView)view.findViewById(R.id.desc);
            text_category       = (TextView)view.findViewById(R.id.text_category);
           text_city  = (TextView)view.findViewById(R.id.text_city);
            text_quantity       = (TextView)view.findViewById(R.id.text_quantity);
            text_stock         = (TextView)view.findViewById(R.id.text_stock);
            text_price          = (TextView)view.findViewById(R.id.text_price);
            text_buy            = (TextView)view.findViewById(R.id.text_buy);
            text_subcategory= (TextView)view.findViewById(R.id.text_subcategory);
            specialprice= (TextView)view.findViewById(R.id.specialprice);
            image_product       = (ImageView) view.findViewById(R.id.image_product);
            card_view= (CardView) view.findViewById(R.id.card_view);
        }
    }
    /**
     * Copies detailnew into a new list instead of keeping it, so later edits to detailnew or to
     * the constructor's list do not reach the screen; notifyDataSetChanged then rebinds every row.
     * An empty detailnew leaves the list empty.
     */
    public void setFilter(ArrayList<ModelSearch> detailnew) {
        detail = new ArrayList<>();
        detail.addAll(detailnew);
        notifyDataSetChanged();
    }
    /**
     * Returns the row at index i of the list currently shown, so after filtering it maps a clicked
     * position to the matching ModelSearch.
     */
    public ModelSearch getFilter(int i){

        return detail.get(i);
    }
}
