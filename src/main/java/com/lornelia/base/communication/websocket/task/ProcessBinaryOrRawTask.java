package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import java.util.HashMap;

import okio.ByteString;

/**
 * Runs the listener's preprocessing of an ByteString off the main thread, then passes the resulting map
 * back to the listener on the main thread.
 */
public class ProcessBinaryOrRawTask extends AsyncTask<ByteString, Integer, HashMap<String, Object>> {
	private OnProcessBinaryOrRawListener mListener;

	public ProcessBinaryOrRawTask(OnProcessBinaryOrRawListener listener) {
		mListener = listener;
	}
	
	public static interface OnProcessBinaryOrRawListener {
		void onPpreNotify(int type);
		HashMap<String, Object> onPreProcessMessage(ByteString frame);
		void onNotifyAllObserver(int type, HashMap<String, Object> map);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mListener != null) {
			// Both notifications of this task pass type 2.
			mListener.onPpreNotify(2);
		}
	}

	@Override
	protected HashMap<String, Object> doInBackground(ByteString... params) {
		HashMap<String, Object> map = null;
		if(mListener != null) {
			// Only the first parameter is processed. With no listener, the result is a null map.
			map = mListener.onPreProcessMessage(params[0]);
		}
		return map;
	}

	@Override
	protected void onPostExecute(HashMap<String, Object> result) {
		super.onPostExecute(result);
		if(mListener != null) {
			mListener.onNotifyAllObserver(2, result);
		}
	}
}
