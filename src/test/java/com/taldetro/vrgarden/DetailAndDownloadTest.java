/*
 * Robolectric tests that drive the video, game, local-video, settings and device-test screens
 * against the server at TestSupport.host(). They check what the user sees and which downloads land
 * in the application's shared downloadFileMap. Each test clicks through an activity, then hands
 * TestSupport.idleUntil a condition on view text or on that map, so network and download work can
 * complete before the assertions. The map is cleared before every test, and most checks read
 * entries keyed by download URL, so the tests depend on that shared state rather than on return
 * values. Small static helpers measure views, collect row texts and query the server directly.
 */
package com.taldetro.vrgarden;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.activity.GameDetailActivity;
import com.taldetro.vrgarden.activity.LocalVideoActivity;
import com.taldetro.vrgarden.activity.MainActivity;
import com.taldetro.vrgarden.activity.SettingActivity;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.dao.AppDAO;
import com.taldetro.vrgarden.db.AppDB;
import com.taldetro.vrgarden.db.GameDB;
import com.taldetro.vrgarden.download.DownloadUtils;
import com.taldetro.vrgarden.model.GameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailAndDownloadTest {
    /**
     * Height spec used by texts(): AT_MOST 4000 px lets a list measure tall enough to create rows
     * for all its items, not just the few that fit a short area.
     */
    static final int ALL = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST);
    private String host;
    /**
     * Alias of XApplication's downloadFileMap, keyed by download URL; the app writes into the same
     * map, so the tests see its downloads through this field.
     */
    private Map<String, DownloadFileInfo> downloads;

    @Before
    public void setUp() {
        host = TestSupport.host();
        downloads = XApplication.getInstance().downloadFileMap;
        // Clearing it gives each test a start with no downloads, so checks like isEmpty or an
        // exact key set see only this test's work.
        downloads.clear();
    }

    // Video detail by id: title; play starts the player; download shows live state until done
    @Test
    public void videoDetailPlaysAndDownloads() throws Exception {
        // open() returns only after content_layout is visible, so the fetched details are already
        // bound to the views read below.
        VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent().putExtra("id", "v01"));
        assertEquals("Star Voyage", text(detail, R.id.tv_title));
        detail.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals("vrplayer.intent.action.PLAY", play.getAction());
        // Before any download the player gets the server URL of the file; in
        // localVideoPlaysTheDownloadedFile it gets the local path instead.
        assertEquals(Uri.parse(host + "files/v01.mp4"), play.getData());
        assertEquals("video/*", play.getType());
        assertEquals(Arrays.asList("v01", "Star Voyage", "2", "0", "http://img.example/img/video/v01.jpg"),
                Arrays.asList(play.getStringExtra("id"), play.getStringExtra("videotitle"), play.getStringExtra("type"),
                        play.getStringExtra("real3d"), play.getStringExtra("imagepath")));
        TextView status = (TextView) detail.findViewById(R.id.tv_status);
        assertEquals(detail.getString(R.string.main__start_download), text(detail, R.id.tv_status));
        // The watcher is attached before the click so every status text the download sets is
        // recorded, in order.
        List<String> seen = watch(status);
        detail.findViewById(R.id.btn_download).performClick();
        String done = detail.getString(R.string.main__download_completed);
        TestSupport.idleUntil(() -> done.equals(status.getText().toString()));
        assertEquals(detail.getString(R.string.main__waiting), seen.get(0));
        String downloading = detail.getString(R.string.main__downloading) + " ";
        // A progress text must start with the downloading label and a space and end with "/2.0MB";
        // only that prefix and suffix are fixed.
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith(downloading) && s.endsWith("/2.0MB")));
        assertEquals(100, ((ProgressBar) detail.findViewById(R.id.progressBar)).getProgress());
    }

    // Game detail by id: name, download, addHot read back
    @Test
    public void gameDetailDownloadsAndCountsHot() throws Exception {
        // The hot count is read from the server before the download, so the wait at the end can
        // expect exactly one more; e.g. 7 before means waiting for 8.
        int hot = hot("gameToAppAction!getGameByID.do", "gameBean", "g03");
        GameDetailActivity game = open(GameDetailActivity.class, new Intent().putExtra("id", "g03"));
        assertEquals(game.getString(R.string.txt_game_detail), text(game, R.id.textHeadTitle));
        assertEquals("Boxing Champion", text(game, R.id.tv_name));
        game.findViewById(R.id.layout_download_status).performClick();
        // The status label switching to the install text marks the end of the download in the UI;
        // the map entry is checked next.
        TestSupport.idleUntil(() -> game.getString(R.string.txt_install).equals(text(game, R.id.tv_download_status)));
        assertTrue(finished(host + "files/g03.apk"));
        TestSupport.idleUntil(() -> hot("gameToAppAction!getGameByID.do", "gameBean", "g03") == hot + 1);
    }

    // A downloaded video is listed in local videos by its title; clicking it plays the local file as the video (3D here)
    @Test
    public void localVideoPlaysTheDownloadedFile() throws Exception {
        VideoDetailActivity detail = open(VideoDetailActivity.class, new Intent().putExtra("id", "v03"));
        detail.findViewById(R.id.btn_download).performClick();
        String url = host + "files/v03.mp4";
        TestSupport.idleUntil(() -> finished(url));
        // The local list is built only after the file has finished, so it reads the completed
        // download.
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) local.findViewById(R.id.local_video_rec);
        assertEquals(Arrays.asList("Moon Walk"), texts(list, R.id.tv_name));
        View row = list.getChildAt(0);
        assertEquals(local.getString(R.string.main__download_completed), text(row, R.id.tv_status));
        row.performClick();
        Intent play = shadowOf(local).getNextStartedActivity();
        assertEquals("vrplayer.intent.action.PLAY", play.getAction());
        // Here the data is the downloaded file's path from the map entry, not the server URL, and
        // real3d is "1" for this video.
        assertEquals(Uri.fromFile(new File(downloads.get(url).getFilePath())), play.getData());
        assertEquals(Arrays.asList("v03", "Moon Walk", "2", "1", "http://img.example/img/video/v03.jpg"),
                Arrays.asList(play.getStringExtra("id"), play.getStringExtra("videotitle"), play.getStringExtra("type"),
                        play.getStringExtra("real3d"), play.getStringExtra("imagepath")));
    }

    // Settings show the version; the check downloads the newer app, a second check once done installs it
    @Test
    public void settingsDownloadAndInstallTheUpdate() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Version 1.0", text(setting, R.id.setting_tv_version));
        setting.findViewById(R.id.setting_tv_update).performClick();
        String link = host + "files/vrgarden-2.apk";
        TestSupport.idleUntil(() -> finished(link));
        // The first click only starts the download and shows the downloading toast; no install
        // intent is expected yet.
        assertEquals(setting.getString(R.string.txt_update_downloading), ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.setting_tv_update).performClick();
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        TestSupport.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(new File(downloads.get(link).getFilePath())),
                installerFile(shadowOf(setting).getNextStartedActivity()));
    }

    // Without a gravity sensor the device test fails and downloads nothing; with it, it passes and
    // confirming downloads the ticked recommended apps, not the unticked one; the next dialog starts all ticked
    @Test
    public void deviceTestDownloadsTheTickedApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening and dismissing once waits until the recommended apps have loaded, so the later
        // dialogs show the full list.
        openDeviceTest(main).dismiss();
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = sensors.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Without the gravity sensor the device check fails; idling runs the main looper's queued
        // work before the next click.
        shadowOf(sensors).removeSensor(gravity);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_local_testing).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.txt_testing_sorry), text(failed.findViewById(R.id.dialog_layout), R.id.dialog_testing_tv_title1));
        failed.findViewById(R.id.dialog_testing_btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the failed dialog must not start any download.
        assertTrue(downloads.isEmpty());
        shadowOf(sensors).addSensor(gravity);
        Dialog dialog = openDeviceTest(main);
        assertEquals(dialog.getContext().getString(R.string.txt_testing_congratulations),
                text(dialog.findViewById(R.id.dialog_layout), R.id.dialog_testing_tv_title1));
        // The passed dialog's layout background must be exactly this color.
        assertEquals(0xff00d824, ((ColorDrawable) dialog.findViewById(R.id.dialog_layout).getBackground()).getColor());
        RecyclerView apps = dialog.findViewById(R.id.testing_rec_app);
        assertEquals(Arrays.asList("VR Live", "360 Concert Hall", "File Helper", "Panorama Album"), texts(apps, R.id.tv_title));
        // Clicking the second row's checkbox leaves three apps ticked, and only their three URLs
        // may appear in the map below.
        apps.getChildAt(1).findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.dialog_testing_btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(new HashSet<>(Arrays.asList(host + "files/a04.apk", host + "files/a07.apk", host + "files/a02.apk")),
                downloads.keySet());
        // A fresh dialog has every row ticked again, so confirming it also starts a03, the one not
        // downloaded above.
        openDeviceTest(main).findViewById(R.id.dialog_testing_btn_confirm).performClick();
        TestSupport.idleUntil(() -> downloads.containsKey(host + "files/a03.apk"));
    }

    // Downloads fill downloadFileMap under their URL; MainActivity installs each finished APK
    @Test
    public void finishedApkDownloadsAreInstalled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDeviceTest(main).findViewById(R.id.dialog_testing_btn_confirm).performClick();
        // Waits until all four recommended apps are in the map and every entry has status 5.
        TestSupport.idleUntil(() -> downloads.size() == 4
                && downloads.values().stream().allMatch(info -> info.getStatus() == 5));
        Set<Uri> files = new HashSet<>();
        for (Map.Entry<String, DownloadFileInfo> entry : downloads.entrySet()) {
            // Each entry must be keyed by the URL its download reports.
            assertEquals(entry.getKey(), entry.getValue().getUrl());
            files.add(Uri.fromFile(new File(entry.getValue().getFilePath())));
        }
        Set<Uri> installed = new HashSet<>();
        // Drains every started activity; installerFile fails the test on any intent that is not an
        // APK install, so the two sets must match exactly.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            installed.add(installerFile(intent));
        }
        assertEquals(files, installed);
    }

    // rule: DownloadUtils: new model -> link as path, saved; stored path kept only while in downloadFileMap
    @Test
    public void downloadPathsFollowTheDownloadMap() throws Exception {
        // queued becomes a real key of downloadFileMap after the start below; stale is a path no
        // download has.
        String link = host + "files/g06.apk", queued = link + "?queued", stale = "/old.apk";
        FileDownloader.start(queued);
        TestSupport.idleUntil(() -> downloads.containsKey(queued));
        // A nanoTime suffix keeps the model id unique, so rows saved by earlier runs don't affect
        // the lookups.
        String n = "t2-" + System.nanoTime();
        GameModel fresh = game(n, link, null);
        // A model with no stored row gets its link as path, and that path is saved to GameDB.
        assertEquals(link, DownloadUtils.processGameModel(fresh).getPath());
        assertEquals(link, new GameDB().GetModel(fresh).getPath());
        new GameDB().SaveModel(game(n, link, queued));
        // A stored path that is a key in downloadFileMap is kept over the link.
        assertEquals(queued, DownloadUtils.processGameModel(game(n, link, null)).getPath());
        new GameDB().SaveModel(game(n, link, stale));
        // With a stale stored path both models fall back to the link: the first because its path
        // is not in the map, the second because it has no row.
        List<GameModel> list = DownloadUtils.processGameModelList(Arrays.asList(game(n, link, null), game(n + "b", link, null)));
        assertEquals(Arrays.asList(link, link), Arrays.asList(list.get(0).getPath(), list.get(1).getPath()));
        // The fallback is written back, replacing the stale path in the stored row.
        assertEquals(link, new GameDB().GetModel(fresh).getPath());
        // For a non-negative nanoTime the version lies in 100..100099, e.g. a nanoTime ending in
        // 12345 gives 12445, keeping the AppDB row distinct.
        int version = 100 + (int) (System.nanoTime() % 100000);
        assertEquals(link, DownloadUtils.processAppDAO(app(version, link)).getPath());
        AppDAO stored = new AppDB().GetModel(9, version);
        assertEquals(link, stored.getPath());
        stored.setPath(queued);
        new AppDB().SaveModel(stored);
        // Apps follow the same rule: a stored path present in the map is kept, and a stale one is
        // replaced by the link.
        assertEquals(queued, DownloadUtils.processAppDAO(app(version, link)).getPath());
        stored.setPath(stale);
        new AppDB().SaveModel(stored);
        assertEquals(link, DownloadUtils.processAppDAO(app(version, link)).getPath());
    }

    /**
     * Builds the activity with its intent and waits until content_layout becomes visible, the sign
     * used in these tests that the server data is shown.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Opens the device test on a phone with a gyroscope and a gravity sensor, once the apps have loaded. */
    private static Dialog openDeviceTest(MainActivity main) throws Exception {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Each of the two sensors is added only when missing, so repeated calls do not register
        // duplicates.
        for (int type : new int[]{Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY}) {
            if (sensors.getDefaultSensor(type) == null) {
                shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
            }
        }
        // The condition reopens the dialog on each evaluation and dismisses it while the list does
        // not hold exactly four apps, so only one dialog stays open once the apps have loaded.
        TestSupport.idleUntil(() -> {
            main.findViewById(R.id.layout_local_testing).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (((RecyclerView) dialog.findViewById(R.id.testing_rec_app)).getAdapter().getItemCount() == 4) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True only when the URL is a key in the map and its entry has status 5.
     */
    private boolean finished(String url) {
        return downloads.containsKey(url) && downloads.get(url).getStatus() == 5;
    }

    /**
     * Asserts the intent is an APK install view intent and returns the file Uri it points to.
     */
    private static Uri installerFile(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent.getData();
    }

    /**
     * The same string serves as id and title; a null path stands for a model with no path yet.
     */
    private static GameModel game(String title, String link, String path) {
        GameModel game = new GameModel();
        game.setId(title);
        game.setTitle(title);
        game.setApkFulllink(link);
        game.setPath(path);
        return game;
    }

    private static AppDAO app(int version, String link) {
        AppDAO app = new AppDAO();
        // Type 9 matches the AppDB.GetModel(9, version) lookup in
        // downloadPathsFollowTheDownloadMap.
        app.setType(9);
        app.setVersioncode(version);
        app.setLink(link);
        return app;
    }

    /**
     * Appends the text after every change to the returned list, in order; the list keeps growing
     * for as long as the view lives.
     */
    private static List<String> watch(TextView view) {
        List<String> seen = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    /**
     * Width is exactly 1080 px; the view is then laid out at whatever size it measured.
     */
    static void layout(View view, int heightSpec) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Lays out the group first so its rows exist, then collects the text of the view with the
     * given id in each child, in child order, skipping children without one.
     */
    static List<String> texts(ViewGroup group, int id) {
        layout(group, ALL);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the "hot" integer inside the named bean of the server's answer for this id.
     */
    static int hot(String action, String bean, String id) throws Exception {
        return server(action, id).getJSONObject(bean).getIntValue("hot");
    }

    static JSONObject server(String action, String id) throws Exception {
        // The id is sent as URL-encoded JSON, e.g. g03 becomes
        // JsonString=%7B%22id%22%3A%22g03%22%7D.
        String query = URLEncoder.encode("{\"id\":\"" + id + "\"}", "UTF-8");
        try (InputStream in = new URL(TestSupport.host() + action + "?JsonString=" + query).openStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole
            // response body as one token.
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
