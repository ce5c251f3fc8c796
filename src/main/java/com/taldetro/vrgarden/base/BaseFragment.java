/*
 * Base fragment that, in onCreate, stores its host cast to MainActivity along with that host's
 * XApplication reference. It must therefore only be attached to MainActivity. On destroy it
 * detaches the static download receiver if that receiver is this fragment.
 */
package com.taldetro.vrgarden.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taldetro.vrgarden.activity.MainActivity;

public class BaseFragment extends Fragment {
    public MainActivity activity;
    public XApplication xApplication;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is any other activity, and the next line relies on
        // the host's onCreate having already set xApplication.
        activity = (MainActivity) getActivity();
        xApplication = activity.xApplication;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The download listener keeps no destroyed screen.
        if (XApplication.mDownloadUpdate == this) {
            XApplication.mDownloadUpdate = null;
        }
    }

    public void showToast(String mText) {
        Toast.makeText(getActivity(), mText,
                Toast.LENGTH_LONG).show();
    }
}
