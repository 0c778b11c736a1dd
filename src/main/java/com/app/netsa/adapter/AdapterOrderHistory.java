/*
 * Lists past orders as cards, each showing the order id, shipping name, total price, invoice
 * number, date and the amount still due. A pay button appears only when the balance text is not
 * zero, empty or "null". It starts the FinalPayment activity with the order's balance and ids as
 * extras. Tapping the card itself reports its position to the listener with code 1.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelOrder;
import com.app.netsa.onlinePayment.FinalPayment;

import java.util.ArrayList;

public class AdapterOrderHistory extends RecyclerView.Adapter<AdapterOrderHistory.CustomViewHolder> {
    OnCustomItemClicListener listener;
    ArrayList<ModelOrder> detail;
    Context mContext;
int pos =0;
    public AdapterOrderHistory(Context c, OnCustomItemClicListener lis, ArrayList<ModelOrder> detail) {
        this.detail = detail;
        mContext = c;
        listener     =   lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_order_history, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        String id = detail.get(position).getId();

        // The views are filled with labelled text; order_status carries the total price and
        // text_total carries the invoice number.
        holder.order_id.setText("OrderId : " + detail.get(position).getOrderId());
        holder.order_name.setText("Ship to : " + detail.get(position).getShippedTo());
        holder.order_status.setText("Total price : Rs. " + detail.get(position).getOrderPrice());
        holder.text_total.setText("Invoice num : " + detail.get(position).getInvoiceNum());
        holder.order_date.setText("Order date : "+detail.get(position).getOrderDate());
        String balance=detail.get(position).getBalance();
        // The pay button is only shown when a balance is still due
         if (balance.equals("null")||balance.equals("")||balance.equals("0")||balance.equals("0.00")) {
            // Balance is compared as text, so "", "0", "0.00" and the word "null" hide the button,
            // while "0.0" or "150" show it.
            holder.pay.setVisibility(View.GONE);
            // The due line is written in both branches, so a settled order still shows, for
            // example, "Dues Ammount : 0.00".
            holder.due.setText("Dues Ammount : "+balance);
        }else {
            // Set back to visible explicitly because holders are reused; a card recycled from a
            // paid order would otherwise keep its button hidden.
            holder.pay.setVisibility(View.VISIBLE);
            holder.due.setText("Dues Ammount : "+balance);
        }

        // Reads the order again at tap time from the bound position, then passes its balance as
        // "balance", its order id as "tid" and its id as "id" to FinalPayment.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              String transactionId=  detail.get(position).getOrderId();
                String Id=  detail.get(position).getId();
                Intent i = new Intent(mContext, FinalPayment.class);
                i.putExtra("balance", detail.get(position).getBalance());
                i.putExtra("tid", transactionId);
                i.putExtra("id",Id);
                mContext.startActivity(i);
            }
        });


        // Card taps go to the listener with the bound position and the fixed code 1.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    listener.onItemClickListener(position,1);
                                                }
                                            }
        );

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView  order_name, order_id, order_status,due, text_total, order_date;
        Button pay;
        CardView card_view;
        /**
         * Looks each view up once at creation; field names follow the bind method's use rather
         * than the view ids, e.g. order_name is found by text_ship.
         */
        public CustomViewHolder(View view) {
            super(view);
            order_name          = (TextView)view.findViewById(R.id.text_ship);
            order_id       = (TextView)view.findViewById(R.id.text_orderId);
            order_status       = (TextView)view.findViewById(R.id.text_order_status);
            pay = (Button)view.findViewById(R.id.pay);
            due      = (TextView)view.findViewById(R.id.due);
            text_total           = (TextView)view.findViewById(R.id.text_total);
            order_date           = (TextView)view.findViewById(R.id.text_orderdate);
            card_view= (CardView) view.findViewById(R.id.card_view);
        }
    }
}
