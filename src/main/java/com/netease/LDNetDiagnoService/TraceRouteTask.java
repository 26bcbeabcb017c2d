/*
 * Runs a traceroute on the background thread and passes the collected log text to a callback.
 * doInBackground calls start, which clears the shared buffer, checks connectivity and starts the
 * traceroute with this task as listener; OnNetTraceUpdated appends each reported line to that
 * buffer. stopTask resets the traceroute and cancels the task, which also stops the callback.
 */
package com.netease.LDNetDiagnoService;

import android.os.AsyncTask;

import app.date.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lanvivia.cloud.R;
import com.kf5.sdk.d.h.y;

/** Runs a traceroute to the given address and reports the collected log. */
public class TraceRouteTask extends AsyncTask<String, String, String>
		implements LDNetTraceRoute.LDNetTraceRouteListener {

	private String mIpAddaress;

	/**
	 * Written by the listener and read by start; it is cleared on each start.
	 */
	private final StringBuilder mLogInfo = new StringBuilder(256);

	public TraceRouteCallBack mTraceRouteCallBack;

	public TraceRouteTask(String ipAddaress, TraceRouteCallBack traceRouteCallBack) {
		mIpAddaress = ipAddaress;
		this.mTraceRouteCallBack = traceRouteCallBack;
	}

	public interface TraceRouteCallBack {
		void onResult(String result);
	}

	private LDNetTraceRoute instance;

	private String start() {
		if (isCancelled()){
			return null;
		}
		mLogInfo.setLength(0);

		if (!NetworkUtil2.isNetworkConnected(AppInfo.getContext())){
			y.a(AppInfo.getContext(), AppInfo.getContext().getString(R.string.net_err));
			// When offline the buffer was just cleared, so the result is an empty string.
			return mLogInfo.toString();
		}
		instance = LDNetTraceRoute.getInstance();
		instance.initListenter(this);
		instance.isCTrace=true;
		instance.startTraceRoute(mIpAddaress);
		// Returns whatever the buffer holds once startTraceRoute returns.
		return mLogInfo.toString();
	}

	public void stopTask(){
		// Has no effect unless the task is running and start has already got the traceroute
		// instance.
		if (this.getStatus() == AsyncTask.Status.RUNNING && instance != null) {
			instance.resetInstance();
			instance = null;
			this.cancel(true);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return start();
	}

	@Override
	protected void onPostExecute(String result) {
		// A cancelled task never calls the callback.
		if (isCancelled())
			return;

		super.onPostExecute(result);
		if(mTraceRouteCallBack != null)
			mTraceRouteCallBack.onResult(result);
	}

	@Override
	public void OnNetTraceUpdated(String log) {
		if (log != null){
			// Lines with timings or timeouts end a hop, so they get a line break
			if (log.contains("ms") || log.contains("***")) {
				log = log + "\n";
			}
			mLogInfo.append(log);
		}
	}

	@Override
	public void OnNetTraceFinished() {
	}

}
