package com.app.netsa.adapter;

import android.content.Context;

import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;

import java.util.ArrayList;

/**
 * Tick list of specialities of the chosen job type; taps report flag 5.
 */
public class AdapterSpecialityListFilter extends AdapterListFilter {

    public AdapterSpecialityListFilter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        super(c, lis, detail, 5);
    }
}
