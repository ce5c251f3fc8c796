/*
 * Application entry point that initialises xUtils, records whether the device language is Chinese,
 * opens the shared preferences and configures the global FileDownloader. Every download status
 * change is stored by URL in downloadFileMap and forwarded to the single static mDownloadUpdate
 * receiver. changeModel points that receiver at the current screen's static instance, and
 * BaseActivity and BaseFragment clear it when that screen is destroyed. Static fields hold this
 * state for the whole process, so it can be read without a context.
 */
package com.taldetro.vrgarden.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.taldetro.vrgarden.activity.GameDetailActivity;
import com.taldetro.vrgarden.activity.LocalVideoActivity;
import com.taldetro.vrgarden.activity.MainActivity;
import com.taldetro.vrgarden.activity.PlayRecordActivity;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.fragment.AppFragment;
import com.taldetro.vrgarden.fragment.GameFragment;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.OnFileDownloadStatusListener;
import org.xutils.x;

public class XApplication extends Application {
    /**
     * onCreate overwrites this with the instance the system creates; before then, getInstance
     * builds a plain instance.
     */
    public static XApplication xApplication = null;
    /**
     * Only one screen receives download updates at a time; assigning a new one replaces the
     * previous one.
     */
    public static IDownloadUpdate mDownloadUpdate = null;

    public XApplication() {
        super();
    }

    public static XApplication getInstance() {
        if (xApplication == null) {
            xApplication = new XApplication();
        }

        return xApplication;
    }

    /**
     * Computed once in onCreate, so a locale change while the process is running is not picked up.
     */
    public static boolean isZH = false;
    /**
     * Each status change replaces the entry for its URL, so the map always holds the latest info
     * for each download.
     */
    public Map<String, DownloadFileInfo> downloadFileMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, getInstance and the static field return the system-created application.
        xApplication = this;

        // 初始化Xutils
        x.Ext.init(this);
        x.Ext.setDebug(true); // 是否输出debug日志
        isZH = isZh();
        sp = getSharedPreferences("vrgraden", MODE_PRIVATE);
        //文件下载器下初始化
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // Downloads are saved in a FileDownloader folder at the root of external storage.
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"FileDownloader");
        // 配置下载最大任务数
        builder.configDownloadTaskSize(4);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(2);
        // 配置连接网络超时时间
        builder.configConnectTimeout(25000);// 超时时间：25秒

        FileDownloadConfiguration configuration = builder.build();

        FileDownloader.init(configuration);
        // 每次下载状态变化: 按下载地址记入 downloadFileMap, 并通知当前界面
        FileDownloader.registerDownloadStatusListener(new OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusChanged(DownloadFileInfo downloadFileInfo) {
                // Recorded even when no screen is listening, so a screen opened later can read the
                // current state from the map.
                getInstance().downloadFileMap.put(downloadFileInfo.getUrl(), downloadFileInfo);
                if (mDownloadUpdate != null) {
                    mDownloadUpdate.downloadUpdate(downloadFileInfo);
                }
            }
        });

    }

    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Checks the ISO language code: "zh" gives true and "en" gives false.
        return language.endsWith("zh");
    }

    public static SharedPreferences sp = null;

    /**
     * 根据分卡切换界面,来判断当前更新UI
     *
     * @param mRadioItem
     */
    public void changeModel(String mRadioItem) {
        // Keys are screen class names; any other string leaves the current receiver unchanged.
        switch (mRadioItem) {
            case "MainActivity":
                mDownloadUpdate = MainActivity.main;
                break;
            case "GameFragment":
                mDownloadUpdate = GameFragment.main;
                break;
            case "AppFragment":
                mDownloadUpdate = AppFragment.main;
                break;
            case "GameDetailActivity":
                mDownloadUpdate = GameDetailActivity.main;
                break;
            case "VideoDetailActivity":
                mDownloadUpdate = VideoDetailActivity.main;
                break;
            case "PlayRecordActivity":
                mDownloadUpdate = PlayRecordActivity.main;
                break;
            case "LocalVideoActivity":
                mDownloadUpdate = LocalVideoActivity.main;
                break;
            default:
                break;
        }

    }

}
