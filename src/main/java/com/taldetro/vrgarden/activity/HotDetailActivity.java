/*
 * Shows one article: a title, a date and an HTML body, taken from the "model" extra or fetched by
 * the "id" extra. Both paths meet in initData. It fills the views, adds a WebView for the body,
 * swaps the spinner for the content and reports a hit with type "3". The fetch continues through
 * runOnUiThread so that view updates happen on the UI thread.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.HotModel;
import com.taldetro.vrgarden.utils.CompatUtils;
import com.taldetro.vrgarden.utils.StringUtils;

public class HotDetailActivity extends BaseBackActivity {
    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.layout_content)
    FrameLayout layoutContent;
    private HotModel model;
	private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_detail);
        ButterKnife.bind(this);
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        SetTitle(getResources().getString(R.string.txt_hot_detail));
        Intent intent = getIntent();
        if (intent != null) {
            String aid = intent.getStringExtra("id");
            // A non-empty "id" takes precedence over the "model" extra. With neither, initData
            // sees null and the spinner stays up.
            if (TextUtils.isEmpty(aid)) {
                model = (HotModel) intent.getSerializableExtra("model");
                initData();
            } else {
                GetModelByID(aid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Only a "code" of "0" sets model from "articleBean". An error shows a network toast and
     * leaves the spinner visible.
     */
    private void GetModelByID(final String aid) {
        JSONObject jo = new JSONObject();
        jo.put("id", aid);
        HttpManager.get("articleToAppAction!getArticleByID.do?", jo,
                new SimpleHttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonobj = JSON.parseObject(result);
                        if (jsonobj.getString("code").equals("0")) {
                            model = JSON.parseObject(jsonobj.getString("articleBean"),HotModel.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast(getResources().getString(R.string.error_net));
                    }
                });
    }

    private void initData() {
        if (model != null) {
        	String title = model.title;
        	// Title and date are set only when non-empty; otherwise the layout's own text stays in
        	// place.
        	if (!TextUtils.isEmpty(title)) {
        		tvTitle.setText(title);
			}
        	String date = model.createdtime;
        	if (!TextUtils.isEmpty(date)) {
        		tvDate.setText(date);
			}
        	String content = model.content;
        	if (!TextUtils.isEmpty(content)) {
        		initWebView(content);
			}
            fragment_pb.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
            // Runs every time initData finds a model, whether it came from the extra or from the
            // fetch. The empty callbacks discard the result.
            JSONObject jo = new JSONObject();
            jo.put("id",model.getId());
            jo.put("type","3");
            HttpManager.get("indexAction!addHot.do?", jo, new SimpleHttpCallBack(){
                @Override
                public void onSuccess(String result) {
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }
            });
        }
    }
    /**
     * Applies the same settings as the game detail WebView: JavaScript and zoom on, single-column
     * layout, no cache, and the body wrapped by StringUtils.getHtmlData before loading.
     */
    private void initWebView(String content) {
    	mWebView = new WebView(this);
    	layoutContent.addView(mWebView);
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	mWebView.getSettings().setSupportZoom(true);
    	mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    	mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	mWebView.getSettings().setLoadsImagesAutomatically(true);
    	mWebView.setBackgroundColor(CompatUtils.getColor(this,R.color.bg_app)); 
    	if (!TextUtils.isEmpty(content)) {
    		mWebView.loadData(StringUtils.getHtmlData(content), "text/html; charset=utf-8", "utf-8");
    	}
    }      
}
