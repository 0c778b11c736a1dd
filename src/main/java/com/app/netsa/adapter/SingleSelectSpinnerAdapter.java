package com.app.netsa.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter whose last entry is a hint ("Select city"). getCount() leaves the hint out of
 * the drop-down, and setSelection(getCount()) shows it as the "nothing chosen" state.
 */
public class SingleSelectSpinnerAdapter extends ArrayAdapter<String> {

    public SingleSelectSpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
