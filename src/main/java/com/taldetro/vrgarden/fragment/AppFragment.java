/*
 * Shows the app list screen: it asks the server for the tags under a fixed parent tag, draws them
 * as a horizontal strip, and loads the first page of games for the chosen tag, advancing the
 * offset by ten each time the list asks for more. Every answer passes through
 * DownloadUtils.processGameModelList before reaching GameAdapter, and answers that arrive after
 * the fragment is detached, or after another tag was chosen, are dropped. The field tagid is the
 * state those callbacks compare against, and pageOffset records how far paging has gone. A static
 * reference exposes the live instance, and download updates redraw the rows.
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

public class AppFragment extends BaseFragment implements LoadListView.ILoadListener, IDownloadUpdate {
    /**
     * Sent as tagid when the tag strip is requested.
     */
    private static final String AppTagID = "1a8a1537bea24cabb469a881fc70153e";
    /**
     * Set to the live fragment in onCreateView and cleared in onDestroy.
     */
    public static AppFragment main;
    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    @Bind(R.id.game_scrollview_tag3)
    MyTagHorizontalScrollView myTagScrollView3;
    @Bind(R.id.loadListView)
    LoadListView loadListView;
    List<TagModel> tagList3;
    /**
     * Holds the rows in the same order as gameAdapter, so a click at list position p maps to index
     * p - 1, the banner header taking position 0.
     */
    List<GameModel> gameModelList;
    GameAdapter gameAdapter;
    View myview;
    /**
     * The tag TextView currently coloured as selected, so the next click can turn it back to
     * black.
     */
    private TextView lastTagView3 = null;
    /**
     * False until position 0 has been bound once after the strip is built, which forces the first
     * tag to look selected.
     */
    private boolean isTagOK3 = false;
    /**
     * Offset of the last page requested: 0 for the first page, then 10, 20 and so on.
     */
    int pageOffset = 0;
    /**
     * Currently selected tag; callbacks compare their own tag with it to discard answers meant for
     * an earlier choice.
     */
    String tagid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.fragment_app, container, false);
        // Binding must come before any use of the view fields, which stay null until then.
        ButterKnife.bind(this, myview);
        main = this;
        // The progress bar stays up and the content hidden until an answer for the selected tag
        // arrives in SetData.
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        tagList3 = new ArrayList<>();
        gameModelList = new ArrayList<>();
        getTagList3();
        // Creates gameAdapter, which the game page callbacks and onResume use.
        BindList();
        activity.SetTitle(getResources().getString(R.string.txt_app));
        xApplication.changeModel("AppFragment");
        // The banner header takes list position 0, shifting every game row down by one.
        BannerView bannerView = new BannerView(getContext(), 4);
        loadListView.addHeaderView(bannerView);
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                // Position 0 is the banner and opens nothing; position 3, for example, opens
                // gameModelList entry 2.
                if (position > 0) {
                    intent.putExtra("id", gameModelList.get(position - 1).getId());
                    intent.putExtra("type", "app");
                    startActivity(intent);
                }
            }
        });
        return myview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the title and the application's
        // model name are set back to this screen.
        if (!hidden) {
            activity.SetTitle(getResources().getString(R.string.txt_app));
            xApplication.changeModel("AppFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        xApplication.changeModel("AppFragment");
        // Redraws the rows so download state that changed while the screen was away shows up.
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from outliving the fragment.
        main = null;
    }

    private void BindList() {
        gameAdapter = new GameAdapter(getActivity(), xApplication);
        loadListView.setAdapter(gameAdapter);
    }

    /**
     * 获得tag列表
     */
    private void getTagList3() {
        JSONObject json = new JSONObject();
        json.put("tagid", AppTagID);
        json.put("lv", "3");
        HttpManager.get("tagToAppAction!getTagListToApp.do?", json, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The screen may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                // Code "0" means success; any other code shows the network error toast and leaves
                // the strip unbuilt.
                if (jsonRes.getString("code").equals("0")) {
                    tagList3 = JSON.parseArray(jsonRes.getString("tagJsonList"), TagModel.class);
                    SetTagList3();
                } else {
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getResources needs an attached fragment, hence the isAdded check before the
                // toast.
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    /**
     * 设置tag3标签
     */
    private void SetTagList3() {
        // Reset so the rebuilt strip highlights its first tag again on the first bind of position
        // 0.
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
                // Only the first bind of position 0 after a rebuild forces the highlight, since
                // that tag is about to be loaded; later binds follow tagid alone.
                if (position == 0 && isTagOK3 == false) {
                    isTagOK3 = true;
                    holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                    lastTagView3 = holder.tv;
                }
                // A Chinese locale shows the full name, any other the English full name.
                if (XApplication.isZH) {
                    holder.tv.setText(model.getFullname());
                } else {
                    holder.tv.setText(model.getEnsfullname());
                }
                // A new listener is set on every bind, so a recycled holder always acts for the
                // position it now shows.
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previous highlight is cleared first so only one tag looks selected.
                        if (lastTagView3 != null) {
                            lastTagView3.setTextColor(Color.BLACK);
                        }
                        lastTagView3 = holder.tv;
                        holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                        TagModel model = tagList3.get(position);
                        SetData(model.getId());
                    }
                });
            }
        };
        myTagScrollView3.setAdapter(adapter);
        // The first tag is loaded at once; with an empty tag list no game request is sent and the
        // progress bar stays visible.
        if (tagList3.size() > 0) {
            TagModel model = tagList3.get(0);
            SetData(model.getId());
        }
    }

    /**
     * Loads page 0 for a tag and replaces the whole list.
     */
    private void SetData(String tagid) {
        // The field is set before the request, so any answer still in flight for an earlier tag
        // fails the tag check in its callback.
        this.tagid = tagid;
        // Resetting the offset makes later paging for this tag start again at 10.
        pageOffset = 0;
        JSONObject json = new JSONObject();
        json.put("pageOffset", 0);
        json.put("tagid", tagid);

        HttpManager.get("gameToAppAction!getGameListByType.do?", json,
                new SimpleHttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A closed screen, or a tag that is no longer selected, drops the answer.
                        if (!isAdded() || !TextUtils.equals(tagid, AppFragment.this.tagid)) {
                            return;
                        }
                        JSONObject jsonRes = JSON.parseObject(result);
                        if (jsonRes.getString("code").equals("0")) {
                           // Each game gets its task id and download path settled before it is
                           // shown.
                           List<GameModel> gamelist = DownloadUtils.processGameModelList(JSON.parseArray(jsonRes.getString("gameJsonList"), GameModel.class));
                            // The list and the adapter are both replaced, so click positions keep
                            // lining up with rows.
                            gameModelList.clear();
                            gameModelList = gamelist;
                            gameAdapter.clear();
                            gameAdapter.appendToList(gamelist);
                            gameAdapter.notifyDataSetChanged();

                        } else {
                            showToast(getResources().getString(R.string.error_net));
                        }
                        // Any answer for the current tag, even a non-zero code, reveals the
                        // content; onError leaves the progress bar as it was.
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
     * 分页继续获取
     */
    private void SetNewData() {
        // The offset advances before the request (10, 20, …) and goes back if that request fails.
        pageOffset += 10;
        // Captured now so the callback can tell whether this page still belongs to the selected
        // tag.
        final String tagid = this.tagid;
        JSONObject json = new JSONObject();
        json.put("pageOffset", pageOffset);
        json.put("tagid", tagid);
        HttpManager.get("gameToAppAction!getGameListByType.do?", json,
                new SimpleHttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // A closed screen, or a tag that is no longer selected, drops the page.
                        if (!isAdded() || !TextUtils.equals(tagid, AppFragment.this.tagid)) {
                            return;
                        }
                        JSONObject jsonRes = JSON.parseObject(result);
                        if (jsonRes.getString("code").equals("0")) {
                            List<GameModel> gamelist = DownloadUtils.processGameModelList(JSON.parseArray(jsonRes.getString("gameJsonList"), GameModel.class));
                            // Both lists grow together to keep click indices aligned with rows.
                            gameModelList.addAll(gamelist);
                            gameAdapter.appendToList(gamelist);
                            gameAdapter.notifyDataSetChanged();
                        } else {
                            // Only reached for the current tag, so the offset rolled back is this
                            // tag's.
                            pageOffset -= 10;
                            showToast(getResources().getString(R.string.error_net));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolled back only when the tag is unchanged: SetData for a new tag has
                        // already set the offset to 0, and undoing 10 there would leave it at -10.
                        if (TextUtils.equals(tagid, AppFragment.this.tagid)) {
                            pageOffset -= 10;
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
        // Called through the listener registered with loadListView.setInterface; each call
        // requests the next page.
        SetNewData();
    }

    @Override
    public void downloadUpdate(DownloadFileInfo info) {
        // Any download change redraws the rows; info itself is not read.
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Holder for one tag item, caching its item_tag_tv TextView once per created view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_tag_tv);
        }
    }
}
