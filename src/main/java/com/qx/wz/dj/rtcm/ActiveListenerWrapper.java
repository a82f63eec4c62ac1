/*
 * Wraps an account-activation listener so that status codes posted through ListenerBase's sendCode
 * reach its onActiveAccountChanged on the looper given at construction, while also carrying the
 * device id and type it was created with.
 */
package com.qx.wz.dj.rtcm;

import android.os.Looper;

public class ActiveListenerWrapper extends ListenerBase<QxActiveAccountListener, Object> {
    private String mDeviceId;
    private String mDeviceType;
    public ActiveListenerWrapper(QxActiveAccountListener listener, String deviceId, String deviceType, Looper looper) {
        super(listener, looper);
        this.mDeviceId = deviceId;
        this.mDeviceType = deviceType;
    }

    @Override
    public void onStatusChanged(int code, String desc) {
        super.onStatusChanged(code, desc);
        mListener.onActiveAccountChanged(code, desc);
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }
}
