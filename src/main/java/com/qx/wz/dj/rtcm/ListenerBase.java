/*
 * Moves callbacks onto a chosen looper. sendCode and sendData can be called from any thread: they
 * wrap their arguments in a Message for a Handler bound to that looper. handleMessage then runs on
 * that looper's thread and routes each message to the onStatusChanged or onDataChanged hook that
 * subclasses override.
 */
package com.qx.wz.dj.rtcm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ListenerBase<Listener, Data> implements Handler.Callback {
    final int STATUS = 1;
    final int DATA = 2;

    Listener mListener;
    Handler handler;

    public ListenerBase(Listener listener, Looper looper) {
        handler = new Handler(looper, this);
        mListener = listener;
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case STATUS:
                String desc = Utils.getString(message.obj);
                onStatusChanged(message.arg1, desc);
                break;
            case DATA:
                onDataChanged((Data)message.obj);
                break;
        }
        // With false, the plain Handler's own empty handleMessage also runs, which changes
        // nothing.
        return false;
    }

    public void sendCode(int code, String desc) {
        Message.obtain(handler, STATUS, code, 0, desc).sendToTarget();
    }

    public void sendData(Data data) {
        Message.obtain(handler, DATA, data).sendToTarget();
    }

    public void onStatusChanged(int code, String desc) {
    }

    public void onDataChanged(Data data) {

    }

    public Listener getListener() {
        return mListener;
    }
}
