/*
 * Binds each cart entry in a caller-supplied list of ModelCart to a row_cart_item card: name,
 * category, counts, prices and an image loaded with Picasso. The adapter keeps the list and the
 * listener by reference, so the caller owns the data and must notify the adapter after changing
 * it. Row actions are not handled here. Each tap on delete, add or subtract goes to the listener
 * with the row position and an action code, and the caller decides what to change.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelCart;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCartList extends RecyclerView.Adapter<AdapterCartList.CustomViewHolder> {
    /**
     * Held by reference, not copied, so the caller's edits to this list appear on the next bind,
     * and getItemCount reads its size directly.
     */
    ArrayList<ModelCart> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    int pos=0;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_equipmentname,text_category,text_city,text_quantity,specialprice,text_price;

        TextView text_itemcount;
        ImageView image_product,delete,subtract,add;
        CardView card_view;
        public CustomViewHolder(View view) {
            super(view);
            text_equipmentname=(TextView)view.findViewById(R.id.text_equipmentname);
            text_category=(TextView)view.findViewById(R.id.text_category);
            text_city=(TextView)view.findViewById(R.id.text_city);
            text_quantity=(TextView)view.findViewById(R.id.text_quantity);
            specialprice=(TextView)view.findViewById(R.id.specialprice);

            text_price=(TextView)view.findViewById(R.id.price);
            text_itemcount=(TextView)view.findViewById(R.id.text_itemcount);
            image_product=(ImageView)view.findViewById(R.id.image_product);
            delete=(ImageView)view.findViewById(R.id.delete);
            subtract=(ImageView)view.findViewById(R.id.subtract);
            add=(ImageView)view.findViewById(R.id.add);
            card_view=(CardView) view.findViewById(R.id.card_view);
        }
    }

    public AdapterCartList(Context mContext,OnCustomItemClicListener lis, ArrayList<ModelCart> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the row gets layout params from
        // the parent and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart_item, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder,final int position) {
        holder.text_equipmentname.setText(detail.get(position).getName());

        holder.text_category.setText(detail.get(position).getCategoryName());

        // Reset to the plain actual price on every bind, so a recycled holder never keeps
        // struck-through text from an earlier discounted row.
        holder.text_price.setText(detail.get(position).getTotalActualPrice());
        holder.text_itemcount.setText(detail.get(position).getItemCount());
        holder.text_quantity.setText(detail.get(position).getInventoryCount());
        holder.specialprice.setText(detail.get(position).getTotalFinalPrice());

        // The span covers the whole string. For an actual price of 500 the text is "Rs. 500", and
        // all 7 characters get the strike.
        String dataspan="Rs. "+detail.get(position).getTotalActualPrice()+"";
        Spannable wordtoSpan = new SpannableString(dataspan);
        // A discounted item shows the actual price struck through next to the final price
        if(!(detail.get(position).getDiscountTypeId().equalsIgnoreCase("0"))){
            wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), 0);

            holder.specialprice.setVisibility(View.VISIBLE);
            holder.text_price.setText(wordtoSpan);
            holder.specialprice.setText(detail.get(position).getTotalFinalPrice());
        }else{
            // Hiding must be explicit because holders are reused. Without this branch, a row whose
            // discount type is "0" could still show a final price left visible by a previous
            // discounted row.
            holder.specialprice.setVisibility(View.GONE);
        }



        Picasso.with(mContext).load(detail.get(position).getFileUrl())
                .placeholder(R.drawable.placeholder)
                .into(holder.image_product);



        // Action codes sent to the listener are 2 for delete, 3 for add and 4 for subtract. The
        // position is fixed when the row is bound, so after removing or reordering items the
        // caller must notify the adapter so the handlers are rebound with current positions.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,2);
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,3);
            }
        });
        holder.subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,4);

            }
        });
    }


    @Override
    public int getItemCount() {
        return detail.size();
    }
}
