/*
 * Takes the product id from the intent's "id" extra and fetches that product from the server. On a
 * reply code of "0" it parses productBean and fills the picture, title, summary and HTML content
 * on the UI thread. A spinner stands in for the content until then; if the id is missing, the code
 * is not "0" or the request fails, the spinner stays. The WebView is created in code only when
 * there is content, placed in the layout_content frame, and destroyed in onDestroy.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.ProductModel;
import com.taldetro.vrgarden.utils.CompatUtils;
import com.taldetro.vrgarden.utils.StringUtils;

/**
 * One product by its "id": picture, title, summary and its HTML content in a WebView built at
 * runtime.
 */
public class ProductDetailActivity extends BaseBackActivity {
    ProgressBar fragment_pb;
    LinearLayout content_layout;
    ImageView iv_picture;
    TextView tv_title;
    TextView tv_summary;
    FrameLayout layoutContent;
    private ProductModel model;
    /**
     * Stays null when the product has no content, which is why onDestroy checks it.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        fragment_pb = (ProgressBar) findViewById(R.id.fragment_pb);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        layoutContent = (FrameLayout) findViewById(R.id.layout_content);
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        SetTitle(getResources().getString(R.string.txt_product_detail));
        Intent intent = getIntent();
        if (intent != null) {
            String pid = intent.getStringExtra("id");
            // A missing or empty id skips the request entirely.
            if (!TextUtils.isEmpty(pid)) {
                GetModelByID(pid);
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

    private void GetModelByID(final String pid) {
        JSONObject jo = new JSONObject();
        jo.put("id", pid);
        HttpManager.get("productToAppAction!getProductByID.do?", jo,
                new SimpleHttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonobj = JSON.parseObject(result);
                        if (jsonobj.getString("code").equals("0")) {
                            // model is assigned in the callback, and all view work is posted with
                            // runOnUiThread, which runs at once when already on the UI thread.
                            model = JSON.parseObject(jsonobj.getString("productBean"), ProductModel.class);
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
            String imgPath = model.getPicpath();
            // An empty picture path clears the image instead of asking Glide for a URL built from
            // nothing.
            if (TextUtils.isEmpty(imgPath)) {
                iv_picture.setImageBitmap(null);
            } else {
                Glide.with(this)
                        .load(StringUtils.getImgUrl(imgPath))
                        .placeholder(R.mipmap.image_loading)
                        .into(iv_picture);
            }
            tv_title.setText(model.getTitle());
            tv_summary.setText(model.getSummary());
            String content = model.getContent();
            // Without content the WebView is never created and the frame stays empty.
            if (!TextUtils.isEmpty(content)) {
                initWebView(content);
            }
            // The spinner gives way to the content whenever the model parsed, even if some of its
            // fields are empty.
            fragment_pb.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initWebView(String content) {
        mWebView = new WebView(this);
        layoutContent.addView(mWebView);
        // Settings are applied before loadData, since the page starts loading with that call.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setBackgroundColor(CompatUtils.getColor(this, R.color.bg_app));
        // The stored content is wrapped by StringUtils.getHtmlData and passed as a string; the
        // MIME type and the encoding both say utf-8 so non-ASCII text is decoded correctly.
        mWebView.loadData(StringUtils.getHtmlData(content), "text/html; charset=utf-8", "utf-8");
    }
}
