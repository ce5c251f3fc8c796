/*
 * Shows the stored profile read-only and opens the edit screen. onCreate reads the "userid" extra
 * and finds the views. initData runs on every onResume and reads only from UserUtils, so after a
 * save in UserDetailsEditActivity the updated values appear when this screen returns. The edit
 * icon passes the same userid on.
 */
package com.taldetro.vrgarden.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.utils.UserUtils;
import com.taldetro.vrgarden.view.CircleImageView;

/**
 * 用户个人信息界面
 */
public class UserDetailsShowActivity extends BaseBackActivity implements View.OnClickListener {

    CircleImageView user_show_civ;
    TextView user_show_tv_nickname;
    TextView user_show_tv_motto;
    TextView user_show_tv_birth;
    ImageView iv_user_edit;
    LinearLayout user_show_layout1;
    LinearLayout user_show_layout2;
    LinearLayout user_show_layout3;
    ImageView user_show_iv_bg;
    ImageView user_show_iv_sex;

    /**
     * Taken from the "userid" extra and only forwarded to the edit screen. It is null when there
     * is no extra.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details_show);
        Intent intent = getIntent();
        if (intent != null) {
            userid = intent.getStringExtra("userid");
        }
        initView();
        SetTitle(getResources().getString(R.string.user_data));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        // The edit icon is shown here, and clicks on it are handled in onClick.
        iv_user_edit = (ImageView) findViewById(R.id.iv_user_edit);
        iv_user_edit.setVisibility(View.VISIBLE);
        iv_user_edit.setOnClickListener(this);
        user_show_layout1 = (LinearLayout) findViewById(R.id.user_show_layout1);
        user_show_layout2 = (LinearLayout) findViewById(R.id.user_show_layout2);
        user_show_layout3 = (LinearLayout) findViewById(R.id.user_show_layout3);
        user_show_civ = (CircleImageView) findViewById(R.id.user_show_civ);
        user_show_iv_bg = (ImageView) findViewById(R.id.user_show_iv_bg);
        user_show_iv_sex = (ImageView) findViewById(R.id.user_show_iv_sex);
        user_show_tv_nickname = (TextView) findViewById(R.id.user_show_tv_nickname);
        user_show_tv_motto = (TextView) findViewById(R.id.user_show_tv_motto);
        user_show_tv_birth = (TextView) findViewById(R.id.user_show_tv_birth);
    }

    /**
     * Loads the avatar from avatarpath with Glide when it is set, and otherwise uses a default
     * image by sex. Here sex "1" selects the boy set and any other value the girl set, so an empty
     * sex falls to the girl branch. The edit screen treats an empty sex as "1".
     */
    private void initData() {
        String avatarpath = UserUtils.getInstance().getAvatarpath();
        if (!TextUtils.isEmpty(avatarpath)) {
            Glide.with(getActivity()).load(avatarpath).crossFade().into(user_show_civ);
        } else {
            if (UserUtils.getInstance().getSex().equals("1")) {
                user_show_civ.setBackgroundResource(R.mipmap.default_boy);
            } else {
                user_show_civ.setBackgroundResource(R.mipmap.default_girl);
            }
        }
        user_show_tv_nickname.setText(UserUtils.getInstance().getNickname());
        user_show_tv_motto.setText(UserUtils.getInstance().getMotto());
        user_show_tv_birth.setText(UserUtils.getInstance().getBirth());
        // The same test picks the theme: sex "1" sets all three rows to #f6fbfd with the boy
        // background and icon, and any other value sets #fff9f8 with the girl resources.
        if (UserUtils.getInstance().getSex().equals("1")) {
            user_show_layout1.setBackgroundColor(Color.parseColor("#f6fbfd"));
            user_show_layout2.setBackgroundColor(Color.parseColor("#f6fbfd"));
            user_show_layout3.setBackgroundColor(Color.parseColor("#f6fbfd"));
            user_show_iv_bg.setBackgroundResource(R.mipmap.bg_boy);
            user_show_iv_sex.setBackgroundResource(R.mipmap.icon_boy);
        } else {
            user_show_layout1.setBackgroundColor(Color.parseColor("#fff9f8"));
            user_show_layout2.setBackgroundColor(Color.parseColor("#fff9f8"));
            user_show_layout3.setBackgroundColor(Color.parseColor("#fff9f8"));
            user_show_iv_bg.setBackgroundResource(R.mipmap.bg_girl);
            user_show_iv_sex.setBackgroundResource(R.mipmap.icon_girl);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_edit:
                // The edit screen sends this userid as "id" when it saves.
                Intent intent = new Intent(UserDetailsShowActivity.this, UserDetailsEditActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
