// Stand-in for the SMS code service (no registry serves that library), written from the calls
// that RegisterActivity makes. It sends no text message: it makes a 4-digit code per phone, logs
// it (android.util.Log.i, tag "SMSSDK") as the message the phone would get, and checks it on
// submit.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = 1;

    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;

    static final String TAG = "SMSSDK";

    private static final List<EventHandler> handlers = new ArrayList<>();
    // country + phone -> the code last sent to it
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    /** The key and secret belong to the real service; the stand-in needs neither. */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(country + " " + phone, code);
        }
        Log.i(TAG, "SMS to +" + country + " " + phone + ": Your VR Garden verification code is " + code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right;
        synchronized (SMSSDK.class) {
            String sent = codes.get(country + " " + phone);
            right = sent != null && sent.equals(code);
            if (right) {
                codes.remove(country + " " + phone);
            }
        }
        if (right) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":1,\"detail\":\"Wrong verification code\"}"));
        }
    }

    private static void afterEvent(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (SMSSDK.class) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
