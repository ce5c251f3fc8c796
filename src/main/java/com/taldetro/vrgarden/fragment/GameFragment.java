/*
 * Shows a list of games, filtered by a horizontal row of tags, with a banner as the list's first
 * row and more pages loaded as the user scrolls. onCreateView binds the views and the adapter and
 * requests the level-3 tags. When the tags arrive, SetTagList3 fills the row and loads the first
 * tag's games through SetData. A tag click calls SetData, which resets paging and replaces the
 * list, while the list's load callback calls SetNewData to append a page. Both game requests drop
 * answers that arrive after the selected tag has changed.
 */
package com.taldetro.vrgarden.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.activity.GameDetailActivity;
import com.taldetro.vrgarden.adapter.GameAdapter;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.download.DownloadUtils;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;
import com.taldetro.vrgarden.model.GameModel;
import com.taldetro.vrgarden.model.TagModel;
import com.taldetro.vrgarden.view.BannerView;
import com.taldetro.vrgarden.view.LoadListView;
import com.taldetro.vrgarden.view.MyTagHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;

public class GameFragment extends BaseFragment implements LoadListView.ILoadListener,IDownloadUpdate {

    /**
     * Parent tag whose level-3 children getTagList3 requests.
     */
    private static final String GameTagID = "b98d05bb6e984eb58230e3cd4f81f251";//游戏TagID

    View myview;

    /**
     * Set to the newest instance in onCreateView and reset to null in onDestroy.
     */
    public static GameFragment main;

    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    @Bind(R.id.game_scrollview_tag3)
    MyTagHorizontalScrollView myTagScrollView3;//第三级tag按钮
    @Bind(R.id.loadListView)
    LoadListView loadListView;

    /**
     * Replaced as a whole by the parsed server list. The tag adapter reads this field at bind
     * time.
     */
    List<TagModel> tagList3;//标签集合LV3
    /**
     * Id of the tag whose games are shown. SetData sets it, and the game callbacks compare their
     * own copy with it to spot stale answers.
     */
    String tagid;

    /**
     * Tag text that is currently coloured as selected, so a click can turn it back to black before
     * colouring the new one.
     */
    private TextView lastTagView3 = null;
    /**
     * Makes position 0 get the selected colour only on its first bind. SetTagList3 resets it for
     * each new adapter.
     */
    private boolean isTagOK3 = false;

    /**
     * Offset of the last requested page: 0 after SetData, then 10, 20 and so on as SetNewData
     * runs.
     */
    int pageOffset = 0;

    /**
     * Games in list order, used to turn a clicked row into a game id.
     */
    List<GameModel> gameModelList;
    GameAdapter gameAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.fragment_game, container, false);
        ButterKnife.bind(this, myview);
        main = this;
        // The progress bar stays up and the content hidden until a game list answer for the
        // current tag arrives.
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);

        // Both lists must exist before any callback or click reads them.
        tagList3 = new ArrayList<>();
        gameModelList = new ArrayList<>();

        getTagList3();
        BindList();

        activity.SetTitle(getResources().getString(R.string.txt_game));
        xApplication.changeModel("GameFragment");


        // The banner becomes list position 0, so every game row sits one position after its index
        // in gameModelList.
        BannerView bannerView = new BannerView(getContext(),3);
        loadListView.addHeaderView(bannerView);
        // Reaching the end of the list calls onLoad, which fetches the next page.
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                // 位置0是Banner头部
                if (position>0){
                    // For example, the row at position 3 opens the game at index 2.
                    intent.putExtra("id",gameModelList.get(position-1).getId());
                    startActivity(intent);
                }
            }
        });

        return myview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            activity.SetTitle(getResources().getString(R.string.txt_game));
            xApplication.changeModel("GameFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        xApplication.changeModel("GameFragment");
        // Redraws the rows in case their displayed state changed while the screen was away. The
        // adapter already exists because onCreateView runs before onResume.
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        main = null;
    }


    private void BindList() {
        gameAdapter = new GameAdapter(getActivity(),xApplication);
        loadListView.setAdapter(gameAdapter);
    }

    //获取第三级Tag并设置标签列表
    private void getTagList3() {

        JSONObject json = new JSONObject();
        json.put("tagid", GameTagID);
        json.put("lv", "3");

        HttpManager.get("tagToAppAction!getTagListToApp.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The screen may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                // Code "0" means success. Any other code leaves the tag row empty and shows a
                // network error.
                if (jsonRes.getString("code").equals("0")) {
                    tagList3 = JSON.parseArray(jsonRes.getString("tagJsonList"), TagModel.class);
                    SetTagList3();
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

    private void SetTagList3() {
        // A fresh adapter starts with no highlight done, so position 0 is coloured once again.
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
                TagModel model = tagList3.get(position);
                // A recycled holder may show another tag, so the colour follows the selected tag.
                boolean selected = model.getId().equals(tagid);
                holder.tv.setTextColor(selected ? getResources().getColor(R.color.tab_color_selected) : Color.BLACK);
                if (selected) {
                    lastTagView3 = holder.tv;
                }
                // The first bind of position 0 marks it as selected, matching the SetData call for
                // tag 0 at the end of SetTagList3.
                if (position == 0 && !isTagOK3) {
                    isTagOK3 = true;
                    holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                    lastTagView3 = holder.tv;
                }

                // The tag text follows the app language: the full name in Chinese, otherwise the
                // English name.
                if (XApplication.isZH)
                    holder.tv.setText(model.getFullname());
                else
                    holder.tv.setText(model.getEnsfullname());

                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lastTagView3 != null) {
                            lastTagView3.setTextColor(Color.BLACK);
                        }
                        lastTagView3 = holder.tv;
                        holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));

                        // The captured position is looked up in the current list when the click
                        // happens.
                        TagModel model = tagList3.get(position);
                        SetData(model.getId());
                    }
                });
            }

        };
        myTagScrollView3.setAdapter(adapter);
        // With no tags, no game request is made, so the progress bar stays visible.
        if (tagList3.size() > 0) {
            TagModel model = tagList3.get(0);
            SetData(model.getId());
        }
    }


    private void SetData(String tagid) {
        // Stored before the request so that a later selection makes this request's answer stale.
        this.tagid = tagid;
        // A new tag starts paging over from the first page.
        pageOffset = 0;

        JSONObject json = new JSONObject();
        json.put("pageOffset", 0);
        json.put("tagid", tagid);

        HttpManager.get("gameToAppAction!getGameListByType.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // A closed screen, or a tag that is no longer selected, drops the answer.
                if (!isAdded() || !TextUtils.equals(tagid, GameFragment.this.tagid)) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    List<GameModel> gamelist = DownloadUtils.processGameModelList(JSON.parseArray(jsonRes.getString("gameJsonList"), GameModel.class));
                    gameModelList.clear();
                    // The field now points to the new list, so click positions match the adapter's
                    // fresh contents.
                    gameModelList=gamelist;
                    gameAdapter.clear();
                    gameAdapter.appendToList(gamelist);
                    gameAdapter.notifyDataSetChanged();
                } else {
                    showToast(getResources().getString(R.string.error_net));
                }
                // This runs for any answer about the current tag, even a failed code. An error
                // callback leaves the progress bar showing.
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

    private void SetNewData() {
        // Pages step by 10: offsets 0, 10, 20 and so on. The offset is advanced before the request
        // and rolled back when it fails.
        pageOffset += 10;
        // Copied so the callbacks can tell whether the selected tag changed while this page was
        // loading.
        final String tagid = this.tagid;

        JSONObject json = new JSONObject();
        json.put("pageOffset", pageOffset);
        json.put("tagid", tagid);

        HttpManager.get("gameToAppAction!getGameListByType.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // A closed screen, or a tag that is no longer selected, drops the page.
                if (!isAdded() || !TextUtils.equals(tagid, GameFragment.this.tagid)) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                if (jsonRes.getString("code").equals("0")) {
                    List<GameModel> gamelist = DownloadUtils.processGameModelList(JSON.parseArray(jsonRes.getString("gameJsonList"), GameModel.class));
                    // Appended to both lists so that row positions keep matching gameModelList
                    // indexes.
                    gameModelList.addAll(gamelist);
                    gameAdapter.appendToList(gamelist);
                    gameAdapter.notifyDataSetChanged();
                } else {
                    // Rolls the offset back so the next scroll asks for the same page again, for
                    // example from 20 back to 10.
                    pageOffset -= 10;
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only for the current tag. After a switch, SetData has already reset
                // the offset to 0; a failure of the old request for offset 10 then leaves it at 0.
                if (isAdded() && TextUtils.equals(tagid, GameFragment.this.tagid)) {
                    pageOffset -= 10;
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onFinished() {
                // The next page may load once this one has arrived or failed.
                loadListView.loadComplete();
            }
        });
    }

    @Override
    public void onLoad() {

        SetNewData();

    }

    @Override
    public void downloadUpdate(DownloadFileInfo info) {
        // Redraws the rows when a download reports progress. The info argument is not read here.
        gameAdapter.notifyDataSetChanged();
    }


    /**
     * Holds the text view of one tag item. The tag adapter's buildHolder creates it, and bindData
     * fills it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_tag_tv);
        }
    }
}
