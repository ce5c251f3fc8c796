/*
 * Adapts xUtils' String CommonCallback. Subclasses must handle success and error, while cancel and
 * finish do nothing by default.
 */
package com.taldetro.vrgarden.http;

import org.xutils.common.Callback;

public abstract class SimpleHttpCallBack implements Callback.CommonCallback<String> {
    @Override
    public abstract void onError(Throwable ex, boolean isOnCallback);

    @Override
    public abstract void onSuccess(String result);

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
