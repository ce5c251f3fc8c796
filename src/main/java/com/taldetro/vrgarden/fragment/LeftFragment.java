/*
 * Side drawer panel that shows either the signed-in user's avatar, nickname, motto and sex icon or
 * a sign-in prompt, and opens other screens from its menu rows. onCreateView inflates and binds
 * the layout, then starts fetching recommended apps into appList, trimmed to four. The test row
 * opens a dialog that checks sensors, screen resolution and OpenGL ES support. On a passing device
 * the dialog offers appList in a grid whose checkboxes fill the check array, and confirming starts
 * downloads for the checked apps. JudgeSign writes to bound views, so it needs onCreateView to
 * have run.
 */
package com.taldetro.vrgarden.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.activity.AboutUsActivity;
import com.taldetro.vrgarden.activity.FeedbackActivity;
import com.taldetro.vrgarden.activity.LocalVideoActivity;
import com.taldetro.vrgarden.activity.LoginActivity;
import com.taldetro.vrgarden.activity.PlayRecordActivity;
import com.taldetro.vrgarden.activity.SettingActivity;
import com.taldetro.vrgarden.activity.UserDetailsShowActivity;
import com.taldetro.vrgarden.adapter.SimpleRecyclerViewAdapter;
import com.taldetro.vrgarden.base.BaseFragment;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.download.DownloadUtils;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.GameModel;
import com.taldetro.vrgarden.utils.UserUtils;
import com.taldetro.vrgarden.view.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.FileDownloader;

/**
 * 侧边栏
 */
public class LeftFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView and handed back to the framework; every bound field below
     * points into it.
     */
    View myview;

    /**
     * Per JudgeSign, layout_signout is the row shown while signed out and layout_signin the one
     * shown while signed in, which is why they open the login screen and the user's detail screen
     * respectively.
     */
    @Bind(R.id.layout_signout) LinearLayout layout_signout;
    @Bind(R.id.layout_signin) LinearLayout layout_signin;
    @Bind(R.id.left_layout_user) LinearLayout left_layout_user;

    @Bind(R.id.user_edit_civ_in) CircleImageView user_edit_civ_in;
    @Bind(R.id.user_edit_civ_out) CircleImageView user_edit_civ_out;

    @Bind(R.id.left_fragment_tv_nickname) TextView left_fragment_tv_nickname;
    @Bind(R.id.left_fragment_tv_motto) TextView left_fragment_tv_motto;
    @Bind(R.id.left_fragment_iv_sex) ImageView left_fragment_iv_sex;
    @Bind(R.id.layout_out) RelativeLayout layout_out;

    /**
     * One handler serves the ten clickable rows bound by id; a view id without a matching case
     * falls to default and does nothing.
     */
    @OnClick({ R.id.layout_signout, R.id.layout_signin,R.id.layout_playrecord,
            R.id.layout_local_video,R.id.layout_product,R.id.layout_setting,
            R.id.layout_aboutUs,R.id.layout_feedback,R.id.layout_out,
            R.id.layout_local_testing })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_signout:
            // 跳转至登录界面
            startActivity(new Intent(getActivity(), LoginActivity.class));
            // Replaces the default transition with a fade; it has to follow startActivity to apply
            // to that launch.
            getActivity().overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            break;
        case R.id.layout_signin:
            Intent intent = new Intent(getActivity(), UserDetailsShowActivity.class);
            // Passes the current user's id under the extra key userid.
            intent.putExtra("userid", UserUtils.getInstance().getId());
            startActivity(intent);
            break;
        case R.id.layout_playrecord:
            startActivity(new Intent(getActivity(), PlayRecordActivity.class));
            break;
        case R.id.layout_local_video:
            startActivity(new Intent(getActivity(), LocalVideoActivity.class));
            break;
        case R.id.layout_product:
            // Instead of starting an activity, this row asks the host activity to change fragment
            // with argument 5 and then closes the drawer.
            activity.changeFragment(5);
            activity.CloseDrawer();
            break;
        case R.id.layout_local_testing:
            Testing();
            break;
        case R.id.layout_setting:
            startActivity(new Intent(getActivity(), SettingActivity.class));
            break;
        case R.id.layout_aboutUs:
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
            break;
        case R.id.layout_feedback:
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            break;
        case R.id.layout_out:
            // Signing out only overwrites the locally stored user id and redraws the panel in its
            // signed-out state; no request is sent.
            UserUtils.getInstance().setId("");
            showToast(getString(R.string.signout));
            JudgeSign(false);
            break;
        default:
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.myview = inflater.inflate(R.layout.fragment_left, container,
                false);
        // Binding must follow inflation because the binder searches myview for each id and fails
        // on any that is missing.
        ButterKnife.bind(this, myview);
        // The request is asynchronous, so appList may still be empty if the test dialog is opened
        // before the response arrives.
        getAPPList();
        return myview;
    }

    private void getAPPList() {
        HttpManager.get("indexAction!getIndexListToApp.do", null, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                // Only a code of "0" replaces appList; any other code leaves the previous list in
                // place, which starts out empty.
                if (code.equals("0")) {
                    appList = DownloadUtils.processGameModelList(JSON.parseArray(json.getString("recommendedAppJsonList"), GameModel.class));
                    // Keeps the first four entries to match the four slots of check and the four
                    // grid columns: a response of six apps, for example, leaves items 0 to 3. The
                    // kept items are copied out first because clear() empties the very list they
                    // came from.
                    if (appList.size() > 4) {
                        List<GameModel> appList2 = new ArrayList<GameModel>();
                        appList2.add(appList.get(0));
                        appList2.add(appList.get(1));
                        appList2.add(appList.get(2));
                        appList2.add(appList.get(3));
                        appList.clear();
                        appList.addAll(appList2);
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getResources fails once the fragment is detached, so the error toast is shown
                // only while the fragment is still added.
                if (isAdded()) {
                    showToast(getResources().getString(R.string.error_net));
                }
            }
        });
    }

    /**
     * true shows the signed-in header (a coloured background, the profile and sign-out rows,
     * avatar, nickname, motto and sex icon); false switches to white and shows only the sign-in
     * prompt. It reads bound fields, so it is usable only while the view is bound.
     */
    public void JudgeSign(boolean isSign) {
        if (isSign){
            left_layout_user.setBackgroundResource(R.color.button_bg);
            layout_signin.setVisibility(View.VISIBLE);
            layout_signout.setVisibility(View.GONE);
            layout_out.setVisibility(View.VISIBLE);
            String avatarpath = UserUtils.getInstance().getAvatarpath();
            // A non-empty avatar path is loaded by Glide with a cross-fade; otherwise a default
            // avatar is picked by sex, where "1" gives the boy image and any other value the girl
            // image.
            if (!TextUtils.isEmpty(avatarpath)) {
                Glide.with(getContext()).load(avatarpath).crossFade().into(user_edit_civ_in);
            }else{
                if (UserUtils.getInstance().getSex().equals("1")){
                    user_edit_civ_in.setBackgroundResource(R.mipmap.default_boy);
                }else{
                    user_edit_civ_in.setBackgroundResource(R.mipmap.default_girl);
                }
            }
            left_fragment_tv_nickname.setText(UserUtils.getInstance().getNickname());
            left_fragment_tv_motto.setText(UserUtils.getInstance().getMotto());
            // Uses the same sex test as the avatar fallback: "1" selects the boy icon, anything
            // else the girl icon.
            if (UserUtils.getInstance().getSex().equals("1")){
                left_fragment_iv_sex.setBackgroundResource(R.mipmap.icon_boy);
            }else{
                left_fragment_iv_sex.setBackgroundResource(R.mipmap.icon_girl);
            }
        }else {
            left_layout_user.setBackgroundResource(R.color.white);
            layout_signin.setVisibility(View.GONE);
            layout_signout.setVisibility(View.VISIBLE);
            layout_out.setVisibility(View.GONE);
        }
    }



    /**
     * Content view of the test dialog, inflated again on every Testing call.
     */
    View dialogView;
    /**
     * Recommended apps, at most four after getAPPList; the dialog's grid and its confirm handler
     * both read it by position.
     */
    List<GameModel> appList = new ArrayList<>();
    // 推荐应用的勾选状态,1 为勾选下载
    Integer[] check = {1, 1, 1, 1};
    /**
     * Builds and shows the device test dialog. The pass or fail styling, the app grid and the
     * download-on-confirm all depend on whether the device has a gyroscope and a gravity sensor.
     */
    private void Testing() {
        // Resets every selection to 1 so that unchecks from an earlier dialog do not carry over.
        // Four slots are enough because appList holds at most four apps, which keeps check[i] in
        // range in the confirm loop.
        check = new Integer[]{1, 1, 1, 1};
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_testing, null);
        LinearLayout dialog_layout = (LinearLayout) dialogView.findViewById(R.id.dialog_layout);
        TextView dialog_testing_tv_title1 = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_title1);
        TextView dialog_testing_tv_title2 = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_title2);
        ImageView dialog_testing_iv = (ImageView) dialogView.findViewById(R.id.dialog_testing_iv);
        TextView dialog_testing_tv_model = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_model);
        TextView dialog_testing_tv_resolution = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_resolution);
        TextView dialog_testing_tv_gyroscope = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_gyroscope);
        TextView dialog_testing_tv_gravity = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_gravity);
        TextView dialog_testing_tv_GPU = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_GPU);
        ImageView dialog_testing_iv_gyroscope = (ImageView) dialogView.findViewById(R.id.dialog_testing_iv_gyroscope);
        ImageView dialog_testing_iv_gravity = (ImageView) dialogView.findViewById(R.id.dialog_testing_iv_gravity);
        ImageView dialog_testing_iv_GPU = (ImageView) dialogView.findViewById(R.id.dialog_testing_iv_GPU);
        TextView dialog_testing_tv_gift = (TextView) dialogView.findViewById(R.id.dialog_testing_tv_gift);
        RecyclerView testing_rec_app = (RecyclerView) dialogView.findViewById(R.id.testing_rec_app);
        Button dialog_testing_btn_confirm = (Button) dialogView.findViewById(R.id.dialog_testing_btn_confirm);
        // 1手机型号
        dialog_testing_tv_model.setText("您正在使用的手机型号是: " + Build.MODEL);
        // 2屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height of the default display in pixels, joined as in 1080*1920.
        String strResolution = dm.widthPixels + "*" + dm.heightPixels;
        dialog_testing_tv_resolution.setText(strResolution);
        // 3陀螺仪
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        boolean isOK = false;
        // Passing needs both a gyroscope and a gravity sensor. A device missing either one, or
        // without a sensor service, takes the failure branch, which hides the gift text and the
        // app grid.
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
            isOK = true;
            dialog_layout.setBackgroundColor(Color.parseColor("#00d824"));
            dialog_testing_tv_title1.setText(getString(R.string.txt_testing_congratulations));
            dialog_testing_tv_title2.setText(getString(R.string.txt_testing_playVR));
            dialog_testing_iv.setBackgroundResource(R.mipmap.testing_trophy);
            dialog_testing_tv_gyroscope.setTextColor(Color.parseColor("#00a62f"));
            dialog_testing_tv_gravity.setTextColor(Color.parseColor("#00a62f"));
            dialog_testing_iv_gyroscope.setBackgroundResource(R.mipmap.testing_smile);
            dialog_testing_iv_gravity.setBackgroundResource(R.mipmap.testing_smile);
            dialog_testing_btn_confirm.setText(getString(R.string.btn_testing_playVR));
            dialog_testing_btn_confirm.setBackgroundResource(R.drawable.button_fillet);
            dialog_testing_tv_gift.setVisibility(View.VISIBLE);
            testing_rec_app.setVisibility(View.VISIBLE);
            // 为RecyclerView添加适配器
            testing_rec_app.setLayoutManager(new GridLayoutManager(getContext(), 4));
            testing_rec_app.setAdapter(new SimpleRecyclerViewAdapter<AppViewHolder>(appList, R.layout.item_image_check,getActivity()) {
                @Override
                public AppViewHolder buildHolder(View itemView) {
                    return new AppViewHolder(itemView);
                }

                @Override
                public void bindData(final AppViewHolder holder, final int position) {
                    // Reads the fragment's appList field by position rather than a copy made when
                    // the adapter was built.
                    GameModel model = LeftFragment.this.appList.get(position);
                    Glide.with(LeftFragment.this.getContext()).load("http://images.example" + model.getPicpath()).into(holder.iv_coverpic);
                    if (XApplication.isZH) {
                        holder.tv_title.setText(model.getTitle());
                    } else {
                        holder.tv_title.setText(model.getEnstitle());
                    }
                    // Records this row's checkbox state into check at the same position:
                    // unchecking row 2, for example, sets check[2] to 0 so that confirm skips
                    // appList.get(2).
                    holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                            if(holder.checkbox.isChecked()){
                                check[position] = 1;
                            }else{
                                check[position] = 0;
                            }
                        }
                    });

                }
            });
        } else {
            dialog_layout.setBackgroundColor(Color.parseColor("#db3333"));
            dialog_testing_tv_title1.setText(getActivity().getString(R.string.txt_testing_sorry));
            dialog_testing_tv_title2.setText(getActivity().getString(R.string.txt_testing_notplayVR));
            dialog_testing_iv.setBackgroundResource(R.mipmap.testing_cry_big);
            dialog_testing_tv_gyroscope.setTextColor(Color.parseColor("#db3333"));
            dialog_testing_tv_gravity.setTextColor(Color.parseColor("#db3333"));
            dialog_testing_iv_gyroscope.setBackgroundResource(R.mipmap.testing_cry);
            dialog_testing_iv_gravity.setBackgroundResource(R.mipmap.testing_cry);
            dialog_testing_btn_confirm.setText(getString(R.string.btn_testing_confirm));
            dialog_testing_btn_confirm.setBackgroundResource(R.drawable.button_un_fillet);
            dialog_testing_tv_gift.setVisibility(View.GONE);
            testing_rec_app.setVisibility(View.GONE);
        }
        // Both sensor rows display the combined result, so each one reads false when either sensor
        // is missing.
        dialog_testing_tv_gyroscope.setText("" + isOK);
        // 4重力感应
        dialog_testing_tv_gravity.setText("" + isOK);
        // 5 GPU: OpenGL ES 2.0 or later
        ConfigurationInfo glInfo = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        boolean isGPU = false;
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // 16, so 0x30000 passes and 0x10001 fails.
        if (glInfo.reqGlEsVersion >= 0x20000) {
            isGPU = true;
            dialog_testing_tv_GPU.setTextColor(Color.parseColor("#00a62f"));
            dialog_testing_iv_GPU.setBackgroundResource(R.mipmap.testing_smile);
        } else {
            dialog_testing_tv_GPU.setTextColor(Color.parseColor("#db3333"));
            dialog_testing_iv_GPU.setBackgroundResource(R.mipmap.testing_cry);
        }
        // The GPU result only changes this row's colour, icon and text; it affects neither isOK,
        // nor the grid, nor the downloads.
        dialog_testing_tv_GPU.setText("" + isGPU);
        // 点击确定后的事件
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        // The anonymous listener can capture only a final local, so isOK is copied here once its
        // value is settled.
        final boolean finalIsOK = isOK;
        dialog_testing_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads start only on a passing device, for each app whose check slot is still
                // 1; on a failing device the button just closes the dialog.
                if (finalIsOK){
                    // 如果测试正常,则下载VR应用
                    for (int i = 0; i < appList.size(); i++) {
                        if (check[i] > 0) {
                            GameModel model = appList.get(i);
                            // Skips paths already present in the application's download map, so
                            // pressing confirm again does not start the same file twice.
                            if (!xApplication.downloadFileMap.containsKey(model.getPath())) {
                                FileDownloader.start(model.getPath());
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // Touches outside the dialog don't close it, so the confirm button is the usual way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Holds the cover image, title and checkbox of one item_image_check row, looked up once when
     * the adapter builds the holder.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_coverpic;
        TextView tv_title;
        CheckBox checkbox;

        public AppViewHolder(View itemView) {
            super(itemView);
            iv_coverpic = (RoundedImageView) itemView.findViewById(R.id.iv_coverpic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

}
