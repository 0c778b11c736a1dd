/*
 * Lists training applicants from a ModelSearch list, one card per entry showing name, email,
 * status and a profile image. The list passed to the constructor is kept by reference, so its size
 * gives the item count and each bind reads the entry at the given position; the listener is
 * stored, but no method here calls it.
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

public class AdapterTrainingApplicantList extends RecyclerView.Adapter<AdapterTrainingApplicantList.CustomViewHolder> {
    /**
     * The caller's list, kept without copying; entries added or removed by the caller appear only
     * after the adapter is notified.
     */
    ArrayList<ModelSearch> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    int pos = 0;


    public AdapterTrainingApplicantList(Context context, OnCustomItemClicListener lis, ArrayList<ModelSearch> applicantList) {
        super();
        this.detail = applicantList;
        this.mContext = context;
        this.listener = lis;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_training_applicant_list, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        // Every field is set on each bind, so a recycled holder never keeps text from the
        // applicant it showed before.
        customViewHolder.text_applicantname.setText(detail.get(position).getApplicantName());
        customViewHolder.text_email.setText(detail.get(position).getApplicantEmail());
        customViewHolder.text_status.setText(detail.get(position).getStatus());
        // Shows the profile_user drawable while the applicant's file URL image loads into the row.
        Picasso.with(mContext).load(detail.get(position).getFileUrl()).placeholder(R.drawable.profile_user)
                .into(customViewHolder.image_product);


    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their contents.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text_applicantname, text_email, text_status;
        ImageView image_product;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            this.text_applicantname = view.findViewById(R.id.text_applicantname);
            this.text_email = view.findViewById(R.id.text_email);
            this.text_status = view.findViewById(R.id.text_status);
            this.image_product = view.findViewById(R.id.image_product);
            this.card_view = view.findViewById(R.id.card_view);

        }

    }


}
