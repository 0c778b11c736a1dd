/*
 * Salary rows show the getEqCategory text through the shared row code; only the reported flag
 * differs.
 */
package com.app.netsa.adapter;

import android.content.Context;

import com.app.netsa.interfaces.OnCustomItemClicListener;
import com.app.netsa.model.ModelSearch;

import java.util.ArrayList;

/**
 * Tick list of salary ranges; taps report flag 4.
 */
public class AdapterSalaryListFilter extends AdapterListFilter {

    /**
     * Flag 4 separates salary taps from those of the other lists.
     */
    public AdapterSalaryListFilter(Context c, OnCustomItemClicListener lis, ArrayList<ModelSearch> detail) {
        super(c, lis, detail, 4);
    }
}
