/*
 * Verifies a phone number by SMS before either registration or a password reset, chosen by the
 * isForgetpassword intent extra. Pressing send validates the number and asks the server about it
 * through GetMobileType. Only if the server's code fits the current mode does it start the
 * five-minute resend timer and request an SMS code through SMSSDK. Pressing confirm submits the
 * typed code for the same number. SMSSDK results reach the EventHandler registered in onCreate,
 * which forwards them to mHandler, and a successful submission opens SetPassWordActivity and
 * finishes this screen.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.db.VerificationCodeDB;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.utils.UserUtils;

public class RegisterActivity extends BaseBackActivity implements View.OnClickListener
{
    EditText register_et_mobile,register_et_code;
    TextView tvHeadTitle;
    Button register_btn_confirm,register_btn_sendcode;
    /**
     * Gate for the send button: set false on each timer tick and back to true when the countdown
     * ends, so no new code can be requested while one is counting down.
     */
    boolean isFinish = true;
    /**
     * mobile holds the last number read by MobileTesting, while mobileSMS is the number a code was
     * actually requested for; mobileSMS stays null until the first request, so confirm rejects
     * every number before then.
     */
    String mobile,mobileSMS;
    boolean isForgetpassword=false;
    MyCount myCount;
    /**
     * Created with the activity on the main thread, so UI work from SMSSDK callbacks runs here;
     * arg1 carries the event, arg2 the result and obj the data.
     */
    Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == SMSSDK.RESULT_COMPLETE)
            {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
                {
                    // Only a successful code submission leaves this screen, passing the verified
                    // number and the mode so the next screen knows whether to register or reset.
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.submit_verification_code_ok), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(RegisterActivity.this, SetPassWordActivity.class);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("isForgetpassword",isForgetpassword);
                    startActivity(intent);
                    finish();
                }
                else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.send_verification_code_ok), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // On failure the data is treated as a Throwable whose message is JSON with status
                // and detail; detail is shown only when status is positive and detail is
                // non-empty. A non-Throwable, a non-JSON message or a missing status throws into
                // the catch and is only logged.
                try
                {
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    JSONObject obj = JSON.parseObject(throwable.getMessage());
                    String des = obj.getString("detail");
                    if (obj.getInteger("status") > 0 && !TextUtils.isEmpty(des))
                    {
                        Toast.makeText(getActivity(), des, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    SMSLog.getInstance().w(e);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Intent intent=getIntent();
        if(intent!=null)
        {
            isForgetpassword=intent.getBooleanExtra("isForgetpassword",false);
        }
        initView();
        if(!isForgetpassword)
        {
            SetTitle(getResources().getString(R.string.register));
        }
        else
        {
            SetTitle(getResources().getString(R.string.forget_password));
        }
        SMSSDK.initSDK(this,"YOUR_SMS_APP_KEY","YOUR_SMS_APP_SECRET");
        // The callback only packs its arguments into a Message for mHandler, so no view is touched
        // from whatever thread the SDK calls it on.
        EventHandler eh=new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

        };
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler registered in onCreate and stops the countdown, so neither touches
        // this activity's views after destruction.
        SMSSDK.unregisterAllEventHandler();
        if (myCount != null) {
            myCount.cancel();
        }
    }
    private void initView()
    {
        tvHeadTitle = (TextView) this.findViewById(R.id.textHeadTitle);
        register_et_mobile=(EditText)findViewById(R.id.register_et_mobile);
        register_et_code=(EditText)findViewById(R.id.register_et_code);
        register_btn_sendcode=(Button)findViewById(R.id.register_btn_sendcode);
        register_btn_sendcode.setOnClickListener(this);
        register_btn_confirm=(Button)findViewById(R.id.register_btn_confirm);
        register_btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register_btn_sendcode:
                // Ignored entirely while the countdown runs; otherwise the number is checked
                // locally before the server is asked.
                if(isFinish)
                {
                    if(MobileTesting())
                    {
                        GetMobileType();
                    }
                }
                break;
            case R.id.register_btn_confirm:
                if(MobileTesting())
                {
                    // MobileTesting has just reread the field, so a number edited after the code
                    // was requested no longer matches mobileSMS and gets the error toast instead
                    // of a submission.
                    if(mobile.equals(mobileSMS))
                    {
                        register_et_code.setBackgroundResource(R.drawable.edit_frame);
                        String code=register_et_code.getText().toString();
                        if(!TextUtils.isEmpty(code))
                        {
                            SMSSDK.submitVerificationCode("86", mobile, code);
                        }
                        else
                        {
                            Toast.makeText(this,getResources().getString(R.string.login_input_verify_code_hint),Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(this,getResources().getString(R.string.error_mobile_reg),Toast.LENGTH_LONG).show();
                    }
                }
        }
    }
    /**
     * Asks the server about mobile and branches on its code field: code 2 lets only the
     * forgot-password mode continue, and code 3 lets only registration continue, each mismatch
     * showing its own toast. Any other code, or a request error, shows the network error toast.
     */
    private void GetMobileType()
    {
        JSONObject json=new JSONObject();
        json.put("phone",mobile);
        HttpManager.get("appuserToAppAction!testMobileSignUptype.do", json, new SimpleHttpCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                JSONObject jsonsu=JSON.parseObject(result);
                if(jsonsu.getString("code").equals("2"))
                {
                    if(isForgetpassword)
                    {
                        // The timer changes the send button, so it is started on the UI thread;
                        // mobileSMS is recorded right after the SMS request is made.
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startTimer();
                            }
                        });
                        SMSSDK.getVerificationCode("86", mobile);
                        mobileSMS=mobile;
                    }
                    else
                    {
                        Toast.makeText(RegisterActivity.this,getResources().getString(R.string.error_have_mobile),Toast.LENGTH_LONG).show();
                    }
                }
                else if(jsonsu.getString("code").equals("3"))
                {
                    if(isForgetpassword)
                    {
                        Toast.makeText(RegisterActivity.this,getResources().getString(R.string.error_no_mobile),Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startTimer();
                            }
                        });
                        SMSSDK.getVerificationCode("86", mobile);
                        mobileSMS=mobile;
                    }
                }
                else
                {
                    showToast(getResources().getString(R.string.error_net));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                showToast(getResources().getString(R.string.error_net));
            }
        });
    }
    private void startTimer()
    {
        // 1000 * 60 * 5 = 300000 ms, ticking every 1000 ms; the unfilled background stays until
        // onFinish restores it.
        myCount = new MyCount(1000 * 60 * 5, 1000);
        myCount.start();
        register_btn_sendcode.setBackgroundResource(R.drawable.button_un_fillet);
    }


    /**
     * Refreshes the mobile field on every call, which confirm and GetMobileType rely on; an
     * invalid number marks the field with the error background and returns false.
     */
    private boolean MobileTesting()
    {
        boolean isTrue = true;
        register_et_mobile.setBackgroundResource(R.drawable.edit_frame);
        mobile=register_et_mobile.getText().toString();
        if (!UserUtils.isMobileNO(mobile))
        {
            register_et_mobile.setBackgroundResource(R.mipmap.edit_error);
            Toast.makeText(this, getString(R.string.error_mobile), Toast.LENGTH_LONG).show();
            isTrue = false;
        }
        return isTrue;
    }
    /**
     * Returns true only for a non-empty code that VerificationCodeDB.Pass accepts for mobile; an
     * empty code only toasts, a rejected one also marks the field.
     */
    private boolean VerificationCodeTesting()
    {
        boolean isTrue = false;
        register_et_code.setBackgroundResource(R.drawable.edit_frame);
        String code=register_et_code.getText().toString();
        if (!TextUtils.isEmpty(code))
        {
            VerificationCodeDB verifi=new VerificationCodeDB();
            if (!verifi.Pass(mobile,code))
            {
                register_et_code.setBackgroundResource(R.mipmap.edit_error);
                Toast.makeText(this, getResources().getString(R.string.error_verification), Toast.LENGTH_LONG).show();
            }
            else
            {
                isTrue=true;
            }
        }
        else
        {
            Toast.makeText(this,getResources().getString(R.string.login_input_verify_code_hint),Toast.LENGTH_LONG).show();
        }
        return isTrue;
    }


    public class MyCount extends CountDownTimer
    {

        public MyCount (long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            isFinish = false;
            // Shows whole seconds left by integer division, e.g. 123456 ms remaining displays
            // (123).
            register_btn_sendcode.setText(getResources().getString(R.string.re_verification_code)+"(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish()
        {
            // Re-enables sending and restores the background and label replaced by startTimer and
            // onTick.
            isFinish = true;
            register_btn_sendcode.setBackgroundResource(R.drawable.button_fillet);
            register_btn_sendcode.setText(getResources().getString(R.string.send_verification_code));
        }
    }

}
