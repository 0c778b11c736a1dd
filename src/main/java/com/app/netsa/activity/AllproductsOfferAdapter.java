/*
 * Binds a list of Pojo product items into card rows of a RecyclerView and opens ProductDetailPage1
 * when a card is tapped. onCreateViewHolder inflates one row layout, and the ViewHolder looks up
 * that row's views once. onBindViewHolder then fills those views from the item at the given
 * position and attaches a click listener that copies the item's fields into Intent extras.
 * getItemCount and onBindViewHolder both read the same list that was passed to the constructor.
 */
package com.app.netsa.activity;

import android.content.Context;
import android.content.Intent;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllproductsOfferAdapter extends RecyclerView.Adapter<AllproductsOfferAdapter.ViewHolder>{

    /**
     * Held by reference, not copied, so changes to it appear only after the RecyclerView is told
     * to rebind.
     */
    ArrayList<Pojo> arrayList;
    /**
     * Used to inflate rows, to load images with Picasso and to start the detail activity.
     */
    Context context;



    public AllproductsOfferAdapter(ArrayList<Pojo> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public AllproductsOfferAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_new_equipment_searchlist,parent,false);
        AllproductsOfferAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {

         final Pojo item = arrayList.get(position);
        holder.text_equipmentname.setText(item.getName());

        // Only the exact string "1" counts as in stock; any other status, such as "0", shows Out
        // of Stock.
        if (item.getStatus().equals("1")){
            holder.text_stock.setText("In Stock");
        }else {
            holder.text_stock.setText("Out of Stock");
        }

        // The plain text set here is replaced three lines below by the same text with a
        // strikethrough, so the regular price appears struck out while specialprice carries the
        // discounted one.
        holder.text_price.setText("Rs. "+item.getPrice());
        String dataspan = "Rs. "+ item.getPrice();
        Spannable wordtoSpan = new SpannableString(dataspan);
        // The span covers the whole string, from 0 to its length: for price 500 the text "Rs. 500"
        // has length 7, so all 7 characters are struck through.
        wordtoSpan.setSpan(new StrikethroughSpan(), 0, wordtoSpan.length(), 0);
        holder.text_price.setText(wordtoSpan);

        holder.desc.setText("Description : "+item.getDescription());
        holder.text_quantity.setText(item.getQuantity());
        holder.text_category.setText(item.getCat_name());
        holder.text_subcategory.setText(item.getSub_name());
        holder.specialprice.setText("Rs. "+item.getDiscountad_price());

        // Any image-loading exception (an empty image path) is swallowed, so the rest of the row,
        // including the click listener, is still bound; the row then shows the placeholder, not
        // the image of the item it showed before.
        try {
            Picasso.with(context)
                    .load(item.getIamge())
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.image_product);
        } catch (Exception e) {
            Picasso.with(context).cancelRequest(holder.image_product);
            holder.image_product.setImageResource(R.drawable.image_placeholder);
        }
        item.getId();
        // The offer percentage is formatted, so 15 gives "15 %", but the view is then hidden, so
        // the offer is not shown in this list.
        holder.offer.setText(item.getOffer() + " %");
        holder.offer.setVisibility(View.GONE);
        item.getSpecification();


        // A new listener is set on each bind, replacing the one from the row's previous item, and
        // it captures the final item, so a tap opens the item currently bound to this card.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                intent = new Intent(context, ProductDetailPage1.class);

                // Each field travels as a separate extra under a fixed key, and the detail page
                // has to read the same keys, so renaming one here changes what that screen
                // receives.
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getName());
                intent.putExtra("status", item.getStatus());
                intent.putExtra("price", item.getPrice());
                intent.putExtra("description", item.getDescription());
                intent.putExtra("quantity", item.getQuantity());
                intent.putExtra("cat_name", item.getCat_name());
                intent.putExtra("sub_name", item.getSub_name());
                intent.putExtra("offer", item.getOffer());
                intent.putExtra("image", item.getIamge());
                intent.putExtra("discounted_price", item.getDiscountad_price());
                intent.putExtra("specification", item.getSpecification());

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views so that each bind reuses them instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

    TextView text_equipmentname,desc,text_category,text_city,text_quantity,text_stock,text_price,text_buy,text_subcategory,specialprice;
    ImageView image_product;
    CardView card_view;
    TextView offer;

    /**
     * Every lookup casts to the expected widget type, so a layout whose id holds a different view
     * type fails here with ClassCastException.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        text_equipmentname= (TextView) itemView.findViewById(R.id.text_equipmentname);
        desc= (TextView) itemView.findViewById(R.id.desc);
        text_category= (TextView) itemView.findViewById(R.id.text_category);
        text_city= (TextView) itemView.findViewById(R.id.text_city);
        text_quantity= (TextView) itemView.findViewById(R.id.text_quantity);
        text_stock= (TextView) itemView.findViewById(R.id.text_stock);
        text_price= (TextView) itemView.findViewById(R.id.text_price);
        text_buy= (TextView) itemView.findViewById(R.id.text_buy);
        text_subcategory= (TextView) itemView.findViewById(R.id.text_subcategory);
        specialprice= (TextView) itemView.findViewById(R.id.specialprice);

        image_product= (ImageView) itemView.findViewById(R.id.image_product);
        card_view = (CardView) itemView.findViewById(R.id.card_view);
        offer = (TextView) itemView.findViewById(R.id.offer);
    }
}
}
