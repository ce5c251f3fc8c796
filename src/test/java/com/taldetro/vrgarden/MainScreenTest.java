/*
 * Drives MainActivity under Robolectric against the server that TestSupport.host starts, clicking
 * views and pumping the main looper until the server's answers have been applied. Each test
 * launches its own activity. The helpers read back which fragment fills layout_content, the header
 * title, and the texts in a list's rows. setUp runs before every test: it starts the server again
 * if an earlier test stopped it, and it resets the UserUtils id. Tests that stop the server start
 * it again in a finally block, so later tests still find it running.
 */
package com.taldetro.vrgarden;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetro.vrgarden.activity.MainActivity;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.fragment.AppFragment;
import com.taldetro.vrgarden.fragment.GameFragment;
import com.taldetro.vrgarden.fragment.GiftsFragment;
import com.taldetro.vrgarden.fragment.HotFragment;
import com.taldetro.vrgarden.fragment.ProductFragment;
import com.taldetro.vrgarden.fragment.VideoFragment;
import com.taldetro.vrgarden.model.AppuserModel;
import com.taldetro.vrgarden.model.BannerModel;
import com.taldetro.vrgarden.utils.UserUtils;
import com.taldetro.vrgarden.view.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Called before every test so that a server stopped by an earlier test is running again
        // and DownloadUtils holds this test's Application.
        TestSupport.host();
        UserUtils.getInstance().setId("");
    }

    // Launcher opens the home screen, tabs switch screens and titles, drawer, JudgeSign on resume.
    @Test
    public void launcherOpensHomeAndTabsSwitchScreens() {
        // Resolves the launcher activity through the manifest instead of naming MainActivity, so
        // the assert below checks the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible, so the first fragment
        // is already committed when shown() reads it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity a = controller.get();
        // The Application that Robolectric built from the manifest must be the same object that
        // XApplication exposes statically.
        assertSame(RuntimeEnvironment.getApplication(), XApplication.getInstance());
        assertEquals(GiftsFragment.class, shown(a));
        assertEquals(str(R.string.txt_gifts), title(a));
        // The three arrays are parallel: clicking tabs[i] must show screens[i] with the header
        // titles[i]. Gifts comes last, so the loop ends back on the home screen.
        int[] tabs = {R.id.main_rb_video, R.id.main_rb_game, R.id.main_rb_app, R.id.main_rb_hot, R.id.main_rb_gifts};
        Class<?>[] screens = {VideoFragment.class, GameFragment.class, AppFragment.class, HotFragment.class, GiftsFragment.class};
        int[] titles = {R.string.txt_video, R.string.txt_game, R.string.txt_app, R.string.txt_hot, R.string.txt_gifts};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shown(a));
            assertEquals(str(titles[i]), title(a));
        }
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.main_tv_menu).performClick();
        // Opening and closing the drawer are animated; frames() advances the clock and draws until
        // the animation has finished, before isDrawerOpen is read.
        frames(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        a.CloseDrawer();
        frames(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No user has been saved yet, so the signed-out layout is the one shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_signout).getVisibility());
        AppuserModel user = new AppuserModel();
        user.setId("u01");
        user.setNickname("Garden Tester");
        user.setSex("1");
        UserUtils.SetUserSharedPreferences(user);
        // Nothing else runs between saving the user and the checks below, so only this pause and
        // resume can refresh the sign-in views.
        controller.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_signin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_signout).getVisibility());
        assertEquals("Garden Tester", ((TextView) a.findViewById(R.id.left_fragment_tv_nickname)).getText().toString());
    }

    // The home grids are filled from the server; each "more" link shows its screen.
    @Test
    public void homeFillsGridsAndMoreLinksShowTheirScreens() throws Exception {
        MainActivity a = launch();
        // idleUntil pumps the looper in 50 ms steps for up to 20 s. The home scroll view turning
        // visible is taken as the sign that the server's answer has been applied.
        TestSupport.idleUntil(() -> a.findViewById(R.id.gifts_scroll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.gifts_pb).getVisibility());
        // These exact titles and counts come from the server's data, so a change to that data
        // needs these values changed too.
        assertEquals(Arrays.asList("VR Live", "360 Concert Hall", "File Helper", "Panorama Album", "Headset Calibrator",
                "VR Cinema"), titles(a.findViewById(R.id.gifts_rec_app)));
        assertEquals(6, titles(a.findViewById(R.id.gifts_rec_game)).size());
        assertEquals("Shanghai by Night", titles(a.findViewById(R.id.gifts_rec_video)).get(0));
        assertEquals(6, titles(a.findViewById(R.id.gifts_rec_video)).size());
        assertEquals(3, titles(a.findViewById(R.id.gifts_rec_product)).size());
        int[] links = {R.id.gifts_tv_gamemore, R.id.gifts_tv_videomore, R.id.gifts_tv_productmore};
        Class<?>[] screens = {GameFragment.class, VideoFragment.class, ProductFragment.class};
        int[] titles = {R.string.txt_game, R.string.txt_video, R.string.txt_product};
        for (int i = 0; i < links.length; i++) {
            // Returns to the home tab on every pass, because the previous pass left another
            // fragment in layout_content.
            a.findViewById(R.id.main_rb_gifts).performClick();
            a.findViewById(links[i]).performClick();
            // Runs pending main-thread work so that the fragment change is applied before shown()
            // inspects it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(a));
            assertEquals(str(titles[i]), title(a));
        }
        // getCheckedRadioButtonId returns -1 when no button is checked. The last "more" link
        // therefore clears the tab selection, even though the gifts tab was clicked just before
        // it.
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.main_rg)).getCheckedRadioButtonId());
    }

    // Two tag rows, a 3-column grid of the first tag's 12 videos, scrolling loads page 2, item opens detail.
    @Test
    public void videoTabShowsTagsPagedGridAndOpensDetail() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.main_rb_video).performClick();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.video_recycler_data);
        // The count is the 12 videos plus one more adapter position. Clicking position 1 opens
        // v01, so that extra position comes first.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 1 + 12);
        assertEquals(Arrays.asList("Movies", "Scenery"), titles(a.findViewById(R.id.video_scrollview_tag2)));
        assertEquals(Arrays.asList("Sci-fi", "Documentary"), titles(a.findViewById(R.id.video_scrollview_tag3)));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Star Voyage", titles(grid).get(0));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity returns the intent that Robolectric recorded; no activity is
        // actually started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v01", next.getStringExtra("id"));
        // Scrolling far past the end triggers paging. Page 2 is appended rather than swapped in,
        // and the count grows by one, so in the server's data page 2 holds a single video.
        grid.scrollBy(0, 100000);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 1 + 13);
    }

    // BannerView type 1 loads its pictures, type 0 takes SetBannerList; both page on by themselves.
    @Test
    public void bannersLoadOrTakeTheirPicturesAndPageOnByThemselves() throws Exception {
        // A bare Activity hosts the two BannerViews, so the banners are tested apart from the home
        // screen.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView served = new BannerView(a, 1);
        BannerView given = new BannerView(a, 0);
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(served);
        root.addView(given);
        a.setContentView(root);
        // Each BannerView holds its ViewPager as child 0.
        ViewPager servedPager = (ViewPager) served.getChildAt(0);
        ViewPager givenPager = (ViewPager) given.getChildAt(0);
        TestSupport.idleUntil(() -> servedPager.getAdapter().getCount() == 3);
        assertEquals(0, givenPager.getAdapter().getCount());
        BannerModel one = new BannerModel();
        one.setPicpath("/img/banner/x-1.jpg");
        BannerModel two = new BannerModel();
        two.setPicpath("/img/banner/x-2.jpg");
        given.SetBannerList(Arrays.asList(one, two));
        assertEquals(2, givenPager.getAdapter().getCount());
        // Expected current pages after each 4 s step: the three served pictures go 1, 2, 0 and the
        // two given ones go 1, 0, 1, so paging wraps to the first page after the last.
        int[] servedPages = {1, 2, 0};
        int[] givenPages = {1, 0, 1};
        for (int i = 0; i < 3; i++) {
            // Each 4 s of looper time is expected to give exactly one automatic page turn in each
            // banner.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(servedPages[i], servedPager.getCurrentItem());
            assertEquals(givenPages[i], givenPager.getCurrentItem());
        }
    }

    // Rules: VideoFragment loads a new tag's first page in place of the old tag's; no server -> error_net.
    @Test
    public void rulesNewTagAndNetworkErrors() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.main_rb_video).performClick();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.video_recycler_data);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 1 + 12);
        RecyclerView tags3 = (RecyclerView) a.findViewById(R.id.video_scrollview_tag3);
        // Clicks the second tag in the third row. Its first page of three videos must replace the
        // twelve, not be appended to them.
        tags3.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 1 + 3);
        // The adapter count can change before the child views are rebound, so the visible titles
        // are awaited separately.
        TestSupport.idleUntil(() -> titles(grid).size() == 3);
        assertEquals(Arrays.asList("The Great Wall", "The Deep Sea", "Polar Expedition"), titles(grid));
        TestSupport.stopServer();
        try {
            MainActivity offline = launch();
            offline.findViewById(R.id.main_rb_video).performClick();
            // Waits until at least three toasts have been shown in this test, then checks that the
            // latest one carries error_net.
            TestSupport.idleUntil(() -> ShadowToast.shownToastCount() >= 3);
            assertEquals(str(R.string.error_net), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, offline.findViewById(R.id.fragment_pb).getVisibility());
            assertEquals(View.GONE, offline.findViewById(R.id.gifts_scroll).getVisibility());
        } finally {
            // Starts the server again for later tests, even if an assertion above failed.
            TestSupport.host();
        }
    }

    // Rule: screens left before their answers arrive ignore them (products and games answered, then offline)
    @Test
    public void answersAfterLeavingAreIgnored() throws Exception {
        // Runs the same steps twice: first the answers are successes, then the server is stopped
        // so they are failures. Both kinds must arrive only after the activity is destroyed.
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                TestSupport.stopServer();
            }
            try {
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
                controller.get().findViewById(R.id.main_rb_game).performClick();
                controller.get().findViewById(R.id.layout_product).performClick();
                // Count taken just before teardown; any toast after this point could only come
                // from an answer to a destroyed screen.
                int toasts = ShadowToast.shownToastCount();
                controller.pause().stop().destroy();
                // About 2 s of real time, with the looper idled between sleeps, so that answers
                // from background threads can be posted and run.
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                assertEquals(toasts, ShadowToast.shownToastCount());
            } finally {
                // Runs after each pass, so the server stopped for the offline pass is running
                // again afterwards.
                TestSupport.host();
            }
        }
    }

    /**
     * Advances the main looper 60 times by 16 ms (about 1 s) and draws the decor view each time,
     * so animations driven by drawing run to the end. The decor view needs a non-zero size,
     * because createBitmap rejects zero width or height.
     */
    private static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.textHeadTitle)).getText().toString();
    }

    /**
     * Returns the class of the one visible fragment in layout_content, or null when there is none.
     * It fails the test if two are visible at once.
     */
    private static Class<?> shown(MainActivity a) {
        Class<?> found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // getFragments can contain null entries, so they are skipped.
            if (f != null && f.getId() == R.id.layout_content && f.isVisible()) {
                assertNull(found);
                found = f.getClass();
            }
        }
        return found;
    }

    /**
     * Collects the texts of a group's direct children. A child that is itself a TextView gives its
     * own text; otherwise its tv_title descendant does, and children with neither are skipped.
     * Only attached children count, so for a RecyclerView this is what is laid out, not the whole
     * adapter.
     */
    private static List<String> titles(View list) {
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View text = child instanceof TextView ? child : child.findViewById(R.id.tv_title);
            if (text != null) {
                out.add(((TextView) text).getText().toString());
            }
        }
        return out;
    }
}
