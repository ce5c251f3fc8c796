/*
 * Inflates the one item layout for every view type and hands the view to buildHolder, then
 * forwards each bind to bindData with the position. The list is read only for its size, so
 * subclasses reach the items themselves.
 */
package com.taldetro.vrgarden.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter with one item layout over a list; the caller builds the holder and binds
 * each position.
 */
public abstract class SimpleRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<?> list;
    private final int itemLayout;
    private final Context context;

    public SimpleRecyclerViewAdapter(List<?> list, int itemLayout, Context context) {
        this.list = list;
        this.itemLayout = itemLayout;
        this.context = context;
    }

    public abstract VH buildHolder(View itemView);

    public abstract void bindData(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        return buildHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
