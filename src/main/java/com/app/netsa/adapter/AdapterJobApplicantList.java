/*
 * Fills row_job_applicant_list rows from a caller-owned list of ModelSearch, one applicant per
 * row, and forwards card taps to the caller's listener, which decides what a tap opens. The list
 * is held by reference, so the caller must notify the adapter after changing it.
 */
package com.app.netsa.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one row per applicant with name, application date and status; a row tap reports
 * (position, 1).
 */
public class AdapterJobApplicantList extends RecyclerView.Adapter<AdapterJobApplicantList.CustomViewHolder> {
    /**
     * Caller-owned rows. getItemCount and every bind read this list directly.
     */
    ArrayList<ModelSearch> detail;
    Context mContext;
    int pos = 0;
    OnCustomItemClicListener listener;

    public AdapterJobApplicantList(Context mContext, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no root, so the row is created without parent-derived layout params, and
        // RecyclerView supplies default ones when it attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_applicant_list, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // The text_email view receives the application date with a "Date : " prefix. The status is
        // shown as received, with no prefix.
        holder.text_applicantname.setText("Name : " + detail.get(position).getApplicantName());
        holder.text_email.setText("Date : " + detail.get(position).getApplicationDate());
        holder.text_status.setText(detail.get(position).getStatus());

        // The profile_user drawable is shown until the applicant's image arrives.
        Picasso.with(mContext).load(detail.get(position).getFileUrl())
                .placeholder(R.drawable.profile_user)
                .into(holder.image_product);
        // The whole card is the tap target, and the position passed is the one from this bind.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });



    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_applicantname, text_email, text_status;
        ImageView image_product;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            text_applicantname = (TextView) view.findViewById(R.id.text_applicantname);
            text_email = (TextView) view.findViewById(R.id.text_email);
            text_status = (TextView) view.findViewById(R.id.text_status);
            image_product = (ImageView) view.findViewById(R.id.image_product);
            card_view = (CardView) view.findViewById(R.id.card_view);

        }
    }
}
