package com.app.netsa.adapter;

import android.content.Context;

import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;

import java.util.ArrayList;

/**
 * Tick list of the chosen city's localities, which carry their name in EqLocation; taps report
 * flag 3.
 */
public class AdapterLocalityListFilter extends AdapterListFilter {

    public AdapterLocalityListFilter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        super(c, lis, detail, 3);
    }

    @Override
    protected String getName(ModelSearch item) {
        return item.getEqLocation();
    }
}
