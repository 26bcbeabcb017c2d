/*
 * The text-message counterpart of the close task, using refresh type 2. The listener is notified
 * before the work starts, parses the string on a worker thread, and then receives the resulting
 * map on the main thread.
 */
package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Works a text message out off the main thread and hands the result to the observers (type 2).
 */
public class ProcessTextTask extends AsyncTask<String, Integer, HashMap<String, Object>> {

    private final OnProcessTextTaskListener mListener;

    public ProcessTextTask(OnProcessTextTaskListener listener) {
        mListener = listener;
    }

    public interface OnProcessTextTaskListener {
        void onPreNotify(int refreshType);

        HashMap<String, Object> onPreProcessMessage(String value);

        void onNotifyAllObserver(int refreshType, HashMap<String, Object> value);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onPreNotify(2);
        }
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
        // Execute must pass at least one string, because only params[0] is read. A null listener
        // gives a null result, and onPostExecute then does nothing.
        return mListener != null ? mListener.onPreProcessMessage(params[0]) : null;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.onNotifyAllObserver(2, result);
        }
    }
}
