/*
 * Supplies a RecyclerView with video entries from a list, with an optional header view at adapter
 * position 0 and a progress row for each null entry in the list. When a header is set, every
 * adapter position is one ahead of its data index, and getItemViewType, onBindViewHolder and the
 * click handler each subtract one to get back to the list. A scroll listener asks the load-more
 * listener for data once the end is near, then stays quiet until the caller reports completion
 * through setLoaded. setData must supply the list before any row exists, since getItemViewType
 * reads it directly.
 */
package com.taldetro.vrgarden.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.interfaces.LoadMoreDataListener;
import com.taldetro.vrgarden.interfaces.RecyclerOnItemClickListener;
import com.taldetro.vrgarden.model.VideoModel;
import com.taldetro.vrgarden.view.AspectRatioImageView;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final LayoutInflater inflater;
    private final RecyclerView mRecyclerView;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 for the
     * header, 1 for a video row, 2 for a null list entry shown as a progress row.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 2;
    private static final int VIEW_HEADER = 0;// 头部视图
    /**
     * When non-null this view fills adapter position 0 and shifts every data index by one.
     */
    public View headerView;

    /**
     * A null element in this list is drawn as a progress row rather than a video.
     */
    private List<VideoModel> mData;

    //装载更多数据的监听器
    private LoadMoreDataListener mMoreDataListener;
    //item view点击事件
    private RecyclerOnItemClickListener mOnitemClickListener;

    //总共的条目数量
    private int totalItemCount;
    //最后一个可见条目的位置
    private int lastVisibleItemPosition;

    //是否正在加载数据
    private boolean isLoading;
    //视图条目最小值，即达到这个值时，认为到了加载的时间
    private int visibleThreshold = 5;

    /**
     * Load-more works only if a LinearLayoutManager is already set on the RecyclerView before this
     * constructor runs; with any other manager, or none, no scroll listener is added and
     * loadMoreData is never called.
     */
    public VideoAdapter(Context context, XApplication xApplication, RecyclerView recyclerView) {
        super();
        mContext = context;
        this.xApplication = xApplication;
        inflater = LayoutInflater.from(mContext);
        mRecyclerView = recyclerView;

        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            //获取Layout管理者
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //为RecyclerView添加item滚动事件
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //获取总共的条目个数
                    totalItemCount = linearLayoutManager.getItemCount();
                    //获取最后一个可见条目的位置
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    /**
                     * 没有正在加载数据，且条目数小于等于最后一个可见条目位置加上视图最小值时，
                     * 就去加载更多数据
                     */
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        // Example: with 20 rows and the last visible position at 15, 20 <= 15 + 5
                        // so loading starts; at position 14, 20 > 19 and nothing happens.
                        if (mMoreDataListener != null) {
                            mMoreDataListener.loadMoreData();
                        }
                        // This is set even when no listener is registered, so every later scroll
                        // is ignored until setLoaded clears it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * 设置头部视图
     *
     * @param headView
     */
    public void setHeaderView(final View headView) {
        headerView = headView;
        // Once headerView is non-null, getItemCount reports one more row, which matches this
        // single insert at the top.
        notifyItemInserted(0);//初始化完成，给一个通知
    }

    /**
     * 设置是否正在加载
     */
    public void setLoaded() {
        // The caller should invoke this after appending the new data, or no further load-more
        // requests are sent.
        isLoading = false;
    }

    /**
     * 自定义 ViewHolder，内涵条目布局
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AspectRatioImageView iv_coverpic;
        private TextView tv_title;
        private TextView tv_summary;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The header holder skips the child lookups and the click listener, so its fields stay
            // null; onBindViewHolder never binds position 0 while a header is set.
            if (itemView == headerView) {
                return;
            }
            iv_coverpic = (AspectRatioImageView) itemView.findViewById(R.id.iv_coverpic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnitemClickListener != null) {
                        // The adapter position includes the header row, so subtracting one gives
                        // the list index: position 3 with a header becomes index 2.
                        int pos = getAdapterPosition();
                        if(headerView!=null){
                            pos = pos - 1;
                        }
                        mOnitemClickListener.onClick(v, pos);
                    }
                }
            });
        }
    }

    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null if the footer layout has no view with this id, which is why binding checks it
         * first.
         */
        private final ProgressBar pb;

        public MyProgressViewHolder(View itemView) {
            super(itemView);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header type reuses the single headerView instance rather than inflating a new one.
        if (viewType == VIEW_HEADER)
            holder = new MyViewHolder(headerView);
        else if (viewType == VIEW_ITEM) {
            holder = new MyViewHolder(inflater.inflate(R.layout.item_list_video, parent, false));
        } else {
            holder = new MyProgressViewHolder(inflater.inflate(R.layout.listview_footer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches bind the same way and differ only in the offset: 0 without a header, 1
        // with one.
        if (headerView == null) {
            if (holder instanceof MyViewHolder) {
                // The cover address is a fixed prefix joined to the model's cover path; the
                // placeholder shows until the image arrives.
                Glide.with(mContext).load("http://media-cdn.example" + mData.get(position).getCoverpic())
                        .placeholder(R.mipmap.image_loading).into(((MyViewHolder) holder).iv_coverpic);
                // The static language flag, set once at startup from the device locale, picks the
                // Chinese title and summary or the Enstitle and Enssummary fields.
                if (XApplication.isZH) {
                    ((MyViewHolder) holder).tv_title.setText(mData.get(position).getTitle());
                    ((MyViewHolder) holder).tv_summary.setText(mData.get(position).getSummary());
                } else {
                    ((MyViewHolder) holder).tv_title.setText(mData.get(position).getEnstitle());
                    ((MyViewHolder) holder).tv_summary.setText(mData.get(position).getEnssummary());
                }

            } else if (holder instanceof MyProgressViewHolder) {
                if (((MyProgressViewHolder) holder).pb != null) {
                    ((MyProgressViewHolder) holder).pb.setIndeterminate(true);
                }
            }
        } else {
            // Position 0 is the header here, and it has nothing to bind.
            if (position > 0) {
                if (holder instanceof MyViewHolder) {
                    Glide.with(mContext).load("http://media-cdn.example" + mData.get(position - 1).getCoverpic())
                            .placeholder(R.mipmap.image_loading).into(((MyViewHolder) holder).iv_coverpic);
                    if (XApplication.isZH) {
                        ((MyViewHolder) holder).tv_title.setText(mData.get(position - 1).getTitle());
                        ((MyViewHolder) holder).tv_summary.setText(mData.get(position - 1).getSummary());
                    } else {
                        ((MyViewHolder) holder).tv_title.setText(mData.get(position - 1).getEnstitle());
                        ((MyViewHolder) holder).tv_summary.setText(mData.get(position - 1).getEnssummary());
                    }

                } else if (holder instanceof MyProgressViewHolder) {
                    if (((MyProgressViewHolder) holder).pb != null) {
                        ((MyProgressViewHolder) holder).pb.setIndeterminate(true);
                    }
                }
            }
        }

    }

    //返回条目的总共个数
    @Override
    public int getItemCount() {
        int item = 0;
        if (mData == null)
            item = 0;
        else
            item = mData.size();
        // A null list gives 0 rows, or 1 when only the header exists.
        return headerView != null ? item + 1 : item;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header, position 0 becomes -1 and maps to the header type, and position
        // 1 maps to list index 0.
        position = headerView == null ? position : position - 1;
        // A null element yields the progress type; mData must be non-null here, because only
        // getItemCount guards against a null list.
        return position < 0 ? VIEW_HEADER : (mData.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    public void setData(List<VideoModel> mList) {
        // No change notification is sent here, so the caller has to notify the adapter after
        // swapping the list.
        this.mData = mList;
    }

    /**
     * 监听加载更多数据的事件
     * @param onMoreDataLoadListener
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener onMoreDataLoadListener) {
        this.mMoreDataListener = onMoreDataLoadListener;
    }

    /**
     * 点击事件
     * @param onItemClickListener
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.mOnitemClickListener = onItemClickListener;
    }

    private XApplication xApplication;



}
