/*
 * Shows the installed version name and, when the update text is tapped, asks the server for the
 * newest app version. When the server's version code is higher than the installed one, the
 * download map is checked under the processed app's path. No entry starts a download of its link,
 * status 5 installs the file, and any other status shows its status text. Otherwise, or on a
 * non-"0" code or a network error, a toast reports the result.
 */
package com.taldetro.vrgarden.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseBackActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.dao.AppDAO;
import com.taldetro.vrgarden.download.DownloadUtils;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.utils.ApkUtil;
import com.taldetro.vrgarden.utils.StringUtils;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

/**
 * Shows the installed version and checks the server for a newer app, which it then downloads or
 * installs.
 */
public class SettingActivity extends BaseBackActivity implements View.OnClickListener {
    TextView setting_tv_version;
    TextView setting_tv_update;
    /**
     * Stays 0 if the package lookup fails, so any server version above 0 is then taken as newer.
     */
    private int versionCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SetTitle(getResources().getString(R.string.txt_setting));
        setting_tv_version = (TextView) findViewById(R.id.setting_tv_version);
        setting_tv_update = (TextView) findViewById(R.id.setting_tv_update);
        setting_tv_update.setOnClickListener(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionCode is kept for the comparison in CheckVersion; versionName only feeds the
            // label.
            versionCode = info.versionCode;
            setting_tv_version.setText(String.format(getString(R.string.txt_version), info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_tv_update:
                CheckVersion();
                break;
            default:
                break;
        }
    }

    private void CheckVersion() {
        JSONObject jo = new JSONObject();
        jo.put("type", 1);
        HttpManager.get("appVersionToAppAction!getNewestVersion.do?", jo, new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonobj = JSON.parseObject(result);
                if (jsonobj.getString("code").equals("0")) {
                    AppDAO app = JSON.parseObject(jsonobj.getString("appBean"), AppDAO.class);
                    // Strictly greater: with 12 installed, a server code of 13 offers the update
                    // and 12 reports the app as up to date.
                    if (app != null && app.getVersioncode() > versionCode) {
                        // The processed copy supplies both the path used as the map key and the
                        // link passed to the downloader.
                        app = DownloadUtils.processAppDAO(app);
                        DownloadFileInfo info = XApplication.getInstance().downloadFileMap.get(app.getPath());
                        if (info == null) {
                            FileDownloader.start(app.getLink());
                            // MainActivity's downloadUpdate installs an apk that reaches status 5.
                            showToast(getString(R.string.txt_update_downloading));
                        } else if (info.getStatus() == 5) {
                            ApkUtil.installApk(SettingActivity.this, info.getFilePath());
                        } else {
                            showToast(StringUtils.getDownloadStatus(SettingActivity.this, info));
                        }
                    } else {
                        showToast(getString(R.string.txt_update_latest));
                    }
                } else {
                    // A reply code other than "0" is reported as a network error too.
                    showToast(getString(R.string.error_net));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getString(R.string.error_net));
            }
        });
    }

}
