/*
 * Robolectric tests for parts the screens are built from: the tag page adapter, XManager's
 * activity stack, HttpManager's request methods and AppDB storage. The page test mounts a
 * ViewPager inside MainActivity, finds each page's fragment by its tag, and waits for the lists to
 * fill from the server. The HTTP test fires five requests whose callbacks write into one map, so a
 * single wait covers all of them. The database test uses a random type so rows from earlier runs
 * do not match.
 */
package com.taldetro.vrgarden;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.activity.AboutUsActivity;
import com.taldetro.vrgarden.activity.FeedbackActivity;
import com.taldetro.vrgarden.activity.MainActivity;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.adapter.TabPageIndicatorAdapter;
import com.taldetro.vrgarden.base.XManager;
import com.taldetro.vrgarden.dao.AppDAO;
import com.taldetro.vrgarden.db.AppDB;
import com.taldetro.vrgarden.http.HttpManager;
import com.taldetro.vrgarden.http.SimpleHttpCallBack;
import com.taldetro.vrgarden.model.TagModel;
import com.taldetro.vrgarden.utils.DESUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private String host;

    @Before
    public void setUp() {
        host = TestSupport.host();
    }

    // TabPageIndicatorAdapter pages (ItemFragment) show their tag's videos; an item opens its detail.
    @Test
    public void tagPagesShowTheirTagsVideos() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        // A generated id is needed because the fragment tags read by page() include the pager id.
        pager.setId(View.generateViewId());
        ((ViewGroup) a.findViewById(R.id.layout_content)).addView(pager);
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(a.getSupportFragmentManager(),
                Arrays.asList(tag("111", "Sci-fi"), tag("112", "Documentary")));
        pager.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        assertEquals("Documentary", adapter.getPageTitle(1));
        // Waits until the first tag's page lists 12 videos and the second tag's page lists 3.
        TestSupport.idleUntil(() -> page(a, pager, 0).getAdapter().getItemCount() == 12
                && page(a, pager, 1).getAdapter().getItemCount() == 3);
        page(a, pager, 0).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v01", next.getStringExtra("id"));
    }

    // Every screen adds itself to XManager's one stack; finishAllActivity finishes them all.
    @Test
    public void xManagerFinishesTheActivitiesAdded() {
        Activity one = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Activity two = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Both activities were set up before this call, and one call must finish both.
        XManager.getManager().finishAllActivity();
        assertTrue(one.isFinishing());
        assertTrue(two.isFinishing());
    }

    // HttpManager's get, getEncrypt, post, post2 and getAPP reach the server with their JsonString.
    @Test
    public void httpManagerCallsReachTheServer() throws Exception {
        Map<String, JSONObject> answers = new HashMap<>();
        // The phone is 139 followed by a random number from 10000000 to 99999999, so sign-up uses
        // a fresh number.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        // Every call records into answers under its own name, through onSuccess or onError, so the
        // wait below ends once all five have responded, failures included.
        HttpManager.get("videoToAppAction!getVideoByID.do", json("id", "v01"), answer(answers, "get"));
        // getEncrypt is given the DES-encrypted JSON text rather than the JSONObject.
        HttpManager.getEncrypt("appuserToAppAction!mobileSignUp.do", new DESUtils().encrypt(
                json("phone", phone, "type", "1", "password", "123456").toString()), answer(answers, "getEncrypt"));
        HttpManager.post("contactAction!insertContactFromApp.do", json("message", "Nice garden", "email", "t1@example.com"),
                null, answer(answers, "post"));
        HttpManager.post2("appuserToAppAction!updateAppuserFromApp.do", json("id", "u01"), null, answer(answers, "post2"));
        // getAPP is given the full URL with the host, while the other calls take only the action
        // path.
        HttpManager.getAPP(host + "appVersionToAppAction!getNewestVersion.do", json("type", "1"), answer(answers, "getAPP"));
        TestSupport.idleUntil(() -> answers.size() == 5);
        assertEquals("v01", answers.get("get").getJSONObject("videoBean").getString("id"));
        assertEquals(phone, answers.get("getEncrypt").getJSONObject("appuser").getString("phone"));
        assertEquals("0", answers.get("post").getString("code"));
        assertEquals("u01", answers.get("post2").getJSONObject("appuser").getString("id"));
        assertEquals(2, answers.get("getAPP").getJSONObject("appBean").getIntValue("versioncode"));
    }

    // DbHelper's database round trip through AppDB (save, find by type and version).
    @Test
    public void appDbStoresAndFindsRows() {
        // A random type keeps this test's rows apart from rows left by earlier runs.
        int type = 1000 + new Random().nextInt(1000000);
        AppDB db = new AppDB();
        db.SaveModel(app(type, 1));
        db.SaveModel(app(type, 2));
        // Links come from app(), e.g. type 1234 version 1 gives host + "files/1234-1.apk"; version
        // 3 was never saved, so its lookup returns null.
        assertEquals(host + "files/" + type + "-1.apk", db.GetModel(type, 1).getLink());
        assertNull(db.GetModel(type, 3));
    }

    private static RecyclerView page(FragmentActivity a, ViewPager pager, int position) {
        // Page fragments are found by the tag android:switcher:<pager id>:<position>, e.g.
        // android:switcher:42:1 for page 1 of a pager with id 42; the fragment's view must already
        // exist.
        return (RecyclerView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView().findViewById(R.id.item_recycler_data);
    }

    private static TagModel tag(String id, String name) {
        TagModel tag = new TagModel();
        tag.setId(id);
        tag.setFullname(name);
        return tag;
    }

    private AppDAO app(int type, int versioncode) {
        AppDAO app = new AppDAO();
        app.setType(type);
        app.setVersioncode(versioncode);
        app.setLink(host + "files/" + type + "-" + versioncode + ".apk");
        return app;
    }

    private static JSONObject json(String... pairs) {
        JSONObject json = new JSONObject();
        // Arguments alternate key and value; an odd count makes pairs[i + 1] run past the end and
        // throw.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        return json;
    }

    private static SimpleHttpCallBack answer(final Map<String, JSONObject> answers, final String call) {
        return new SimpleHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answers.put(call, JSON.parseObject(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are stored too, as a code string starting with "error", so a failed call
                // still counts toward the five and then fails its assertion.
                answers.put(call, json("code", "error " + ex));
            }
        };
    }
}
