/*
 * Collects a feedback message and an email address and sends them to the server. onCreate binds
 * the views and turns the toolbar save view into a visible submit button. Tapping it runs OnClick,
 * which validates both inputs and sends them as the "message" and "email" parameters, closing the
 * screen on success and showing a failure toast on error.
 */
package com.taldetro.vrgarden.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.utils.UserUtils;

public class FeedbackActivity extends BaseBackActivity {

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_email)
    EditText etEmail;

    @Bind(R.id.tv_save)
    TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        SetTitle(getResources().getString(R.string.txt_feedback));
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText(getResources().getString(R.string.submit));
    }

    @OnClick(R.id.tv_save)
    public void OnClick() {
        // Held final so the callback can still read strings after OnClick returns.
        final Resources res = getResources();
        String msg = etContent.getText().toString();
        // Whitespace-only text passes this check, since TextUtils.isEmpty rejects only null or
        // zero-length text.
        if (TextUtils.isEmpty(msg)) {
            showToast(res.getString(R.string.error_content));
            return;
        }
        String email = etEmail.getText().toString();
        // Validation stops at the first bad field, so only one error toast shows at a time.
        if (TextUtils.isEmpty(email) || !UserUtils.checkMail(email)) {
            showToast(res.getString(R.string.error_email));
            return;
        }
        //发送给服务器
        JSONObject m = new JSONObject();
        m.put("message", msg);
        m.put("email", email);
        HttpManager.get("contactAction!insertContactFromApp.do?", m, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                showToast(res.getString(R.string.submit_ok));
                // The activity closes only on success; on error the typed text stays so the user
                // can retry.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(res.getString(R.string.submit_no));
            }
        });
    }
}
