/*
 * Static helpers for launching components and reading intent data. They check that an activity is
 * still usable, and read a parameter from the URI query or the extras. They copy the query of a
 * matching "dalong" URI into extras, and start a target by class name, by URI or as a web page
 * class.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Set;

import app.log.Logger;

public class IntentUtil {

	public static boolean isActivityAlive(Activity activity) {
		// Activity.isDestroyed is only available from JELLY_BEAN_MR1, so older systems rely on
		// isFinishing alone.
		return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
	}

	public static String getIntentParam(Intent intent,String paramName){
		String ret = null;
		if(intent!=null && (intent.getData() != null || intent.getExtras() != null)){
			if(!TextUtils.isEmpty(paramName)){
				try {
					// A query value from the URI wins and the extras are read only when it is
					// empty; any exception, such as getExtras() giving null, is caught and leaves
					// the result as found so far.
					if(intent.getData() != null){
						ret = intent.getData().getQueryParameter(paramName);
					}
					if(StringUtils.isEmpty(ret)){
						ret = intent.getExtras().getString(paramName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static boolean handleDalongScheme(Intent intent, String pathName) {
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			if (StringUtils.isContentEqual(uri.getScheme(), "dalong") && StringUtils.isContentEqual(uri.getHost(), pathName)) {
				Set<String> names = uri.getQueryParameterNames();
				for (String key : names) {
					String valueStr = uri.getQueryParameter(key);
					if (ParseUtils2.isBooleanString(valueStr)) {
						intent.putExtra(key, ParseUtils2.parseBoolean(valueStr));
					} else {
						intent.putExtra(key, valueStr);
					}
				}

				return true;
			}
		}

		return false;
	}
	
	
	/**
	 * 根据传入的类名或链接Scheme启动相应的组件
	 * @param baseActivity 上下文引用
	 * @param path 传入的类名或链接Scheme
	 */
	public static void startTarget(Context baseActivity,String path){
		if (baseActivity != null && !StringUtils.isBlank(path)) {
			try {
				Intent intent = null;
				if(path.contains(":")){//这里统一判断是否为scheme格式
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(path));
				}else{
					intent = new Intent();
					intent.setClassName(baseActivity.getPackageName(), path);
				}
				// NEW_TASK lets a non-activity context, such as the application, start the
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				baseActivity.startActivity(intent);
			} catch (Exception e) {
				Logger.logTagged("startActivity:", e);
			}
		}
    }
	
	/**
	 * 按类名启动网页页面，标题和链接分别放在 "webViewActTitle" 和 "webViewActUrl" 中
	 */
	public static void startWebActivity(Context context, String cls, String title, String url) {
		try {
			Class<?> clss = Class.forName(cls);
			
			Intent intent = new Intent(context, clss);
			if (title != null)
				intent.putExtra("webViewActTitle", title);
			intent.putExtra("webViewActUrl", url);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
