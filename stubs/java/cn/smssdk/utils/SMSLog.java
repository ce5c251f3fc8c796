// Stand-in for the SMS code service's logger (no registry serves that library), written from the
// call that RegisterActivity makes: it writes the Throwable to the Android log.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {

    private static final SMSLog instance = new SMSLog();

    public static SMSLog getInstance() {
        return instance;
    }

    public void w(Throwable t) {
        Log.w("SMSSDK", String.valueOf(t), t);
    }
}
