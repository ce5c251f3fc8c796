// Stand-in for the external VR player app (not served by any registry), written from the intent
// the app sends and the broadcast that receiver/PlayRecordingReceiver reads. It shows the video's
// title and plays nothing; when it finishes it sends the play record: how long it was shown.
package vrplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class VrPlayerActivity extends Activity {

    public static final String ACTION_PLAY_RECORD = "vrplayer.intent.action.PLAY_RECORD";

    private long shownMs;
    private long resumedAt;
    private boolean recordSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setText(extra("videotitle"));
        setContentView(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumedAt > 0) {
            shownMs += System.currentTimeMillis() - resumedAt;
            resumedAt = 0;
        }
        if (isFinishing()) {
            sendPlayRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendPlayRecord();
    }

    private void sendPlayRecord() {
        if (recordSent) {
            return;
        }
        recordSent = true;
        Intent record = new Intent(ACTION_PLAY_RECORD);
        record.setPackage(getPackageName());
        record.putExtra("id", extra("id"));
        record.putExtra("videotitle", extra("videotitle"));
        record.putExtra("url", getIntent().getDataString());
        record.putExtra("type", extra("type"));
        record.putExtra("record_time", String.valueOf(shownMs));
        record.putExtra("real3d", extra("real3d"));
        record.putExtra("imagepath", extra("imagepath"));
        record.putExtra("watch_time", String.valueOf(System.currentTimeMillis()));
        sendBroadcast(record);
    }

    private String extra(String key) {
        return getIntent().getStringExtra(key);
    }
}
