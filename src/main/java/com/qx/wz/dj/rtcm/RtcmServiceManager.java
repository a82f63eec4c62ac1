/*
 * Executes RTCM commands on one looper and fans the results out to listeners. Commands and native
 * callbacks both arrive as numbered messages on mHandler, and most handlers check mStatus first.
 * init sets it to 1, the first requestUpdates sets 2 and starts the stream, removing the last
 * listener sets 3 and stops it, and close sets 4. Native callbacks are reposted as messages 7, 8,
 * 9 and 15, so that delivery is ordered with the commands and goes out through each wrapper's own
 * looper.
 */
package com.qx.wz.dj.rtcm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcmServiceManager implements QxRtcmListener, QxActiveAccountListener, QxRtcmPlanQueryListener {
    private final String TAG = "RtcmServiceManager";
    private Options mOptions; //用于创建客户端实例的参数
    private int mStatus; //状态，初始未初始化状态，是正常流程顺序的0,1,2,3循环，4代表close状态，此时不可继续使用服务
    private final long DEBUGWARNING = 600*1000; //DEBUG下警告间隔
    private Handler mHandler; //处理消息的handler
    private Map<QxRtcmListener, RtcmListenerWrapper> mRtcmListenerMap;
    private Map<QxActiveAccountListener, ActiveListenerWrapper> mActiveListenerMap;
    private Map<QxRtcmPlanQueryListener, PlanQueryListenerWrapper> mPlanQueryListenerMap;

    Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1: // init
                        init((Options)message.obj);
                        break;
                    case 2: // request updates
                        requestUpdates(message.obj);
                        break;
                    case 3: // remove updates
                        removeUpdates(message.obj);
                        break;
                    case 4: // close
                        close();
                        break;
                    case 5: // send GGA
                        sendGga((String)message.obj);
                        break;
                    case 6: // active account
                        BLog.d(TAG, "Active account is not supported!");
                        break;
                    case 7: // notice status
                        String desc = Utils.getString(message.obj);
                        noticeStatus(message.arg1, desc);
                        break;
                    case 8: // notice data
                        noticeData((RtcmSnippet)message.obj);
                        break;
                    case 9: // notice active status
                        String desc1 = Utils.getString(message.obj);
                        noticeActiveStatus(message.arg1, desc1);
                        break;
                    case 10: // set coordinate system
                        int intCoord = ((Integer) message.obj).intValue();
                        Ndk.getInstance().setCoordinateSystem(intCoord);
                        break;
                    case 11: // print debug warning
                        printDebugWarning();
                        break;
                    case 12: // reset dsk
                        resetDsk((Options)message.obj);
                        break;
                    case 13: // query plan
                        planQuery((PlanQueryListenerWrapper) message.obj);
                        break;
                    case 14: // resume
                        Ndk.getInstance().resume();
                        break;
                    case 15: // notice plans
                        List<QxRtcmPlan> list = (List<QxRtcmPlan>)message.obj;
                        noticeData(list);
                        break;
                    case 16: // set auth retry policy
                        QxRtcmAuthRetryPolicy policy = (QxRtcmAuthRetryPolicy)message.obj;
                        Ndk.getInstance().authRetrySet(policy.count, policy.interval);
                        break;
                    case 17: // clear auth retry policy
                        Ndk.getInstance().authRetryClear();
                        break;

                }
            } catch (Throwable throwable) {
                BLog.e(throwable, TAG, "crash");
                throwable.printStackTrace();
            }
            return false;
        }
    };


    public RtcmServiceManager(Looper looper) {
        mHandler = new Handler(looper, mCallback);
        mRtcmListenerMap = new HashMap<>();
        mActiveListenerMap = new HashMap<>();
        mPlanQueryListenerMap = new HashMap<>();
        // The native side reports back through these three interfaces, each of which only reposts
        // to mHandler.
        Ndk.getInstance().setActiveListener(this);
        Ndk.getInstance().setRtcmListener(this);
        Ndk.getInstance().setPlanQueryListener(this);
    }

    public void recieveMessage(int what, Object obj) {
        Message.obtain(mHandler, what, obj).sendToTarget();
    }

    public void init(Options options) {
        // Re-init is refused while the status is 1 or 2.
        if(mStatus == 1 || mStatus == 2) {
            new RuntimeException("already inited").printStackTrace();
            return;
        }
        // Status becomes 1 even when the native library reported load errors. In that case no
        // config or native init is done, and the error is surfaced later by soFail2Notice on the
        // first requestUpdates.
        mStatus = 1;
        if(isSoLoadNormal()) {
            resetDsk(options);
            Ndk.getInstance().init(false);

        }

    }

    public void requestUpdates(Object obj) {
        // Allowed in status 1, 2 or 3, so listeners can be added again after the last one was
        // removed, but not before init or after close.
        if(mStatus < 1 || mStatus > 3) {
            new RuntimeException("requestUpdates fail, must call init function first").printStackTrace();
            return;
        }


        RtcmListenerWrapper listenerWrapper = null;
        if(obj instanceof RtcmListenerWrapper) {
            listenerWrapper = (RtcmListenerWrapper) obj;
        }

        if(listenerWrapper != null) {
            // The size check comes before put, so with 20 entries one more is accepted, giving at
            // most 21. From then on, new listeners, and re-registrations of existing ones, are
            // skipped without notice.
            if(mRtcmListenerMap.size() <= 20) {
                mRtcmListenerMap.put(listenerWrapper.getListener(), listenerWrapper);
            }
        }
        BLog.d(TAG, "mRtcmListenerMap size:" + mRtcmListenerMap.size());

        // Only the move into status 2 starts the native stream; later listeners simply join the
        // map.
        if(mStatus == 2) {
            return;
        }
        mStatus = 2;
        printDebugWarning();
        // If native errors exist, this posts code -1 with the error text as a status message, so
        // the listeners added above hear of it.
        soFail2Notice();
        Ndk.getInstance().start();


    }

    public void removeUpdates(Object obj) {
        if(mStatus != 2) {
            return;
        }

        QxRtcmListener listener = null;
        // A listener not in the map ends the call without touching the status. A null or
        // non-listener argument clears every registration.
        if(obj instanceof QxRtcmListener) {
            listener = (QxRtcmListener)obj;
            RtcmListenerWrapper wrapper = mRtcmListenerMap.remove(listener);
            if(wrapper == null) {
                return;
            }
        } else {
            mRtcmListenerMap.clear();
        }



        // Stopping happens only once the map is empty. For example, with two listeners registered
        // and one removed, the status stays 2 and the stream keeps running.
        if(mRtcmListenerMap.size() == 0) {
            mStatus = 3;
            Ndk.getInstance().stop();
        }


    }

    public void close() {
        if(mStatus != 4) {
            // From status 2 this clears the listeners and stops the stream first. In status 1,
            // removeUpdates returns at once.
            if(mStatus != 3) {
                removeUpdates(null);
            }
            // Status 4 blocks requestUpdates, removeUpdates and sendGga, while init still accepts
            // it.
            mStatus = 4;
            mRtcmListenerMap.clear();
            mActiveListenerMap.clear();
            mPlanQueryListenerMap.clear();
            mOptions = null;
            Ndk.getInstance().cleanup();
        }

    }

    public void sendGga(String gga) {
        // GGA is passed to the native side only while streaming; otherwise it is dropped silently.
        if(mStatus != 2) {
            return;
        }
        Ndk.getInstance().sendGga(gga);
    }


    private void planQuery(PlanQueryListenerWrapper listener) {
        // Uses the same size check as the RTCM map: up to 21 pending queries, and a query beyond
        // that neither registers nor reaches the native side. A repeat query from the same
        // listener replaces its wrapper, so that listener gets one result.
        if(mPlanQueryListenerMap.size() <= 20) {
            mPlanQueryListenerMap.put(listener.getListener(), listener);
            Ndk.getInstance().planQuery();
        }
    }


    private void resetDsk(Options options) {
        // Kept so that noticeStatus and noticeData can also reach the listener wrapper carried
        // inside the options.
        mOptions = options;
        Ndk.getInstance().settingConifg(options.getDsk(), options.getDss(), options.getDeviceId(), options.getDeviceType());

    }


    private void printDebugWarning() {
    }
    private void soFail2Notice() {
        if(!isSoLoadNormal()) {
            onStatusChanged(-1, Ndk.getInstance().getErrors());
        }
    }

    private boolean isSoLoadNormal() {
        // A null error value is taken as a successful native library load; any non-null value
        // blocks init's native setup.
        return Ndk.getInstance().getErrors() == null;
    }



    public void noticeStatus(int code, String desc) {
        // The listener given in Options gets each status first, then every registered RTCM
        // listener does, each on its own looper.
        if(mOptions != null && mOptions.getRtcmListenerWrapper() != null) {
            mOptions.getRtcmListenerWrapper().sendCode(code, desc);
        }
        for(Map.Entry<QxRtcmListener,RtcmListenerWrapper> entry: mRtcmListenerMap.entrySet()) {
            RtcmListenerWrapper listenerWrapper = entry.getValue();
            listenerWrapper.sendCode(code, desc);
        }
    }

    public void noticeActiveStatus(int code, String desc) {
        for(Map.Entry<QxActiveAccountListener,ActiveListenerWrapper> entry: mActiveListenerMap.entrySet()) {
            ActiveListenerWrapper listenerWrapper = entry.getValue();
            listenerWrapper.sendCode(code, desc);
        }
    }

    private void noticeData(RtcmSnippet data) {
        if(mOptions != null && mOptions.getRtcmListenerWrapper() != null) {
            mOptions.getRtcmListenerWrapper().sendData(data);
        }
        for(Map.Entry<QxRtcmListener,RtcmListenerWrapper> entry: mRtcmListenerMap.entrySet()) {
            RtcmListenerWrapper listenerWrapper = entry.getValue();
            listenerWrapper.sendData(data);
        }
    }

    private void noticeData(List<QxRtcmPlan> list) {
        // Results go to every pending query listener; entries are removed once answered.
        for(Map.Entry<QxRtcmPlanQueryListener,PlanQueryListenerWrapper> entry: mPlanQueryListenerMap.entrySet()) {
            PlanQueryListenerWrapper listenerWrapper = entry.getValue();
            listenerWrapper.sendData(list);
        }
        mPlanQueryListenerMap.clear();
    }

    /**
     * ndk 回调
     * @param qxRtcmSnippet rtcm 数据
     */
    @Override
    public void onRtcmChanged(RtcmSnippet qxRtcmSnippet) {
        Message.obtain(mHandler, 8, qxRtcmSnippet).sendToTarget();
    }

    /**
     * ndk 回调
     *
     * @param code    错误码
     * @param message 错误描述
     */
    @Override
    public void onStatusChanged(int code, String message) {
        Message.obtain(mHandler, 7, code, 0, message).sendToTarget();
    }

    @Override
    public void onActiveAccountChanged(int code, String message) {
        Message.obtain(mHandler, 9, code, 0, message).sendToTarget();
    }


    public QxAccount getAccount() {
        QxAccount qxAccount = Ndk.getInstance().getAccount();
        return qxAccount;
    }

    public QxCoordSysRsp getCoordList() {
        QxCoordSysRsp rsp = Ndk.getInstance().getCoordinateSystem();
        return rsp;
    }

    @Override
    public void onRtcmPlanQueryChanged(List<QxRtcmPlan> list) {
        Message.obtain(mHandler, 15, list).sendToTarget();
    }
}
