/*
 * Second step after SMS verification: it collects a new password twice and, depending on the
 * isForgetpassword extra, either registers the verified number or resets its password. Both
 * requests build a JSON body with the number from the intent, DES-encrypt it through DESUtils and
 * send it with HttpManager.getEncrypt. The reply's code field decides the next screen. The back
 * icon restarts RegisterActivity in the same mode instead of only finishing.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseActivity;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.AppuserModel;
import com.taldetro.vrgarden.utils.DESUtils;
import com.taldetro.vrgarden.utils.UserUtils;

public class SetPassWordActivity  extends BaseActivity implements View.OnClickListener
{
    EditText set_et_password,set_et_password2;
    TextView tvHeadTitle;
    ImageView iv_back;
    Button setpassword_btn_confirm;
    String mobile;
    boolean isForgetpassword=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // initView must run before SetTitle below, which writes to the tvHeadTitle found there.
        initView();
        Intent intent=getIntent();
        if(intent!=null)
        {
            // Both extras are put by RegisterActivity after a successful code check.
            mobile=intent.getStringExtra("mobile");
            isForgetpassword=intent.getBooleanExtra("isForgetpassword",false);
        }
        SetTitle(getResources().getString(R.string.set_password));
    }
    private void initView()
    {
        tvHeadTitle = (TextView) this.findViewById(R.id.textHeadTitle);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        set_et_password=(EditText)findViewById(R.id.set_et_password);
        set_et_password2=(EditText)findViewById(R.id.set_et_password2);
        setpassword_btn_confirm=(Button) findViewById(R.id.setpassword_btn_confirm);
        setpassword_btn_confirm.setOnClickListener(this);
    }
    public void SetTitle(String title)
    {
        tvHeadTitle.setText(title);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.setpassword_btn_confirm:
                String password=set_et_password.getText().toString();
                String password2=set_et_password2.getText().toString();
                // Both fields are reset to the normal frame first, so only the field whose check
                // fails below keeps the error background.
                set_et_password.setBackgroundResource(R.drawable.edit_frame);
                set_et_password2.setBackgroundResource(R.drawable.edit_frame);
                // Checks stop at the first failure: an invalid password is reported before any
                // mismatch with the confirmation field.
                if (!UserUtils.isPasswordValid(password))
                {
                    set_et_password.setBackgroundResource(R.mipmap.edit_error);
                    Toast.makeText(this, getResources().getString(R.string.error_password), Toast.LENGTH_LONG).show();
                }
                else if(!password.equals(password2))
                {
                    set_et_password2.setBackgroundResource(R.mipmap.edit_error);
                    Toast.makeText(this, getResources().getString(R.string.error_password2), Toast.LENGTH_LONG).show();
                }
                else
                {
                    if(isForgetpassword)
                    {
                        ForgotPass(password);
                    }
                    else
                    {
                        MobileSignUp(password);
                    }
                }
                break;
            case R.id.iv_back:
                // RegisterActivity finished itself after verification, so going back recreates it,
                // passing the mode so it shows the matching title and server checks.
                Intent intent=new Intent(this, RegisterActivity.class);
                intent.putExtra("isForgetpassword",isForgetpassword);
                startActivity(intent);
                this.finish();
                break;
        }
    }
    /**
     * Sends the phone, a type of 1 and the password. Code 0 stores the returned appuser through
     * UserUtils and opens UserDetailsEditActivity with its id; code 2 shows the error_have_mobile
     * toast; any other code leaves the screen unchanged without a message.
     */
    private void MobileSignUp(String password)
    {
        JSONObject json=new JSONObject();
        json.put("phone", mobile);
        json.put("type",1);
        json.put("password", password);
        DESUtils desc = new DESUtils();
        HttpManager.getEncrypt("appuserToAppAction!mobileSignUp.do?", desc.encrypt(json.toString()), new SimpleHttpCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                JSONObject jsonRes=JSON.parseObject(result);
                if(jsonRes.getString("code").equals("0"))
                {
                    AppuserModel model=JSON.parseObject(jsonRes.getString("appuser"),AppuserModel.class);
                    UserUtils.SetUserSharedPreferences(model);
                    Intent intent=new Intent(SetPassWordActivity.this, UserDetailsEditActivity.class);
                    intent.putExtra("userid",model.getId());
                    startActivity(intent);
                    SetPassWordActivity.this.finish();
                }
                else if(jsonRes.getString("code").equals("2"))
                {
                    Toast.makeText(SetPassWordActivity.this,getResources().getString(R.string.error_have_mobile),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                showToast(getResources().getString(R.string.error_net));
            }
        });
    }
    /**
     * Sends the phone and new password; code 0 shows reset_ok and moves to LoginActivity, every
     * other code shows reset_no, and a request error shows error_net in a long toast.
     */
    private void ForgotPass(String password)
    {
        JSONObject json=new JSONObject();
        json.put("phone",mobile);
        json.put("password",password);
        DESUtils desc=new DESUtils();
        HttpManager.getEncrypt("appuserToAppAction!forgotPass.do",desc.encrypt(json.toString()),new SimpleHttpCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                JSONObject jsonRes=JSON.parseObject(result);
                if(jsonRes.getString("code").equals("0"))
                {
                    Toast.makeText(SetPassWordActivity.this,getResources().getString(R.string.reset_ok),Toast.LENGTH_LONG).show();
                    startActivity(new Intent(SetPassWordActivity.this, LoginActivity.class));
                    SetPassWordActivity.this.finish();
                }
                else
                {
                    Toast.makeText(SetPassWordActivity.this,getResources().getString(R.string.reset_no),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Toast.makeText(SetPassWordActivity.this,getResources().getString(R.string.error_net),Toast.LENGTH_LONG).show();
            }
        });
    }
}
