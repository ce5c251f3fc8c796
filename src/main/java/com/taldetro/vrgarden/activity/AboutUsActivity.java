/*
 * Shows the about-us article. onCreate binds the views, shows the progress bar while hiding the
 * content, sets the title and requests the article with id "gywm". On a reply whose code is "0",
 * the article's content is loaded as HTML into a WebView that is created and added to the frame on
 * the UI thread, and the spinner is swapped for the content. mWebView is created only there, so
 * onDestroy checks it for null before destroying it.
 */
package com.taldetro.vrgarden.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.ArticleModel;
import com.taldetro.vrgarden.utils.CompatUtils;
import com.taldetro.vrgarden.utils.StringUtils;

public class AboutUsActivity extends BaseBackActivity {
    @Bind(R.id.layout_content)
    FrameLayout layoutContent;
    @Bind(R.id.fragment_pb)
    ProgressBar fragment_pb;
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    /**
     * Created only in initWebView after a successful reply, so it stays null if the request fails
     * or the activity closes first.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // The progress bar stays visible until the article arrives; on an error or a code other
        // than "0" it is never hidden.
        fragment_pb.setVisibility(View.VISIBLE);
        content_layout.setVisibility(View.GONE);
        SetTitle(getResources().getString(R.string.txt_about_us));
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void initData() {
        //请求服务器获取about us信息
        JSONObject m = new JSONObject();
        m.put("id", "gywm");
        HttpManager.get("articleToAppAction!getArticleByID.do?", m, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(final String result) {
                final JSONObject jsonObject = JSON.parseObject(result);
                // Only the exact code "0" counts as success; any other code leaves the screen
                // loading and shows no message.
                if (jsonObject.getString("code").equals("0")) {
                    // Views may only be touched on the UI thread, so the parsing, the WebView
                    // setup and the visibility swap are posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArticleModel article = JSON.parseObject(jsonObject.getString("articleBean"), ArticleModel.class);
                            initWebView(article.getContent());

                            fragment_pb.setVisibility(View.GONE);
                            content_layout.setVisibility(View.VISIBLE);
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

    private void initWebView(String article) {
        mWebView = new WebView(this);
        layoutContent.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据.
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setBackgroundColor(CompatUtils.getColor(this, R.color.bg_app));
        // Null or empty content leaves the WebView added but blank.
        if (!TextUtils.isEmpty(article)) {
            mWebView.loadData(StringUtils.getHtmlData(article),
                    "text/html; charset=utf-8", "utf-8");
        }

    }
}
