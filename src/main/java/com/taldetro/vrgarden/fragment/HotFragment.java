/*
 * Shows a horizontal strip of tags fetched from the server and, below it, a paged article list for
 * the selected tag. onCreateView binds the views, shows the progress bar and requests the tags;
 * when they arrive, SetTagList3 builds the strip and SetData loads the first page for type 4,
 * since each tag's type is its strip position plus 4. When the list asks for more rows, onLoad
 * calls SetNewData, which appends the page at the next offset in steps of 10. The fields type and
 * pageOffset are shared by these requests, and each callback drops its answer when the fragment is
 * no longer added or the type has changed since the request. Tapping an article opens
 * HotDetailActivity with that article's model.
 */
package com.taldetro.vrgarden.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.taldetro.vrgarden.activity.HotDetailActivity;
import com.taldetro.vrgarden.adapter.HotAdapter;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.HotModel;
import com.taldetro.vrgarden.model.TagModel;
import com.taldetro.vrgarden.view.LoadListView;
import com.taldetro.vrgarden.view.MyTagHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends BaseFragment implements LoadListView.ILoadListener{

    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;

    @Bind(R.id.game_scrollview_tag3)
    MyTagHorizontalScrollView myTagScrollView3;

    @Bind(R.id.loadListView)
    LoadListView loadListView;

    /**游戏tag列表*/
    List<TagModel> tagList3;
    /**
     * Kept in step with the adapter's contents, since a tapped row's position indexes into this
     * list.
     */
    List<HotModel> hotModelList;

    /**
     * The tag text view now coloured as selected; it is turned back to black on the next tap.
     */
    private TextView lastTagView3 = null;

    /**
     * Makes bindData highlight position 0 once after each new strip is built.
     */
    private boolean isTagOK3=false;

    View myview;

    HotAdapter hotAdapter;

    /**
     * Offset of the last page requested, in steps of 10; SetData resets it to 0.
     */
    int pageOffset=0;
    /**
     * Article type now shown, equal to the selected tag's position plus 4; callbacks compare their
     * own type against it.
     */
    int type ;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.fragment_hot, container, false);
        ButterKnife.bind(this, myview);
        // The progress bar stays up until the first article answer arrives, whose success callback
        // hides it.
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        tagList3 = new ArrayList<>();
        hotModelList = new ArrayList<>();

        // The tag request is asynchronous, so BindList runs before its answer and hotAdapter
        // exists by the time SetData's callback uses it.
        getTagList3();//获取tag列表

        BindList();

        activity.SetTitle(getResources().getString(R.string.txt_hot));
        // Registers this fragment so the list calls onLoad when it wants more rows.
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), HotDetailActivity.class);
                // The model goes into the intent as an extra, so HotModel must be Parcelable or
                // Serializable for this putExtra call to compile.
                intent.putExtra("model",hotModelList.get(position));
                startActivity(intent);
            }
        });

        return myview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title is set again whenever the fragment becomes visible after being hidden.
        if(!hidden){
            activity.SetTitle(getResources().getString(R.string.txt_hot));
        }

    }

    private void BindList() {
        hotAdapter=new HotAdapter(getActivity());
        loadListView.setAdapter(hotAdapter);
    }

    //获取tag列表
    private void getTagList3() {
        JSONObject json = new JSONObject();
        json.put("tagid", "3");
        json.put("lv", "2");

        HttpManager.get("tagToAppAction!getTagListToApp.do?", json, new SimpleHttpCallBack(){
            @Override
            public void onSuccess(String result) {
                // The screen may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);
                // Only code "0" counts as success; otherwise the previous tag list is kept and a
                // network error toast shows.
                if (jsonRes.getString("code").equals("0")) {
                    tagList3 = JSON.parseArray(jsonRes.getString("tagJsonList"), TagModel.class);
                    SetTagList3();
                }else{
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
        // Cleared so that position 0 is highlighted when the new strip first binds.
        isTagOK3 = false;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myTagScrollView3.setLayoutManager(linearLayoutManager);
        SimpleRecyclerViewAdapter<MyViewHolder> adapter = new SimpleRecyclerViewAdapter<MyViewHolder>(
                tagList3, R.layout.item_tag, getActivity()) {

            @Override
            public MyViewHolder buildHolder(View view) {
                return new MyViewHolder(view);
            }

            @Override
            public void bindData(final MyViewHolder holder, final int position) {
                final TagModel model = tagList3.get(position);
                // A recycled holder may show another tag, so the colour follows the selected type.
                boolean selected = position + 4 == type;
                holder.tv.setTextColor(selected ? getResources().getColor(R.color.tab_color_selected) : Color.BLACK);
                if (selected) {
                    lastTagView3 = holder.tv;
                }
                // The first binding of position 0 is forced to the selected colour, matching the
                // SetData(4) call at the end of this method.
                if (position == 0 && !isTagOK3) {
                    isTagOK3 = true;
                    holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                    lastTagView3 = holder.tv;

                }

                if(XApplication.isZH){ holder.tv.setText(model.getFullname());
                }else{
                    holder.tv.setText(model.getEnsfullname());
                }

                holder.tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The previous highlight is cleared before this tag is marked.
                        if (lastTagView3 != null) {
                            lastTagView3.setTextColor(Color.BLACK);
                        }

                        lastTagView3 = holder.tv;
                        holder.tv.setTextColor(getResources().getColor(R.color.tab_color_selected));
                        // Position 0 maps to type 4, the same type the strip loads first.
                        SetData(position+4);
                    }
                });
            }
        };

        myTagScrollView3.setAdapter(adapter);

        // With an empty tag list no articles are requested, so the progress bar stays visible.
        if (tagList3.size() > 0) {
            SetData(4);
        }
    }

    //请求数据
    private void SetData(int type) {
        // Setting type before sending lets callbacks for earlier types see the mismatch, and
        // resetting pageOffset restarts paging for the new type.
        this.type=type;
        pageOffset=0;

        JSONObject json = new JSONObject();
        json.put("pageOffset", 0);
        json.put("type", type);

        HttpManager.get("articleToAppAction!getArticleListByType.do?", json, new SimpleHttpCallBack(){
            @Override
            public void onSuccess(String result) {
                // A closed screen, or a tag that is no longer selected, drops the answer.
                if (!isAdded() || type != HotFragment.this.type) {
                    return;
                }
                // Here type is the captured parameter; for example, if tag type 5 is tapped and
                // then type 6 before the first answer arrives, that answer fails the check and is
                // dropped.
                JSONObject jsonRes = JSON.parseObject(result);

                if (jsonRes.getString("code").equals("0")) {

                    List<HotModel> hotlist= JSON.parseArray(jsonRes.getString("articleJsonList"), HotModel.class);
                    // After this the field refers to the parsed list, and the adapter is refilled
                    // with the same items, so row positions still match.
                    hotModelList.clear();
                    hotModelList = hotlist;
                    hotAdapter.clear();
                    hotAdapter.appendToList(hotlist);
                    hotAdapter.notifyDataSetChanged();


                } else {
                    showToast(getResources().getString(R.string.error_net));
                }

                // The content area is revealed even when the code is not "0", but not from
                // onError.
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
     * Holds the tag text view of one item_tag row in the strip.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.item_tag_tv);
        }
    }

    private void SetNewData() {

        // The offset moves forward before the request is sent, and back if it fails. The first
        // call after SetData asks for offset 10.
        pageOffset+=10;
        // Captured so the answer can be checked against a tag chosen while the request is running.
        final int type = this.type;

        JSONObject json = new JSONObject();
        json.put("pageOffset", pageOffset);
        json.put("type", type);

        HttpManager.get("articleToAppAction!getArticleListByType.do?", json, new SimpleHttpCallBack(){
            @Override
            public void onSuccess(String result) {
                // A closed screen, or a tag that is no longer selected, drops the page.
                if (!isAdded() || type != HotFragment.this.type) {
                    return;
                }
                JSONObject jsonRes = JSON.parseObject(result);

                if (jsonRes.getString("code").equals("0")) {

                    List<HotModel> hotlist= JSON.parseArray(jsonRes.getString("articleJsonList"), HotModel.class);
                    // The page is appended to both the list and the adapter so their positions
                    // stay aligned.
                    hotModelList.addAll(hotlist);
                    hotAdapter.appendToList(hotlist);
                    hotAdapter.notifyDataSetChanged();
                } else {
                    // Stepping back lets the next onLoad retry the same offset: a request for 20
                    // that fails returns the offset to 10.
                    pageOffset-=10;
                    showToast(getResources().getString(R.string.error_net));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isAdded() && type == HotFragment.this.type) {
                    // The offset is rolled back only while the type is still current, since
                    // SetData has already reset it to 0 for a new type.
                    pageOffset-=10;
                    showToast(getResources().getString(R.string.error_net));
                }
            }

            @Override
            public void onFinished() {
                // The next page may load once this one has arrived or failed, so pages come in order.
                loadListView.loadComplete();
            }
        });
    }


    /**
     * Called by the list through the ILoadListener registered in onCreateView.
     */
    @Override
    public void onLoad() {
        SetNewData();
    }
}
