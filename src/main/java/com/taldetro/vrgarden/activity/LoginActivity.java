/*
 * Checks the phone number and then the password on the device, marking the first failing field
 * with an error background and a toast, and otherwise posts both as DES-encrypted JSON to the
 * login action. A reply code of "0" stores the returned user and closes the screen; any other
 * code, or a network error, only shows a toast. The register and forgot-password links both open
 * RegisterActivity, the second with the isForgetpassword extra, and both close this screen.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.AppuserModel;
import com.taldetro.vrgarden.utils.DESUtils;
import com.taldetro.vrgarden.utils.UserUtils;

/**
 * Phone and password login. On success the user is stored with UserUtils and the screen closes;
 * the drawer shows the user when MainActivity resumes.
 */
public class LoginActivity extends BaseBackActivity implements View.OnClickListener {
    EditText login_et_mobile, login_et_password;
    Button login_btn_confirm;
    TextView login_tv_register, login_tv_forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        SetTitle(getResources().getString(R.string.txt_login));
    }

    private void initView() {
        login_et_mobile = (EditText) findViewById(R.id.login_et_mobile);
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_btn_confirm = (Button) findViewById(R.id.login_btn_confirm);
        login_btn_confirm.setOnClickListener(this);
        login_tv_register = (TextView) findViewById(R.id.login_tv_register);
        login_tv_register.setOnClickListener(this);
        login_tv_forget = (TextView) findViewById(R.id.login_tv_forget);
        login_tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_btn_confirm:
                String mobile = login_et_mobile.getText().toString();
                String password = login_et_password.getText().toString();
                // Both frames are reset on every attempt so a field corrected since the last try
                // loses its error background.
                login_et_mobile.setBackgroundResource(R.drawable.edit_frame);
                login_et_password.setBackgroundResource(R.drawable.edit_frame);
                // The else-if chain stops at the first failure: the password is only checked once
                // the number passes, and only one field is marked at a time.
                if (!UserUtils.isMobileNO(mobile)) {
                    login_et_mobile.setBackgroundResource(R.mipmap.edit_error);
                    showToast(getResources().getString(R.string.error_mobile));
                } else if (!UserUtils.isPasswordValid(password)) {
                    login_et_password.setBackgroundResource(R.mipmap.edit_error);
                    showToast(getResources().getString(R.string.error_password));
                } else {
                    Login(mobile, password);
                }
                break;
            case R.id.login_tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                // The register flow ends in the profile form, already signed in.
                finish();
                break;
            case R.id.login_tv_forget:
                intent = new Intent(this, RegisterActivity.class);
                // Same target as the register link, told apart only by this boolean extra.
                intent.putExtra("isForgetpassword", true);
                startActivity(intent);
                // The reset flow opens a new LoginActivity when it is done.
                finish();
                break;
            default:
                break;
        }
    }

    private void Login(String mobile, String password) {
        // The body is the JSON text with "phone" and "password", encrypted as a whole with a new
        // DESUtils; getEncrypt is given that cipher text, not the JSON object the other screens
        // pass to get.
        JSONObject json = new JSONObject();
        json.put("phone", mobile);
        json.put("password", password);
        DESUtils desc = new DESUtils();
        HttpManager.getEncrypt("appuserToAppAction!login.do?", desc.encrypt(json.toString()), new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonRes = JSON.parseObject(result);
                // code is read as a string and compared with "0"; every other value falls to the
                // generic login error.
                if (jsonRes.getString("code").equals("0")) {
                    AppuserModel model = JSON.parseObject(jsonRes.getString("appuser"), AppuserModel.class);
                    // The user is saved before finish so MainActivity's onResume, which checks the
                    // stored id, shows the signed-in drawer.
                    UserUtils.SetUserSharedPreferences(model);
                    LoginActivity.this.finish();
                } else {
                    showToast(getResources().getString(R.string.error_login));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.error_net));
            }
        });
    }
}
