/*
 * Robolectric tests for the feedback, about-us and play-record screens and for the
 * verification-code store. Each UI test builds an activity, acts on it and waits with
 * TestSupport.idleUntil for the server response to show. Results are read through toasts, views
 * and started intents. The play-record test chains activities by hand: the intent
 * VideoDetailActivity starts is resolved and run as VrPlayerActivity, and finishing that player
 * leaves the record PlayRecordActivity lists.
 */
package com.taldetro.vrgarden;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetro.vrgarden.activity.AboutUsActivity;
import com.taldetro.vrgarden.activity.FeedbackActivity;
import com.taldetro.vrgarden.activity.PlayRecordActivity;
import com.taldetro.vrgarden.activity.VideoDetailActivity;
import com.taldetro.vrgarden.base.XApplication;
import com.taldetro.vrgarden.dao.VerificationCodeDAO;
import com.taldetro.vrgarden.db.PlayRecordDB;
import com.taldetro.vrgarden.db.VerificationCodeDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import vrplayer.VrPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndRecordsTest {

    @Before
    public void setUp() {
        TestSupport.host();
        // Downloads left in the shared map by another test are cleared.
        XApplication.getInstance().downloadFileMap.clear();
    }

    // Feedback: message and e-mail submitted, toast submit_ok, the screen finishes
    @Test
    public void feedbackIsSubmitted() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("Please add more space videos");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("fan@example.com");
        feedback.findViewById(R.id.tv_save).performClick();
        // Submitting finishes the screen once the server answers; the toast is checked only after
        // that.
        TestSupport.idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_ok), ShadowToast.getTextOfLatestToast());
    }

    // About us: the "gywm" article loads and its content is shown
    @Test
    public void aboutUsShowsArticle() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TestSupport.idleUntil(() -> about.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, about.findViewById(R.id.fragment_pb).getVisibility());
        ViewGroup layout = (ViewGroup) about.findViewById(R.id.layout_content);
        // The article is shown in the last child of layout_content, a WebView, whose last loaded
        // data must contain the text.
        WebView web = (WebView) layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("VR Garden brings VR videos, games and apps to your phone."));
    }

    // Play records: the player started by VideoDetailActivity reports on finish; the list shows it, opens it, clears
    @Test
    public void playRecordListedOpenedAndCleared() throws Exception {
        // Starting from an empty record table lets the list assert exactly one row.
        new PlayRecordDB().DeleteAll();
        Intent show = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", "v01");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, show).setup().get();
        TestSupport.idleUntil(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        String title = ((TextView) detail.findViewById(R.id.tv_title)).getText().toString();
        detail.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // Resolving the play intent checks that the player action is handled by VrPlayerActivity.
        ResolveInfo player = detail.getPackageManager().resolveActivity(play, 0);
        assertEquals(VrPlayerActivity.class.getName(), player.activityInfo.name);
        // The player is run with the same intent and taken through finish, pause, stop and
        // destroy; idling then runs queued main-looper work before the records are read.
        ActivityController<VrPlayerActivity> controller = Robolectric.buildActivity(VrPlayerActivity.class, play).setup();
        controller.get().finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        PlayRecordActivity records = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.playrecord_rec);
        // An exact 1080 x 1920 size makes the list lay out its rows, so getChildAt returns the
        // bound row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.playrecord_tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("v01", open.getStringExtra("id"));
        // tv_save clears the records: the empty view shows and the table is empty.
        records.findViewById(R.id.tv_save).performClick();
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_empty).getVisibility());
        assertTrue(new PlayRecordDB().GetPlayRecordList().isEmpty());
    }

    // Rule: VerificationCodeDB.Pass accepts a code stored within two minutes, refuses an older one, another code or mobile
    @Test
    public void verificationCodePassesOnlyWithinTwoMinutes() {
        // Eight random digits, zero-padded (e.g. 4321 gives 13900004321), make an 11-digit mobile
        // unlikely to match rows from earlier runs.
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        VerificationCodeDB db = new VerificationCodeDB();
        // 1234 is saved one minute ago (60000 ms), inside the two-minute window; 5678 three
        // minutes ago (180000 ms), outside it.
        assertTrue(db.SaveOrUpdate(code(mobile, "1234", System.currentTimeMillis() - 60000)));
        assertTrue(db.SaveOrUpdate(code(mobile, "5678", System.currentTimeMillis() - 180000)));
        assertTrue(db.Pass(mobile, "1234"));
        assertFalse(db.Pass(mobile, "5678"));
        assertFalse(db.Pass(mobile, "4321"));
        // The same digits with a 137 prefix are a different mobile, so the valid code fails for
        // it.
        assertFalse(db.Pass("137" + mobile.substring(3), "1234"));
    }

    /**
     * time is a millisecond timestamp, as from System.currentTimeMillis.
     */
    private static VerificationCodeDAO code(String mobile, String code, long time) {
        VerificationCodeDAO dao = new VerificationCodeDAO();
        dao.setMobile(mobile);
        dao.setCode(code);
        dao.setTime(time);
        return dao;
    }
}
