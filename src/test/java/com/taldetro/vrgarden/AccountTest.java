/*
 * Drives the account screens end to end under Robolectric and checks the results both on screen
 * and on the server at TestSupport.host(): registration and password reset through the SMS-code
 * and password screens, login, profile show and edit, drawer sign-out, and the input-check toasts.
 * Screens are built with start, filled with setText and clicked with tap, and steps that wait on
 * the network use TestSupport.idleUntil. Server state is read by calling its login and sign-up
 * actions directly through call, outside the app's own code. SMS codes are read back from log
 * lines under the SMSSDK tag, and tests that need a new account draw a random phone number from
 * newPhone.
 */
package com.taldetro.vrgarden;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetro.vrgarden.activity.FeedbackActivity;
import com.taldetro.vrgarden.activity.LoginActivity;
import com.taldetro.vrgarden.activity.MainActivity;
import com.taldetro.vrgarden.activity.RegisterActivity;
import com.taldetro.vrgarden.activity.SetPassWordActivity;
import com.taldetro.vrgarden.activity.UserDetailsEditActivity;
import com.taldetro.vrgarden.activity.UserDetailsShowActivity;
import com.taldetro.vrgarden.model.AppuserModel;
import com.taldetro.vrgarden.utils.DESUtils;
import com.taldetro.vrgarden.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Random;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Unseeded, so newPhone yields different numbers on each run.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        // Only the call is needed here; the returned host string is discarded and fetched again
        // wherever call builds a URL.
        TestSupport.host();
    }

    // Register: phone check, SMS code, password twice, sign-up, user stored, profile form opens
    @Test
    public void registerSignsUpAndOpensProfileForm() throws Exception {
        String phone = newPhone();
        // passSmsCode with forget false walks RegisterActivity through the code step and returns
        // the intent it started, which start then uses to open SetPassWordActivity.
        SetPassWordActivity set = start(SetPassWordActivity.class, passSmsCode(phone, false));
        setText(set, R.id.set_et_password, "abc123");
        setText(set, R.id.set_et_password2, "abc123");
        tap(set, R.id.setpassword_btn_confirm);
        // Confirm signs up over the network, so the test waits for the screen to finish before
        // asking which activity it started.
        TestSupport.idleUntil(set::isFinishing);
        Intent form = shadowOf(set).getNextStartedActivity();
        assertEquals(UserDetailsEditActivity.class.getName(), form.getComponent().getClassName());
        // The id kept in UserUtils must equal both the form's "userid" extra and the id the server
        // returns for a fresh login, tying the stored user to the server account.
        String id = UserUtils.getInstance().getId();
        assertEquals(id, form.getStringExtra("userid"));
        assertEquals(id, login(phone, "abc123").getJSONObject("appuser").getString("id"));
        UserDetailsEditActivity edit = start(UserDetailsEditActivity.class, form);
        // A visible content_layout shows that the edit form loaded for that user.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.content_layout).getVisibility());
    }

    // Forgot password: SMS code, new password twice, login screen; the new password logs in on the server
    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        // signUp creates the account on the server directly, so only the reset path goes through
        // the screens.
        String phone = signUp("abc123");
        SetPassWordActivity set = start(SetPassWordActivity.class, passSmsCode(phone, true));
        setText(set, R.id.set_et_password, "xyz789");
        setText(set, R.id.set_et_password2, "xyz789");
        tap(set, R.id.setpassword_btn_confirm);
        TestSupport.idleUntil(set::isFinishing);
        assertEquals(set.getString(R.string.reset_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Server codes: "0" for the new password and "1" for the old one, showing the reset
        // replaced it.
        assertEquals("0", login(phone, "xyz789").getString("code"));
        assertEquals("1", login(phone, "abc123").getString("code"));
    }

    // Login: wrong password shows error_login, right one stores the user and finishes; links open RegisterActivity
    @Test
    public void loginStoresUserAndLinksOpenRegister() throws Exception {
        String phone = signUp("abc123");
        LoginActivity screen = start(LoginActivity.class, null);
        setText(screen, R.id.login_et_mobile, phone);
        setText(screen, R.id.login_et_password, "abc999");
        tap(screen, R.id.login_btn_confirm);
        // A failed login leaves the screen open, so the wait is on the error toast rather than on
        // isFinishing.
        TestSupport.idleUntil(() -> screen.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // An empty id shows the failed attempt stored no user.
        assertEquals("", UserUtils.getInstance().getId());
        setText(screen, R.id.login_et_password, "abc123");
        tap(screen, R.id.login_btn_confirm);
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals(login(phone, "abc123").getJSONObject("appuser").getString("id"), UserUtils.getInstance().getId());
        // A fresh LoginActivity per link keeps getNextStartedActivity limited to that click; both
        // links open RegisterActivity and only the forget link sets isForgetpassword to true.
        for (int link : new int[]{R.id.login_tv_register, R.id.login_tv_forget}) {
            LoginActivity links = start(LoginActivity.class, null);
            tap(links, link);
            Intent next = shadowOf(links).getNextStartedActivity();
            assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link == R.id.login_tv_forget, next.getBooleanExtra("isForgetpassword", false));
        }
    }

    // Profile view shows the stored user's nickname, motto, birth; the edit icon opens the edit screen with "userid"
    @Test
    public void profileShowsStoredUserAndOpensEdit() {
        // storeUser writes the user to preferences without the server; the show screen reads these
        // fields back.
        storeUser("u77", "Rose", "Carpe diem", "1990-3-5");
        UserDetailsShowActivity show = start(UserDetailsShowActivity.class, new Intent().putExtra("userid", "u77"));
        assertEquals("Rose", text(show, R.id.user_show_tv_nickname));
        assertEquals("Carpe diem", text(show, R.id.user_show_tv_motto));
        assertEquals("1990-3-5", text(show, R.id.user_show_tv_birth));
        tap(show, R.id.iv_user_edit);
        Intent edit = shadowOf(show).getNextStartedActivity();
        assertEquals(UserDetailsEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("u77", edit.getStringExtra("userid"));
    }

    // Profile edit: nickname, sex, motto and an album/crop avatar (700x700, the crop answering with no
    // intent) saved on the server and in UserUtils
    @Test
    public void profileEditSavesToServerAndUserUtils() throws Exception {
        // The edit must run against a real server account so the save has a user to update.
        String phone = signUp("abc123");
        JSONObject user = login(phone, "abc123").getJSONObject("appuser");
        UserUtils.SetUserSharedPreferences(user.toJavaObject(AppuserModel.class));
        UserDetailsEditActivity edit = start(UserDetailsEditActivity.class, new Intent().putExtra("userid", user.getString("id")));
        setText(edit, R.id.user_edit_et_nickname, "Lily");
        setText(edit, R.id.user_edit_et_motto, "Hello world");
        tap(edit, R.id.user_edit_iv_girl);
        // Tapping the avatar opens a dialog; its Album entry starts a pick for a result, and
        // answering that with a file Uri makes the screen start a crop whose EXTRA_OUTPUT names
        // the file it will read.
        tap(edit, R.id.user_edit_civ);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_layout_Album).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/me.jpg"))));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        // A 700x700 gradient: red from the column (i % 700) and green from the row (i / 700), each
        // scaled by 255/699 in integer math; pixel 699 is column 699, row 0, giving red 255 and
        // green 0, and the last pixel gives 255, 255.
        int[] photo = new int[700 * 700];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = Color.rgb(i % 700 * 255 / 699, i / 700 * 255 / 699, 128);
        }
        Bitmap bitmap = Bitmap.createBitmap(photo, 700, 700, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(cropped)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop answers with no intent, so the screen has to take the image from the output
        // file the test wrote above.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        tap(edit, R.id.tv_save);
        TestSupport.idleUntil(edit::isFinishing);
        JSONObject saved = login(phone, "abc123").getJSONObject("appuser");
        // The three fields are joined so one assertion covers them; sex "0" comes from tapping the
        // girl icon.
        assertEquals("Lily|0|Hello world", saved.getString("nickname") + "|" + saved.getString("sex") + "|" + saved.getString("motto"));
        UserUtils stored = UserUtils.getInstance();
        assertEquals("Lily|0|Hello world", stored.getNickname() + "|" + stored.getSex() + "|" + stored.getMotto());
        // The avatar path the server holds after the upload must also be the one kept in
        // UserUtils.
        assertEquals(saved.getString("avatarpath"), stored.getAvatarpath());
    }

    // Sign out from the drawer: id cleared, signed-out header shown, toast signout
    @Test
    public void signOutFromDrawer() throws Exception {
        // A locally stored user is enough for the drawer to show the signed-in header.
        storeUser("u88", "Tom", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for gifts_scroll to show means the main page has finished loading before the
        // header is checked.
        TestSupport.idleUntil(() -> main.findViewById(R.id.gifts_scroll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_signin).getVisibility());
        tap(main, R.id.layout_out);
        assertEquals("", UserUtils.getInstance().getId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_signout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_signin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_out).getVisibility());
        assertEquals(main.getString(R.string.signout), ShadowToast.getTextOfLatestToast());
    }

    // Rules: isMobileNO / isPasswordValid / checkMail as Register, SetPassWord and Feedback use them
    @Test
    public void inputRulesShowErrors() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        // Ten digits is rejected with error_mobile, asserted right after tap with no wait.
        setText(reg, R.id.register_et_mobile, "1234567890");
        tap(reg, R.id.register_btn_sendcode);
        assertToast(R.string.error_mobile);
        SetPassWordActivity set = start(SetPassWordActivity.class, new Intent().putExtra("mobile", newPhone()));
        // Each pair lines up with errors[i]: "abc" twice gives error_password, and two passwords
        // that differ give error_password2.
        String[][] passwords = {{"abc", "abc"}, {"abc123", "abc124"}};
        int[] errors = {R.string.error_password, R.string.error_password2};
        for (int i = 0; i < errors.length; i++) {
            setText(set, R.id.set_et_password, passwords[i][0]);
            setText(set, R.id.set_et_password2, passwords[i][1]);
            tap(set, R.id.setpassword_btn_confirm);
            assertToast(errors[i]);
        }
        // An empty form gives error_content; once content is set, the address "me@example" still
        // gives error_email.
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        tap(feedback, R.id.tv_save);
        assertToast(R.string.error_content);
        setText(feedback, R.id.et_content, "Nice app");
        setText(feedback, R.id.et_email, "me@example");
        tap(feedback, R.id.tv_save);
        assertToast(R.string.error_email);
        // None of the rejected inputs let either screen finish.
        assertFalse(set.isFinishing() || feedback.isFinishing());
    }

    // Rules: a future birth date keeps the dialog open (no_later), today is accepted; an empty nickname is not sent;
    // a save the server refuses (unknown user) shows save_no and the form again
    @Test
    public void profileFormRules() throws Exception {
        // u99 exists only in local preferences, so the server has no such account when the form is
        // saved.
        storeUser("u99", "Old", "", "");
        UserDetailsEditActivity edit = start(UserDetailsEditActivity.class, new Intent().putExtra("userid", "u99"));
        tap(edit, R.id.user_edit_et_birth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) dialog.findViewById(R.id.dialog_birth_dp);
        Calendar day = Calendar.getInstance();
        // Tomorrow's date is refused with no_later and the dialog stays open; today's date is then
        // accepted and closes it.
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.dialog_birth_btn_confirm).performClick();
        assertToast(R.string.no_later);
        assertTrue(dialog.isShowing());
        day = Calendar.getInstance();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.dialog_birth_btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The field shows year-month-day with a 1-based month and no zero padding, e.g. 5 March
        // 1990 as "1990-3-5".
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
                text(edit, R.id.user_edit_et_birth));
        // An empty nickname stops the save with error_nickname and leaves the form shown.
        setText(edit, R.id.user_edit_et_nickname, "");
        tap(edit, R.id.tv_save);
        assertToast(R.string.error_nickname);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.content_layout).getVisibility());
        assertFalse(edit.isFinishing());
        setText(edit, R.id.user_edit_et_nickname, "New");
        tap(edit, R.id.tv_save);
        // The refusal only arrives from the server, so the test waits for the save_no toast.
        TestSupport.idleUntil(() -> edit.getString(R.string.save_no).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.content_layout).getVisibility());
        assertFalse(edit.isFinishing());
    }

    // Rule: a wrong SMS code shows the service's detail toast and the screen stays
    @Test
    public void wrongSmsCodeShowsDetailAndStays() throws Exception {
        String phone = newPhone();
        RegisterActivity reg = sendCode(phone, false);
        // The real code plus one, wrapped mod 10000 and zero-padded to four digits, always differs
        // from it: "0420" becomes "0421" and "9999" becomes "0000".
        setText(reg, R.id.register_et_code, String.format("%04d", (Integer.parseInt(smsCode(phone)) + 1) % 10000));
        tap(reg, R.id.register_btn_confirm);
        // This toast text comes from the SMS service's reply, not from the app's string resources.
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertFalse(reg.isFinishing());
    }

    /**
     * Opens RegisterActivity with the given isForgetpassword flag, enters the phone, taps send and
     * waits for send_verification_code_ok; the screen is returned for the code step.
     */
    private RegisterActivity sendCode(String phone, boolean forget) throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("isForgetpassword", forget));
        setText(reg, R.id.register_et_mobile, phone);
        tap(reg, R.id.register_btn_sendcode);
        TestSupport.idleUntil(() -> reg.getString(R.string.send_verification_code_ok).equals(ShadowToast.getTextOfLatestToast()));
        return reg;
    }

    /**
     * Enters the logged code and checks the intent for SetPassWordActivity; the default !forget in
     * getBooleanExtra makes a missing extra fail the check instead of matching by chance.
     */
    private Intent passSmsCode(String phone, boolean forget) throws Exception {
        RegisterActivity reg = sendCode(phone, forget);
        setText(reg, R.id.register_et_code, smsCode(phone));
        tap(reg, R.id.register_btn_confirm);
        assertEquals(reg.getString(R.string.submit_verification_code_ok), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(SetPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("mobile"));
        assertEquals(forget, next.getBooleanExtra("isForgetpassword", !forget));
        return next;
    }

    /**
     * Scans every SMSSDK log line and keeps the last one that mentions the phone, so the newest
     * code wins; its final four characters are the code, and null comes back when no line matches.
     */
    private static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.contains(phone)) {
                code = item.msg.substring(item.msg.length() - 4);
            }
        }
        return code;
    }

    /**
     * Extras are copied into an explicit intent for type; null adds none, and setup() runs the
     * activity through its start-up lifecycle before it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sex is always stored as "0"; the other fields come from the arguments.
     */
    private static void storeUser(String id, String nickname, String motto, String birth) {
        AppuserModel user = new AppuserModel();
        user.setId(id);
        user.setNickname(nickname);
        user.setMotto(motto);
        user.setBirth(birth);
        user.setSex("0");
        UserUtils.SetUserSharedPreferences(user);
    }

    /**
     * Sets text without idling the looper; tap does that when the value is used.
     */
    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper after the click runs posted work such as toasts, dialogs and activity
     * starts, so callers can assert at once; replies from the network still need idleUntil.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertToast(int string) {
        assertEquals(RuntimeEnvironment.getApplication().getString(string), ShadowToast.getTextOfLatestToast());
    }

    /**
     * "139" plus eight zero-padded digits from 0 to 99999999 always gives 11 digits, e.g. 42 gives
     * "13900000042".
     */
    private static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /**
     * Signs up on the server with type 1 and fails the test unless the reply code is "0".
     */
    private static String signUp(String password) throws Exception {
        String phone = newPhone();
        JSONObject q = new JSONObject().fluentPut("phone", phone).fluentPut("type", 1).fluentPut("password", password);
        assertEquals("0", call("appuserToAppAction!mobileSignUp.do", q).getString("code"));
        return phone;
    }

    /**
     * Returns the whole reply, so callers can read both "code" and "appuser".
     */
    private static JSONObject login(String phone, String password) throws Exception {
        return call("appuserToAppAction!login.do", new JSONObject().fluentPut("phone", phone).fluentPut("password", password));
    }

    /**
     * The JSON query is encrypted with DESUtils, URL-encoded and sent as the JsonString parameter;
     * Scanner with delimiter "\A" returns the whole body in one token, which is parsed as a JSON
     * object.
     */
    private static JSONObject call(String action, JSONObject q) throws Exception {
        String des = URLEncoder.encode(new DESUtils().encrypt(q.toString()), "UTF-8");
        try (InputStream in = new URL(TestSupport.host() + action + "?JsonString=" + des).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
