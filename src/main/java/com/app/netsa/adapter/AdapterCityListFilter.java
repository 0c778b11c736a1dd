/*
 * Reuses the shared tick-list rows and their getEqCategory text, changing only the flag a tap
 * reports.
 */
package com.app.netsa.adapter;

import android.content.Context;

import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;

import java.util.ArrayList;

/**
 * Tick list of cities; taps report flag 2.
 */
public class AdapterCityListFilter extends AdapterListFilter {

    /**
     * Flag 2 lets one listener tell city taps apart from other lists.
     */
    public AdapterCityListFilter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        super(c, lis, detail, 2);
    }
}
