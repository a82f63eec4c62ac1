/*
 * Holds the read-only settings needed to start the RTCM service: an application Context, the dss
 * and dsk strings, the device type and id, and an optional listener wrapper. Values are gathered
 * in the nested Builder. Its setters check each argument as it arrives, and build checks that the
 * five required values were set before copying them into a new Options. newBuilder goes the other
 * way, seeding a Builder from an existing instance so that a changed copy can be built.
 */
package com.qx.wz.dj.rtcm;

import android.content.Context;
import android.os.Looper;

public final class Options {
    private Context mContext;
    private String mDss;
    private String mDsk;
    private String mDeviceType;
    private String mDeviceId;
    private RtcmListenerWrapper mRtcmListenerWrapper;

    private Options(Builder builder) {
        mContext = builder.mContext;
        mDss = builder.mDss;
        mDsk = builder.mDsk;
        mDeviceType = builder.mDeviceType;
        mDeviceId = builder.mDeviceId;
        mRtcmListenerWrapper = builder.mRtcmListenerWrapper;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getDss() {
        return mDss;
    }

    public String getDsk() {
        return mDsk;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public RtcmListenerWrapper getRtcmListenerWrapper() {
        return mRtcmListenerWrapper;
    }

    @Override
    public String toString() {
        // Returns Object's default text of class name and hash, so logging an Options shows none
        // of its field values.
        return super.toString();
    }

    public static class Builder {
        private Context mContext;
        private String mDss;
        private String mDsk;
        private String mDeviceType;
        private String mDeviceId;
        private RtcmListenerWrapper mRtcmListenerWrapper;

        public Builder() {
        }

        public Builder(Options options){
            mContext = options.mContext;
            mDss = options.mDss;
            mDsk = options.mDsk;
            mDeviceType = options.mDeviceType;
            mDeviceId = options.mDeviceId;
            mRtcmListenerWrapper = options.mRtcmListenerWrapper;
        }

        public Builder context(Context context) {
            // Keeps the application context rather than the one passed in, so a short-lived
            // context such as an Activity is not held by the options.
            mContext = ObjectUtil.requireNonNull(context, "context == null").
                    getApplicationContext();
            return this;
        }

        public Builder dss(String dss) {
            mDss = StringUtil.requireNotBlank(dss, "dss is blank");
            return this;
        }

        public Builder dsk(String dsk) {
            mDsk = StringUtil.requireNotBlank(dsk, "dsk is blank");
            return this;
        }

        public Builder deviceType(String deviceType) {
            mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = StringUtil.requireNotBlank(deviceId, "deviceId is blank");
            return this;
        }

        public Builder rtcmListener(QxRtcmListener rtcmListener) {
            // Delegates with a null looper, leaving the choice of looper to
            // Utils.getCurLooperOrMain.
            rtcmListener(rtcmListener, null);
            return this;
        }

        public Builder rtcmListener(QxRtcmListener rtcmListener, Looper looper) {
            // A null listener is ignored, so an earlier wrapper stays set.
            if (ObjectUtil.nonNull(rtcmListener)) {
                this.mRtcmListenerWrapper = new RtcmListenerWrapper(rtcmListener, Utils.getCurLooperOrMain(looper));
            }
            return this;
        }

        public Options build() {
            // The listener wrapper is the only field left unchecked, so options without a listener
            // still build.
            ObjectUtil.requireNonNull(mContext, "context == null");
            ObjectUtil.requireNonNull(mDss, "mDss == null");
            ObjectUtil.requireNonNull(mDsk, "mDsk == null");
            ObjectUtil.requireNonNull(mDeviceType, "mDeviceType == null");
            ObjectUtil.requireNonNull(mDeviceId, "mDeviceId == null");
            return new Options(this);
        }
    }
}
