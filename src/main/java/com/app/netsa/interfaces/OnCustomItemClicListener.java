package com.app.netsa.interfaces;

/**
 * Reports a list item click as an int flag plus the item position.
 */
public interface OnCustomItemClicListener {
    public void onItemClickListener(int flag,int position);
}
