/*
 * Exercises MainActivity's catalogue tabs (games, apps, hot articles, products) against the test
 * server: tag rows, list rows, row downloads, detail navigation and paging. setUp empties the
 * application-wide download map and builds a fresh MainActivity for each test. Row status changes
 * are captured by DataSetObserver hooks that rebind a row whenever the adapter reports a change,
 * and openTab waits until a tab's list has rows before a test reads it. The layout, text and hot
 * helpers are shared with DetailAndDownloadTest.
 */
package com.taldetro.vrgarden;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.taldetro.vrgarden.activity.GameDetailActivity;
import com.taldetro.vrgarden.activity.HotDetailActivity;
import com.taldetro.vrgarden.activity.MainActivity;
import com.taldetro.vrgarden.activity.ProductDetailActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.fragment.AppFragment;
import com.taldetro.vrgarden.fragment.GameFragment;
import com.taldetro.vrgarden.fragment.HotFragment;
import com.taldetro.vrgarden.fragment.ProductFragment;
import com.taldetro.vrgarden.model.HotModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taldetro.vrgarden.DetailAndDownloadTest.layout;
import static com.taldetro.vrgarden.DetailAndDownloadTest.ALL;
import static com.taldetro.vrgarden.DetailAndDownloadTest.hot;
import static com.taldetro.vrgarden.DetailAndDownloadTest.text;
import static com.taldetro.vrgarden.DetailAndDownloadTest.texts;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Part of the download map key, host + "files/" + id + ".apk".
     */
    private String host;
    private MainActivity main;

    @Before
    public void setUp() {
        host = TestSupport.host();
        // The map is held by the XApplication instance rather than the activity, so entries from
        // an earlier test would otherwise remain.
        XApplication.getInstance().downloadFileMap.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Game tags and rows; a row's download shows progress then completion; row -> detail by id;
    // a recycled row that showed "install" shows no install button for a game that is only waiting
    @Test
    public void gameRowDownloadsAndOpensDetail() throws Exception {
        View page = openTab(R.id.main_rb_game, GameFragment.class);
        assertEquals(Arrays.asList("Action", "Casual", "Shooter"), texts(tagRow(page), R.id.item_tag_tv));
        Intent detail = downloadRowAndOpen(page, 2, "g02", "Shadow Ninja");
        assertEquals("g02", detail.getStringExtra("id"));
        ListView list = list(page);
        // A view built for row 2 with no convertView after its download shows the install button;
        // it is then reused as a recycled view.
        View recycled = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.game_btn_install).getVisibility());
        List<String> rebound = new ArrayList<>();
        // Only the first change rebinds row 1 into the recycled view; the isEmpty guard keeps
        // later notifications from overwriting the captured result.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (rebound.isEmpty()) {
                    View row = list.getAdapter().getView(1, recycled, list);
                    rebound.add(text(row, R.id.tv_status) + "|" + row.findViewById(R.id.game_btn_install).getVisibility());
                }
            }
        });
        // Row 1 has not been downloaded, so clicking its download puts it in the waiting state.
        list.getChildAt(1).findViewById(R.id.layout_download).performClick();
        TestSupport.idleUntil(() -> !rebound.isEmpty());
        // The expected string is the waiting text followed by "|8", since View.GONE is 8: the
        // install button shown before recycling must be hidden.
        assertEquals(main.getString(R.string.main__waiting) + "|" + View.GONE, rebound.get(0));
    }

    // App tags; the second tag lists its apps; a row's download; row -> detail with type "app"
    @Test
    public void appRowDownloadsAndOpensDetail() throws Exception {
        View page = openTab(R.id.main_rb_app, AppFragment.class);
        assertEquals(Arrays.asList("Media", "Tools"), texts(tagRow(page), R.id.item_tag_tv));
        // The second tag lists its own apps; the wait ends when exactly two rows show.
        tagRow(page).getChildAt(1).performClick();
        TestSupport.idleUntil(() -> rows(list(page)) == 2);
        Intent detail = downloadRowAndOpen(page, 1, "a06", "Headset Calibrator");
        assertEquals("a06", detail.getStringExtra("id"));
        assertEquals("app", detail.getStringExtra("type"));
    }

    // Hot tags and list; the Reviews tag; item -> article page with the model; addHot type 3
    @Test
    public void hotArticleOpensAndCountsHot() throws Exception {
        View page = openTab(R.id.main_rb_hot, HotFragment.class);
        assertEquals(Arrays.asList("News", "Reviews"), texts(tagRow(page), R.id.item_tag_tv));
        assertEquals("VR Garden opens its doors", texts(list(page), R.id.tv_hot_title).get(0));
        tagRow(page).getChildAt(1).performClick();
        TestSupport.idleUntil(() -> rows(list(page)) == 3);
        // The server's counter for r01 is read before the click, so the last line can wait for it
        // to rise by exactly one.
        int hot = hot("articleToAppAction!getArticleByID.do", "articleBean", "r01");
        ListView list = list(page);
        // Laying out the list creates its child views, which getChildAt needs.
        layout(list, ALL);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HotDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("r01", ((HotModel) intent.getSerializableExtra("model")).getId());
        HotDetailActivity detail = Robolectric.buildActivity(HotDetailActivity.class, intent).setup().get();
        assertEquals("Review: Star Voyage", text(detail, R.id.tv_title));
        assertEquals("2017-02-19 09:30:00", text(detail, R.id.tv_date));
        TestSupport.idleUntil(() -> hot("articleToAppAction!getArticleByID.do", "articleBean", "r01") == hot + 1);
    }

    // Product grids (drawer "products"); an item of the all-products grid -> product page by id
    @Test
    public void productGridOpensProduct() throws Exception {
        main.findViewById(R.id.layout_product).performClick();
        View page = fragmentView(ProductFragment.class);
        TestSupport.idleUntil(() -> page.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Garden Headset One", "Garden Controller", "Garden Headset Pro"),
                texts(page.findViewById(R.id.product_rec_hot), R.id.tv_title));
        RecyclerView all = page.findViewById(R.id.product_rec_all);
        // Five items in the all-products grid; the item at index 3 opens p04.
        assertEquals(5, texts(all, R.id.tv_title).size());
        all.getChildAt(3).findViewById(R.id.iv_coverpic).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("p04", intent.getStringExtra("id"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("Lens Cleaning Kit", text(detail, R.id.tv_title));
        assertEquals("Cloth and spray for headset lenses.", text(detail, R.id.tv_summary));
        // Opening the product page leaves the products page shown and the header titled
        // txt_product.
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(main.getString(R.string.txt_product), text(main, R.id.textHeadTitle));
    }

    // rule: scrolling GameFragment's and HotFragment's list to the end loads the next page (offset 10)
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Each entry holds the tab button, the fragment class, the title view id and the title
        // expected on the last row after the second page loads.
        for (Object[] tab : new Object[][]{{R.id.main_rb_game, GameFragment.class, R.id.tv_name, "Monster Hunter"},
                {R.id.main_rb_hot, HotFragment.class, R.id.tv_hot_title, "Five places to visit in VR"}}) {
            ListView list = list(openTab((Integer) tab[0], (Class<?>) tab[1]));
            // A first page of 10 rows; scrolling to the end loads one more row, making 11.
            assertEquals(10, rows(list));
            scrollToEnd(list);
            TestSupport.idleUntil(() -> rows(list) == 11);
            List<String> names = texts(list, (Integer) tab[2]);
            assertEquals(tab[3], names.get(names.size() - 1));
        }
    }

    /**
     * Switches tab and waits until the fragment's list has rows before returning its view.
     */
    private View openTab(int tab, Class<?> fragment) throws Exception {
        main.findViewById(tab).performClick();
        View page = fragmentView(fragment);
        TestSupport.idleUntil(() -> rows(list(page)) > 0);
        return page;
    }

    private View fragmentView(Class<?> type) {
        // Picks the first attached fragment of that class; get() throws when none is attached.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * The observer records row's status text on every adapter change, using a newly built view;
     * the download must show "downloading" before "install", and the map entry keyed by the apk
     * URL (g02 gives host + "files/g02.apk") must end with status 5.
     */
    private Intent downloadRowAndOpen(View page, int row, String id, String name) throws Exception {
        ListView list = list(page);
        List<String> seen = new ArrayList<>();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                seen.add(text(list.getAdapter().getView(row, null, list), R.id.tv_status));
            }
        });
        layout(list, ALL);
        View item = list.getChildAt(row);
        assertEquals(name, text(item, R.id.tv_name));
        assertEquals(main.getString(R.string.main__start_download), text(item, R.id.tv_status));
        item.findViewById(R.id.layout_download).performClick();
        String install = main.getString(R.string.main__install);
        TestSupport.idleUntil(() -> seen.contains(install));
        // The full status sequence is the failure message, so a missing step is visible.
        assertTrue(seen.toString(), seen.indexOf(main.getString(R.string.main__downloading)) >= 0);
        assertTrue(seen.indexOf(main.getString(R.string.main__downloading)) < seen.indexOf(install));
        assertEquals(5, XApplication.getInstance().downloadFileMap.get(host + "files/" + id + ".apk").getStatus());
        list.performItemClick(item, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void scrollToEnd(ListView list) {
        // An exact height of 600 px leaves only some rows on screen, so touch gestures are needed
        // to reach the end.
        layout(list, View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // At most 20 drags, stopping once the last item is visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            long t = SystemClock.uptimeMillis();
            // Each entry is action, time offset in ms and y: down at 500, moves to 300 and 100,
            // and up after 3000 ms, all at x 500.
            for (int[] m : new int[][]{{MotionEvent.ACTION_DOWN, 0, 500}, {MotionEvent.ACTION_MOVE, 500, 300},
                    {MotionEvent.ACTION_MOVE, 1000, 100}, {MotionEvent.ACTION_UP, 3000, 100}}) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + m[1], m[0], 500, m[2], 0));
            }
        }
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.loadListView);
    }

    /**
     * Header and footer rows are excluded, so LoadListView's loading footer is not counted.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static RecyclerView tagRow(View page) {
        // Every tab's page uses this id for its tag row.
        return page.findViewById(R.id.game_scrollview_tag3);
    }
}
