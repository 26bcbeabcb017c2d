/*
 * Turns raw WebSocket events into refresh calls on registered BackgroundDataObserver instances.
 * Incoming text and binary frames are timestamped, then posted to a main-thread Handler with a
 * delay that grows when messages arrive in bursts; the handler starts a ProcessTextTask or
 * ProcessBinaryOrRawTask. These tasks call back through listeners created in initListener, which
 * call the subclass's preProcessMessage or onClseInBackground and then preNotify and
 * notifyAllObserver. Close and failure events go through ProcessCloseInBackgroundTask, while open
 * events notify observers directly. initListener must run before events arrive, or the tasks are
 * given null listeners.
 */
package com.lornelia.base.communication.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.lornelia.base.communication.websocket.task.ProcessBinaryOrRawTask;
import com.lornelia.base.communication.websocket.task.ProcessCloseInBackgroundTask;
import com.lornelia.base.communication.websocket.task.ProcessTextTask;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public abstract class AbstractWebSocketHandleStub {
    private static final String TAG = "WebSocketHandleStub";

    private static final int MSG_TYPE_BYTE = 0;
    private static final int MSG_TYPE_STRING = 1;

    /**
     * Refresh types passed to observers' preRefresh and refresh.
     */
    public static final int ON_OPEN_REFRESH        = 0;
    public static final int ON_CLOSE_REFRESH        = 1;
    public static final int ON_MESSAGE_REFRESH      = 2;

    /**
     * 来自服务器的响应包，防止消息堆积，在主线程处理切换线程的任务时，应该保证消息处理的间隔
     * 如果间隔比较合理，不要进行延时处理
     * */
    private static final int REASONABLE_INTERVAL = 500;

    /**
     * The lock is static, so every instance serializes observer-map access on one shared object.
     */
    private static final byte[] mLock = new byte[0];
    private final HashMap<String, BackgroundDataObserver> observerHashMap = new HashMap<>();

    /**
     * The keys are the same numbers as WebSocketClient.ConnectFailCode; the values are string
     * resource ids.
     */
    private static final SparseIntArray mCloseCodes = new SparseIntArray();

    private ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener mOnProcessBinaryOrRawListener;
    private ProcessTextTask.OnProcessTextTaskListener mOnProcesssTextTaskListener;
    private ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener mOnProcessCloseInBackgroundListener;
    /**
     * Arrival times appended by both handleMessage overloads and read by getProcessDelayTime;
     * nothing in this class removes entries.
     */
    private ArrayList<Long> lastMsgTime = new ArrayList<>();

    static {
        mCloseCodes.put(0x2,R.string.wss_bad_header);
        mCloseCodes.put(0x4,R.string.wss_eof_exception);
        mCloseCodes.put(0x7,R.string.wss_http_status_error);
        mCloseCodes.put(0x3,R.string.wss_no_header);
        mCloseCodes.put(0x0,R.string.wss_connect_fail_none);
        mCloseCodes.put(0x1,R.string.wss_receive_no_response_from_server);
        mCloseCodes.put(0x6,R.string.wss_socket_time_out);
        mCloseCodes.put(0x5,R.string.wss_ssl_exception);
        mCloseCodes.put(0x9,R.string.wss_connect_fail_unknow);
        mCloseCodes.put(0x8,R.string.wss_connection_close_normal);
        mCloseCodes.put(744,R.string.wss_close_exist_connection);
        mCloseCodes.put(751,R.string.wss_connection_refused);
        mCloseCodes.put(747,R.string.wss_close_exist_connection);
    }

    /**
     * Runs on the main looper, so every delayed message is dispatched on the UI thread, where a
     * new one-shot task is created for each message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_BYTE:
                    new ProcessBinaryOrRawTask(mOnProcessBinaryOrRawListener).execute((ByteString) msg.obj);
                    break;
                case MSG_TYPE_STRING:
                    new ProcessTextTask(mOnProcesssTextTaskListener).execute((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * The list must be non-empty; both callers add the current time first. It walks back from the
     * newest timestamp to the first one more than 500 ms older. validMsg is the number of entries
     * after that one, not counting the newest. For [0, 100, 1000, 1200], the walk stops at 100,
     * giving validMsg 2 and a delay of 2*500+100 = 1100 ms. If no entry is that old, the loop ends
     * at -1 and the delay is 100 ms. If the stop is at index 0, the entries after it count.
     */
    private long getProcessDelayTime() {
        int allMsg = lastMsgTime.size();
        int validMsg = 0;
        long lastMsg = lastMsgTime.get(allMsg - 1);
        int index = allMsg - 1;
        while (index >= 0) {
            if (lastMsg > lastMsgTime.get(index) + REASONABLE_INTERVAL) {
                validMsg = allMsg - 1 - index;
                break;
            }
            index --;
        }
        if (index == 0) {
            validMsg = allMsg - 1;
        }
        return validMsg * REASONABLE_INTERVAL + 100;
    }
    /**
     * Each listener is created only once and kept on repeated calls; all three forward to this
     * stub's notify methods and to the abstract hooks a subclass implements.
     */
    private void checkNotNullListener() {
        if (mOnProcessBinaryOrRawListener == null) {
            mOnProcessBinaryOrRawListener = new ProcessBinaryOrRawTask.OnProcessBinaryOrRawListener() {
                @Override
                public void onNotifyAllObserver(int refreshType, HashMap<String, Object> value) {
                    notifyAllObserver(refreshType, value);
                }

                @Override
                public void onPpreNotify(int refreshType) {
                    preNotify(refreshType);
                }

                @Override
                public HashMap<String, Object> onPreProcessMessage(ByteString value) {
                    return preProcessMessage(value);
                }
            };
        }

        if (mOnProcesssTextTaskListener == null) {
            mOnProcesssTextTaskListener = new ProcessTextTask.OnProcessTextTaskListener() {
                @Override
                public void onNotifyAllObserver(int refreshType, HashMap<String, Object> value) {
                    notifyAllObserver(refreshType, value);
                }

                @Override
                public void onPreNotify(int refreshType) {
                    preNotify(refreshType);
                }

                @Override
                public HashMap<String, Object> onPreProcessMessage(String value) {
                    return preProcessMessage(value);
                }
            };
        }

        if (mOnProcessCloseInBackgroundListener == null) {
            mOnProcessCloseInBackgroundListener = new ProcessCloseInBackgroundTask.OnProcessCloseInBackgroundListener() {
                @Override
                public void onNotifyAllObserver(int refreshType, HashMap<String, Object> refreshData) {
                    notifyAllObserver(refreshType, refreshData);
                }

                @Override
                public HashMap<String, Object> onNotifyClseInBackground(int code) {
                    return onClseInBackground(code);
                }

                @Override
                public void onPreNotify(int refreshType) {
                    preNotify(refreshType);
                }
            };
        }
    }

    public void initListener() {
        checkNotNullListener();
    }

    /**
     * Subclasses convert a frame into the key/value data that observers receive in refresh.
     */
    public abstract HashMap<String, Object> preProcessMessage(ByteString byteString);
    public abstract HashMap<String, Object> preProcessMessage(String text);

    /**
     * 根据关闭码获取对应的描述文字
     * */
    public static String getCloseCodeDetail(final int code) {
        // SparseIntArray.get returns 0 for an unmapped code, which selects the unknown text with
        // the code appended, e.g. 1000 gives the unknown string followed by " : 1000".
        int resId = mCloseCodes.get(code);
        // Without an application context no resources can be read, so an empty string is returned.
        if (AppInfo.getContext() == null) {
            return "";
        }
        return resId != 0 ? AppInfo.getContext().getResources().getString(resId) :
                AppInfo.getContext().getResources().getString(R.string.wss_connect_fail_unknow) + " : "+code;
    }

    /**
     * Called from ProcessCloseInBackgroundTask with the close code to build the data handed to
     * observers.
     */
    public abstract HashMap<String, Object> onClseInBackground(int code);

    private void notifyAllObserver(final int refreshType,final HashMap<String, Object> refreshData) {
        HashMap<String, BackgroundDataObserver> tmpHash;
        // The map is copied under the lock and iterated outside it, so observers can call
        // addObserver or removeObserver from inside refresh without blocking or disturbing the
        // iteration.
        synchronized (mLock) {
            tmpHash = new HashMap(observerHashMap);
        }
        Set<String> keySet = tmpHash.keySet();
        for (String key : keySet) {
            tmpHash.get(key).refresh(refreshType, refreshData);
            GSLog.info(TAG + " refresh code: " + refreshType + " ,value: " + refreshData);
        }
    }

    private void preNotify(final int refreshType) {
        HashMap<String, BackgroundDataObserver> tmpHash;
        synchronized (mLock) {
            tmpHash = new HashMap(observerHashMap);
        }
        for (String key : tmpHash.keySet()) {
            tmpHash.get(key).preRefresh(refreshType);
        }
    }

    /**
     * Only the first observer registered under a key is kept; a later one with the same key is
     * neither stored nor refreshed. A new observer is refreshed at once with the given type and
     * null data, while the lock is held.
     */
    public void addObserver(String key, BackgroundDataObserver observer, int type) {
        synchronized (mLock) {
            if (observerHashMap.get(key) == null) {
                observer.refresh(type, null);
                observerHashMap.put(key, observer);
            }
        }
    }

    protected int getListenerSize() {
        synchronized (mLock) {
            return observerHashMap.size();
        }
    }

    /**
     * Only the code reaches the background task; the socket and reason are used just for logging.
     */
    public void handleCloseInfo(WebSocket webSocket, int code, String reason) {
        GSLog.info(TAG + " onDisConnect: "+ String.format("Code = %d, Reason = %s", code, reason));
        new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener).execute(code);
    }

    /**
     * Unlike messages, the open event notifies observers synchronously on the calling thread.
     */
    public void handleConnect(WebSocket webSocket, Response response) {
        GSLog.info(TAG + " onConnect");
        notifyAllObserver(ON_OPEN_REFRESH, null);
    }

    /**
     * Every failure is reported as code 7 whatever the throwable was; t must be non-null because
     * its message is logged.
     */
    public void handleFailure(WebSocket webSocket, Throwable t, Response response) {
        GSLog.warning(TAG + " onConnectFailed: "+ t.getMessage());
        new ProcessCloseInBackgroundTask(mOnProcessCloseInBackgroundListener).execute(7);
    }

    public void handleMessage(WebSocket webSocket, String text) {
        GSLog.info(TAG + " onMessage String: "+ text);
        // The timestamp is added before the delay is computed, which keeps the list non-empty as
        // getProcessDelayTime requires.
        lastMsgTime.add(System.currentTimeMillis());
        Message message = new Message();
        message.obj = text;
        message.what = MSG_TYPE_STRING;
        mHandler.sendMessageDelayed(message, getProcessDelayTime());
    }

    public void handleMessage(WebSocket webSocket, ByteString bytes) {
        GSLog.info(TAG + " onMessage ByteString: "+ bytes);
        lastMsgTime.add(System.currentTimeMillis());
        Message message = new Message();
        message.obj = bytes;
        message.what = MSG_TYPE_BYTE;
        mHandler.sendMessageDelayed(message, getProcessDelayTime());
    }

    public void removeObserver(String key) {
        synchronized (mLock) {
            observerHashMap.remove(key);
        }
    }
}
