package com.app.netsa.interfaces;

/**
 * Reports a list item click as the item position plus an int flag.
 */
public interface OnCustomItemClicListener {
    public void onItemClickListener(int position, int flag);
}
