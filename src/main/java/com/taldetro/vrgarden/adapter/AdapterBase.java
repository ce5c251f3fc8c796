/*
 * Keeps the list of items a ListView shows and answers count, item and id from it, leaving row
 * building to subclasses through getView. Callers fill it with clear and appendToList, and neither
 * tells the ListView, so each batch of changes must be followed by notifyDataSetChanged.
 */
package com.taldetro.vrgarden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over its own list of items; subclasses write getView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    private final List<T> mList = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mInflater;

    public AdapterBase(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever the list is cleared and
        // refilled in another order.
        return position;
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Adds the items after the ones already there; call notifyDataSetChanged afterwards.
     */
    public void appendToList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }
}
