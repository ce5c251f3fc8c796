/*
 * Base activity that pushes each instance onto the shared XManager stack when it is created and
 * removes it when it is destroyed, so XManager can finish every open screen. On destroy it also
 * detaches the static download receiver if that receiver is this screen, and releases the
 * ButterKnife bindings.
 */
package com.taldetro.vrgarden.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

public class BaseActivity extends AppCompatActivity{
    public XApplication xApplication;
    XManager xManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xApplication = XApplication.getInstance();
        // XManager creates its singleton on the first call, so the first BaseActivity created sets
        // up the stack.
        xManager = XManager.getInstance(xApplication);
        xManager.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xManager.RemoveActivity(this);
        // The download listener keeps no destroyed screen.
        if (XApplication.mDownloadUpdate == this) {
            XApplication.mDownloadUpdate = null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * Lets subclasses pass a Context with the same call they would use inside a fragment.
     */
    public Context getActivity() {
        return this;
    }


    public void showToast(String mText) {
        Toast.makeText(getActivity(), mText,
                Toast.LENGTH_LONG).show();
    }
}
