/*
 * Process-wide front end for the RTCM service. A lazily created singleton owns a HandlerThread and
 * turns each public command into a numbered message on that thread. Its callback creates an
 * RtcmServiceManager on message 1, forwards every message to it through recieveMessage, and drops
 * it after message 4. Commands sent before init or after close therefore only print a stack trace.
 * getCoordinateSystem and getQxAccount skip the queue and query the current manager directly from
 * the caller's thread, which is why that reference is read and written under mLock.
 */
package com.qx.wz.dj.rtcm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class QxRtcmManger {
    /**
     * Volatile so that the double-checked lock in getIntance never hands out a partly built
     * instance.
     */
    private static volatile QxRtcmManger sManager;
    private Handler mHandler;
    private final String TAG = "QxRtcmManger";
    private Looper mLooper;
    private Object mLock = new Object();

    RtcmServiceManager mServiceManager;

    private QxRtcmManger() {
        // All queued commands, and the service manager built later, run on this one thread's
        // looper.
        HandlerThread handlerThread = new HandlerThread("qx-rtcm");
        handlerThread.start();
        mLooper = handlerThread.getLooper();
        mHandler = new Handler(mLooper, mCallback);
        BLog.d(TAG, "structure");
    }

    public static QxRtcmManger getIntance() {
        if(sManager == null) {
            synchronized (QxRtcmManger.class) {
                if(sManager == null) {
                    sManager = new QxRtcmManger();
                }
            }
        }
        return sManager;
    }
    /**
     * 初始化 DJ 账户信息
     */
    public void init(Options option) {
        if(option == null) {
            // The exception is only printed, never thrown, so the caller gets no error signal.
            new NullPointerException("option is null").printStackTrace();
            return;
        }
        BLog.d(TAG, "init option:" + option.toString());
        sendMessage(1, option);
    }

    /**
     * 开始接收差分数据，使用当前线程或主线程的 Looper
     *
     * @param listener 接收listener
     */
    public void requestUpdates(QxRtcmListener listener) {
        requestUpdates(listener, null);
    }

    /**
     * 开始接收差分数据，自定义 Looper
     *
     * @param listener 接收listener
     * @param looper looper
     */
    public void requestUpdates(QxRtcmListener listener, Looper looper) {
        BLog.d(TAG, "requestUpdates");
        RtcmListenerWrapper wrapper = null;
        if(listener != null) {
            // With a null listener the message still goes out with a null wrapper, so the service
            // can start streaming without adding a listener.
            wrapper = new RtcmListenerWrapper(listener, Utils.getCurLooperOrMain(looper));
        }
        sendMessage(2, wrapper);
    }

    /**
     * 移除差分接收
     *
     * @param listener requestUpdates 的 listener
     */
    public void removeUpdates(QxRtcmListener listener) {
        BLog.d(TAG, "removeUpdates");
        // Sends the raw listener rather than a wrapper, because the service keys its listener map
        // by the caller's listener.
        sendMessage(3, listener);
    }



    /**
     * 关闭服务
     */
    public void close() {
        BLog.d(TAG, "close");
        sendMessage(4, null);
    }

    /**
     * 发送 GGA 数据
     *
     * @param gga gga
     */
    public void sendGga(String gga) {
        if(gga == null) {
            new NullPointerException("gga is null").printStackTrace();
            return;
        }
        sendMessage(5, gga);
    }

    /**
     * 获取当前支持的坐标系
     *
     * @return 坐标信息，见 {@link QxCoordSysRsp}
     */
    public QxCoordSysRsp getCoordinateSystem() {
        QxCoordSysRsp rsp = null;
        // Runs on the caller's thread, not the command thread, so it can see a manager whose init
        // message has not yet been handled.
        RtcmServiceManager manager = getServiceManager();
        if(manager != null) {
            rsp = manager.getCoordList();
        }
        BLog.d(TAG, "getCoordinateSystem");
        return rsp;
    }

    /**
     * 设置坐标系
     *
     * @param coord  坐标系
     */
    public void setCoordinateSystem(int coord) {
        BLog.d(TAG, "setCoordinateSystem:" + coord);
        // The int is boxed to Integer here and unboxed when the service handles message 10.
        sendMessage(10, coord);
    }

    /**
     * 获取账户 相关信息
     *
     * @return 账户信息，见 {@link QxAccount}
     */
    public QxAccount getQxAccount() {
        QxAccount qxAccount = null;
        RtcmServiceManager manager = getServiceManager();
        if(manager != null) {
            qxAccount = manager.getAccount();
        }
        BLog.d(TAG, "getQxAccount:" + (qxAccount == null ? "":qxAccount.toString()));
        return qxAccount;
    }

    /**
     * 重新设置 DJ 账户信息
     */
    public void resetDsk(Options option) {
        if(option == null) {
            new NullPointerException("option is null").printStackTrace();
            return;
        }
        BLog.d(TAG, "resetDsk option:" + option.toString());
        sendMessage(12, option);
    }

    /**
     * 查询站点方案
     *
     * @param listener
     */
    public void queryPlan(QxRtcmPlanQueryListener listener) {
        queryPlan(listener, null);
    }

    /**
     * 查询站点方案
     *
     * @param listener
     * @param looper
     */
    public void queryPlan(QxRtcmPlanQueryListener listener, Looper looper) {
        if(listener == null) {
            new NullPointerException("listener is null").printStackTrace();
            return;
        }
        PlanQueryListenerWrapper wrapper = new PlanQueryListenerWrapper(listener, Utils.getCurLooperOrMain(looper));
        BLog.d(TAG, "queryPlan:" + wrapper.toString());
        sendMessage(13, wrapper);
    }

    /**
     * 恢复推送
     */
    public void rtcmResume() {
        BLog.d(TAG, "rtcmResume");
        sendMessage(14, null);
    }

    /**
     * 设置鉴权失败后的重试策略
     *
     * @param count 最大重试次数
     * @param interval 重试间隔
     */
    public void setAuthRetryPolicy(int count, int interval) {
        BLog.d(TAG, "setAuthRetryPolicy, count:" + count + ", interval:" + interval);
        QxRtcmAuthRetryPolicy policy = new QxRtcmAuthRetryPolicy();
        policy.count = count;
        policy.interval = interval;
        sendMessage(16, policy);
    }

    public void clearAuthRetryPolicy() {
        BLog.d(TAG, "clearAuthRetryPolicy");
        sendMessage(17, null);
    }

    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == 1) { //创建服务实例
                synchronized (mLock) {
                    // A manager left over from an earlier init is reused, since only message 4
                    // clears it.
                    if(mServiceManager == null) {
                        mServiceManager = new RtcmServiceManager(mLooper);
                    }
                }
            }
            sendMessageToService(message.what, message.obj);
            // Close is forwarded before the manager is dropped; any later command needs another
            // init.
            if(message.what == 4) { //销毁服务实例
                synchronized (mLock) {
                    mServiceManager = null;
                }
            }
            return false;
        }
    };

    private void sendMessage(int what, Object obj) {
        // Drops a still-queued message of the same kind before posting. If sendGga is called twice
        // before the thread handles the first call, only the second string is delivered.
        mHandler.removeMessages(what);
        Message.obtain(mHandler, what, obj).sendToTarget();
    }

    private void sendMessageToService(int what, Object obj) {
        RtcmServiceManager manager = getServiceManager();
        if(manager != null) {
            // recieveMessage reposts to the manager's own Handler on the same looper, so the
            // command runs after this callback returns.
            manager.recieveMessage(what, obj);
        } else {
            new RuntimeException("must call init function first").printStackTrace();
        }
    }

    private RtcmServiceManager getServiceManager() {
        synchronized (mLock) {
            return mServiceManager;
        }
    }
}
