/*
 * Shows play records in a RecyclerView. Each record gets a thumbnail, a badge chosen from its
 * isDouble code, a title and the watched time in minutes and seconds. Each holder installs one
 * click listener when created. That listener forwards the clicked view and its current adapter
 * position to whatever listener setOnItemClickListener last stored.
 */
package com.taldetro.vrgarden.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.dao.PlayRecordDAO;
import com.taldetro.vrgarden.interfaces.RecyclerOnItemClickListener;
import com.taldetro.vrgarden.view.AspectRatioImageView;

import java.util.List;

public class PlayRecordAdapter extends RecyclerView.Adapter<PlayRecordAdapter.MyViewHolder> {
    /**
     * May stay null, and clicks are then ignored. Because holders read this field at click time, a
     * listener set after the rows exist still takes effect.
     */
    private RecyclerOnItemClickListener mOnitemClickListener;

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;

    }

    Context context;
    /**
     * Read on every bind and count, so changes to this list show up after the adapter is notified.
     */
    public List<PlayRecordDAO> list;

    public PlayRecordAdapter(Context context, List<PlayRecordDAO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(
                parent.getContext())
                .inflate(R.layout.item_list_playrecord,
                        parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        PlayRecordDAO item = list.get(position);

        Glide.with(context).load(item.getImage_path()).into(holder.playrecord_iv);
        // Codes 1 and 4 get the VR badge, codes 2 and 3 the 3D badge, and every other value the 2D
        // badge.
        if (item.isDouble() == 1 || item.isDouble() == 4) {
            holder.playrecord_iv_type.setBackgroundResource(R.mipmap.playrecord_vr);
        } else if (item.isDouble() == 2 || item.isDouble() == 3) {
            holder.playrecord_iv_type.setBackgroundResource(R.mipmap.playrecord_3d);
        } else {
            holder.playrecord_iv_type.setBackgroundResource(R.mipmap.playrecord_2d);
        }
        holder.playrecord_tv_title.setText(item.getTitle());
        // The record time is taken as milliseconds and split with integer division. For example,
        // 125400 gives 2 minutes and 125 - 120 = 5 seconds, and the leftover 400 ms is dropped.
        int recordmin = (item.getRecord_time() / (60 * 1000));
        int recordsecond = (item.getRecord_time() / 1000 - 60 * recordmin);
        holder.playrecord_tv_time.setText(context.getResources().getString(R.string.have_watched)
                + recordmin + context.getResources().getString(R.string.min) +
                recordsecond + context.getResources().getString(R.string.second));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested.
        return list == null ? 0 : list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.playrecord_iv)
        AspectRatioImageView playrecord_iv;
        @Bind(R.id.playrecord_iv_type)
        ImageView playrecord_iv_type;
        @Bind(R.id.playrecord_tv_title)
        TextView playrecord_tv_title;
        @Bind(R.id.playrecord_tv_time)
        TextView playrecord_tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read when the click happens, not when the holder was bound. It may
            // be RecyclerView.NO_POSITION if the item is no longer in the adapter, and it is
            // passed on as is.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        int position = getAdapterPosition();
                        mOnitemClickListener.onClick(v, position);
                    }
                }
            });
        }


    }
}
