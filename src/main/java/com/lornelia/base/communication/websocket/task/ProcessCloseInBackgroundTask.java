/*
 * An AsyncTask that turns a close or failure code into a result map. The listener is told of
 * refresh type 1 on the main thread, builds the map on a worker thread, and then gets it back on
 * the main thread together with the same type.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Works a close (or failure) code out off the main thread and hands the result to the observers
 * (type 1).
 */
public class ProcessCloseInBackgroundTask extends AsyncTask<Integer, Integer, HashMap<String, Object>> {

    private final OnProcessCloseInBackgroundListener mListener;

    public ProcessCloseInBackgroundTask(OnProcessCloseInBackgroundListener listener) {
        mListener = listener;
    }

    public interface OnProcessCloseInBackgroundListener {
        void onPreNotify(int refreshType);

        HashMap<String, Object> onNotifyClseInBackground(int code);

        void onNotifyAllObserver(int refreshType, HashMap<String, Object> refreshData);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreNotify(1);
        }
    }

    @Override
    protected HashMap<String, Object> doInBackground(Integer... params) {
        // Only the first parameter is read, so execute must be given at least one code. With no
        // listener the result is null.
        return mListener != null ? mListener.onNotifyClseInBackground(params[0]) : null;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onNotifyAllObserver(1, result);
        }
    }
}
