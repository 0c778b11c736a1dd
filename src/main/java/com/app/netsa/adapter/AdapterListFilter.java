package com.app.netsa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.app.netsa.R;
import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;

import java.util.ArrayList;

/**
 * Tick list of a filter screen: each row shows a name, ticked when its getSetSelection() is 1. A
 * tap reports (position, flag) to the listener, which toggles the entry and redraws. This class is
 * the category list (flag 1); the city, locality, salary and speciality lists only change the flag.
 */
public class AdapterListFilter extends BaseAdapter {
    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelSearch> detail;
    int flag;

    public AdapterListFilter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        this(c, lis, detail, 1);
    }

    protected AdapterListFilter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail, int flag) {
        mContext = c;
        listener = lis;
        this.detail = detail;
        this.flag = flag;
    }

    /**
     * The name a row shows.
     */
    protected String getName(ModelSearch item) {
        return item.getEqCategory();
    }

    @Override
    public int getCount() {
        return detail.size();
    }

    @Override
    public Object getItem(int position) {
        return detail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_list_filter, parent, false);
        }
        CheckedTextView text_name = (CheckedTextView) convertView.findViewById(R.id.text_filter_name);
        text_name.setText(getName(detail.get(position)));
        text_name.setChecked(detail.get(position).getSetSelection() == 1);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, flag);
            }
        });
        return convertView;
    }
}
