/*
 * Shows a three-column grid of videos chosen through two rows of tags. Creating the view shows a
 * progress bar, sets up the grid and its listeners, then chains requests: second-level tags, then
 * all tags grouped under their parents, then the second row. The second row's first tag selects a
 * third row, and that row's first tag loads videos. Clicking a tag in either row reruns the later
 * steps. The first-page load and the next-page load share tagid and pageOffset, and each reply is
 * dropped when the fragment is detached or its tag is no longer selected.
 */
package com.taldetro.vrgarden.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.adapter.VideoAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.interfaces.LoadMoreDataListener;
import com.taldetro.vrgarden.interfaces.RecyclerOnItemClickListener;
import com.taldetro.vrgarden.model.TagModel;
import com.taldetro.vrgarden.model.VideoModel;
import com.taldetro.vrgarden.view.BannerView;
import com.taldetro.vrgarden.view.MyTagHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends BaseFragment {

    @Bind(R.id.video_scrollview_tag2)
    MyTagHorizontalScrollView myTagScrollView2;
    @Bind(R.id.video_scrollview_tag3)
    MyTagHorizontalScrollView myTagScrollView3;
    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    @Bind(R.id.video_recycler_data)
    RecyclerView video_recycler_data;


    private TextView tv_empty;

    /**
     * Text view now coloured as selected in the second row; a click turns it black before
     * colouring the clicked one.
     */
    private TextView lastTagView2 = null;
    /**
     * Becomes true the first time position 0 of the second row is bound and is never reset, so the
     * forced highlight happens only once.
     */
    private boolean isTagOK2 = false;
    /**
     * Id of the selected second-row tag: the first tag when the row is built, then the last one
     * clicked.
     */
    private String tagid2;

    private TextView lastTagView3 = null;
    /**
     * Works like isTagOK2 for the third row, but SetTagList3 resets it, so each new third row
     * highlights its first item once.
     */
    private boolean isTagOK3 = false;


    private VideoAdapter videoAdapter;
    /**
     * The adapter's data. SetData replaces it with a freshly parsed list and gives that list to
     * the adapter, while SetNewData and the load-more listener change it in place.
     */
    private List<VideoModel> videolist = new ArrayList<VideoModel>();
    private Handler handler = new Handler();

    View myview;
    List<TagModel> tagList2;
    /**
     * Maps each second-row tag id to its level-3 children; getTagList3 fills it and each
     * second-row selection reads it.
     */
    HashMap<String, List<TagModel>> tagHashMap;

    boolean isfirst = true;
    /**
     * Tag whose videos are shown; it is set before each first-page request, and replies for any
     * other tag are ignored.
     */
    String tagid;
    /**
     * Offset of the last page asked for: 0 after SetData, plus 12 per SetNewData, minus 12 when
     * that page fails while its tag is still current.
     */
    int pageOffset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, myview);

        // The progress bar stays up until the first video reply arrives in SetData; an error
        // earlier in the tag chain leaves it showing.
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);

        tagList2 = new ArrayList<>();
        tagHashMap = new HashMap<>();
        // init must run before the tag chain starts, because the replies end in SetData, which
        // uses videoAdapter.
        init();
        getTagList2();
        activity.SetTitle(getResources().getString(R.string.txt_video));
        return myview;
    }

    /**
     * The title is set on creation and again each time the fragment is shown after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.SetTitle(getResources().getString(R.string.txt_video));
        }
    }

    /**
     * Asks for tags under tag 1 at level 2. A reply with code "0" stores them as tagList2 and
     * starts getTagList3, while any other code or a failed request shows a network toast and ends
     * the chain.
     */
    private void getTagList2() {
        JSONObject json = new JSONObject();
        json.put("tagid", "1");
        json.put("lv", "2");
        HttpManager.get("tagToAppAction!getTagListToApp.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The screen may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    tagList2 = JSON.parseArray(jsonRes.getString("tagJsonList"), TagModel.class);
                    getTagList3();
                } else {
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    /**
     * Sends the same request with no parameters and treats the reply as the full tag list, from
     * which each second-row tag's children are picked.
     */
    private void getTagList3() {

        HttpManager.get("tagToAppAction!getTagListToApp.do?", null, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The screen may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    List<TagModel> allTagList = JSON.parseArray(jsonRes.getString("tagJsonList"), TagModel.class);

                    for (TagModel model2 : tagList2) {
                        List<TagModel> list = new ArrayList<>();
                        for (TagModel model3 : allTagList) {
                            // A tag belongs to a second-row tag when it is level 3 and its
                            // parentid equals that tag's id. For second-row ids "5" and "6", with
                            // tags C (lv 3, parent "5") and E (lv 2, parent "5"), the map becomes
                            // {"5": [C], "6": []}.
                            if (model3.getLv() == 3 && model3.getParentid().equals(model2.getId())) {
                                list.add(model3);
                            }
                        }
                        tagHashMap.put(model2.getId(), list);
                    }
                    // SetTagList2 needs tagHashMap complete, so it runs only after the grouping
                    // loop.
                    SetTagList2();
                } else {
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    /**
     * Builds the second row and selects its first tag; with an empty tag list nothing is selected
     * and no videos are requested.
     */
    private void SetTagList2() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myTagScrollView2.setLayoutManager(linearLayoutManager);
        myTagScrollView2.setAdapter(new SimpleRecyclerViewAdapter<MyViewHolder>(tagList2, R.layout.item_tag, getActivity()) {

            @Override
            public MyViewHolder buildHolder(View view) {
                return new MyViewHolder(view);
            }

            @Override
            public void bindData(final MyViewHolder holder, int position) {
                final TagModel model = tagList2.get(position);
                // A recycled holder may show another tag, so the colour follows the selected tag.
                boolean selected = model.getId().equals(tagid2);
                holder.tv.setTextColor(selected ? getResources().getColor(R.color.tab_color_selected) : Color.BLACK);
                if (selected) {
                    lastTagView2 = holder.tv;
                }
                // The first bind of position 0 highlights it regardless of tagid2; later binds
                // rely on the selected check alone.
                if (position == 0 && !isTagOK2) {
                    isTagOK2 = true;
                    holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                    lastTagView2 = holder.tv;
                }
                if (XApplication.isZH) {
                    holder.tv.setText(model.getFullname());
                } else {
                    holder.tv.setText(model.getEnsfullname());
                }
                // The listener is set anew on every bind, so it acts on the tag the holder
                // currently shows.
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lastTagView2 != null)
                            lastTagView2.setTextColor(Color.BLACK);
                        lastTagView2 = holder.tv;
                        holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                        tagid2 = model.getId();
                        // Every id in tagList2 has an entry, since getTagList3 builds the map from
                        // the same list; a tag with no children gives an empty list.
                        List<TagModel> tagList3 = tagHashMap.get(model.getId());
                        SetTagList3(tagList3);
                    }
                });
            }
        });
        if (tagList2.size() > 0) {
            TagModel model = tagList2.get(0);
            tagid2 = model.getId();
            List<TagModel> tagList3 = tagHashMap.get(model.getId());
            SetTagList3(tagList3);
        }
    }

    /**
     * Replaces the third row with a new adapter for the given children and loads the first child's
     * videos; an empty list leaves the grid showing the previous tag's videos.
     */
    private void SetTagList3(final List<TagModel> tagList3) {

        isTagOK3 = false;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myTagScrollView3.setLayoutManager(linearLayoutManager);
        SimpleRecyclerViewAdapter<MyViewHolder> adapter = new SimpleRecyclerViewAdapter<MyViewHolder>(tagList3, R.layout.item_tag, getActivity()) {

            @Override
            public MyViewHolder buildHolder(View view) {
                return new MyViewHolder(view);
            }

            @Override
            public void bindData(final MyViewHolder holder, final int position) {
                final TagModel model = tagList3.get(position);
                // A recycled holder may show another tag, so the colour follows the selected tag.
                boolean selected = model.getId().equals(tagid);
                holder.tv.setTextColor(selected ? getResources().getColor(R.color.tab_color_selected) : Color.BLACK);
                if (selected) {
                    lastTagView3 = holder.tv;
                }
                if (position == 0 && !isTagOK3) {
                    isTagOK3 = true;
                    holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                    lastTagView3 = holder.tv;
                }
                if (XApplication.isZH) {
                    holder.tv.setText(model.getFullname());
                } else {
                    holder.tv.setText(model.getEnsfullname());
                }
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lastTagView3 != null)
                            lastTagView3.setTextColor(Color.BLACK);
                        lastTagView3 = holder.tv;
                        holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                        // The position was captured when this listener was set during bind, so it
                        // indexes the tag this holder shows.
                        TagModel model = tagList3.get(position);
                        SetData(model.getId());
                    }
                });
            }
        };
        myTagScrollView3.setAdapter(adapter);
        if (tagList3.size() > 0) {
            TagModel model = tagList3.get(0);
            SetData(model.getId());
        }
    }

    /**
     * Loads the first page for a tag. Storing the tag and zeroing pageOffset first makes any reply
     * still in flight for a different tag, first page or later, fail the check in its callback.
     */
    private void SetData(final String tagid) {
        this.tagid = tagid;
        pageOffset = 0;
        JSONObject json = new JSONObject();
        json.put("pageOffset", 0);
        json.put("tagid", tagid);
        json.put("srcflag", 1);
        HttpManager.get("videoToAppAction!getVideoListByType.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // A closed screen, or a tag that is no longer selected, drops the answer.
                if (!isAdded() || !TextUtils.equals(tagid, VideoFragment.this.tagid)) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    // The old list is emptied and the adapter is then handed the new one, so later
                    // appends in SetNewData reach the list the adapter shows.
                    videolist.clear();
                    videolist = JSON.parseArray(jsonRes.getString("videoJsonList"), VideoModel.class);
                    videoAdapter.setData(videolist);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    showToast(getResources().getString(R.string.error_net));
                }
                // Runs for every reply that passes the check, whatever its code, so the first
                // answer ends the loading state; a failed request leaves the progress bar up.
                fragment_pb.setVisibility(View.GONE);
                content_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    /**
     * Page size is 12. The offset advances before the request, so the second page asks for offset
     * 12 and the third for 24; it goes back if the request fails.
     */
    private void SetNewData() {

        pageOffset += 12;
        // Kept so the callbacks can tell whether SetData chose another tag while this page was on
        // its way.
        final String tagid = this.tagid;
        JSONObject json = new JSONObject();
        json.put("pageOffset", pageOffset);
        json.put("tagid", tagid);
        json.put("srcflag", 1);
        HttpManager.get("videoToAppAction!getVideoListByType.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // A closed screen, or a tag that is no longer selected, drops the page.
                if (!isAdded() || !TextUtils.equals(tagid, VideoFragment.this.tagid)) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    // Appends to the same list the adapter was given in SetData.
                    videolist.addAll(JSON.parseArray(jsonRes.getString("videoJsonList"), VideoModel.class));
                    videoAdapter.notifyDataSetChanged();
                } else {
                    pageOffset -= 12;
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A dropped reply needs no rollback, since SetData already reset pageOffset to 0
                // for the new tag.
                if (isAdded() && TextUtils.equals(tagid, VideoFragment.this.tagid)) {
                    pageOffset -= 12;
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onFinished() {
                // The next page may load once this one has arrived or failed.
                videoAdapter.setLoaded();
            }
        });
    }


    private void init() {
        initView();
        initListener();
    }

    /**
     * Sets up a three-column grid whose adapter starts with the empty videolist and a banner as
     * its header view.
     */
    private void initView() {
        this.tv_empty = (TextView) myview.findViewById(R.id.tv_empty);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        video_recycler_data.setLayoutManager(manager);

        videoAdapter = new VideoAdapter(getContext(), xApplication, video_recycler_data);
        BannerView bannerView = new BannerView(getContext(), 2);
        videoAdapter.setHeaderView(bannerView);

        video_recycler_data.setAdapter(videoAdapter);
        videoAdapter.setData(videolist);
        //使Banner占满全屏，非附属单个条目
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 columns, position 0 takes all 3, and positions 1, 2 and 3 share the next
                // row.
                return (position == 0) ? manager.getSpanCount() : 1;
            }
        });

    }

    private void initListener() {
        // When the adapter asks for more, the next page for the current tag is fetched with
        // SetNewData.
        videoAdapter.setOnMoreDataLoadListener(new LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                videolist.add(null);
                videoAdapter.notifyDataSetChanged();
                videolist.remove(videolist.size() - 1);
                videoAdapter.notifyDataSetChanged();
                SetNewData();
            }
        });
        videoAdapter.setOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // The clicked position indexes videolist directly, and that video's id goes to the
                // detail screen as the "id" extra.
                intent.putExtra("id", videolist.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Holder for one tag label of the item_tag layout, shared by both tag rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_tag_tv);
        }
    }

}
