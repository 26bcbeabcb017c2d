/*
 * Invokes a named method of an object by reflection on a thread chosen by the name's suffix.
 * dispatch scans the object's class once for declared methods ending in "UI" or "BG" and caches
 * them per class. It then wraps the match in a MethodTask, which the main-thread Handler runs for
 * "UI" names and a new thread runs for "BG" names.
 */
package com.lornelia.cloud.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按方法名通过反射调用对象自身声明的方法：
 * 名称以 "UI" 结尾的方法投递到主线程执行，名称以 "BG" 结尾的方法在新线程中执行。
 */
public class LooperUtil {
	/**
	 * Per-class list of the UI/BG methods, already made accessible; reads and writes synchronize
	 * on the map itself.
	 */
	private static HashMap<Class<?>, ArrayList<Method>> methodCache = new HashMap<Class<?>, ArrayList<Method>>();
	/**
	 * 主线程 Handler，首次需要时创建
	 */
	private static Handler mainHandler;
	
	/**
	 * 调用名称以 "UI" 或 "BG" 结尾的方法
	 * @param obj 	调用方法的对象
	 * @param methodName 调用的方法名称
	 * @param arg 调用方法的方法参数
	 */
	public static void dispatch(Object obj, String methodName, Object... arg) {
		if(obj == null) return;
		Class<?> c = obj.getClass();

		ArrayList<Method> methods;
		synchronized (methodCache) {
		methods = methodCache.get(c);
		if (methods == null) {
			methods = new ArrayList<Method>();
			// getDeclaredMethods leaves out inherited methods, so a UI/BG method defined only in a
			// superclass is never found.
			Method m[] = c.getDeclaredMethods();
			for(Method method : m) {
				String name = method.getName();
				if (name.endsWith("UI") || name.endsWith("BG")) {
					method.setAccessible(true);
					methods.add(method);
				}
			}
			methodCache.put(c, methods);
		}
		}
		
		if (null == methodName) return;

		boolean isUIThread = methodName.endsWith("UI");
		boolean isBGThread = methodName.endsWith("BG");
		if (isUIThread == false && isBGThread == false) return;
		Method sMethod = null;
		// The first method with a matching name is used, so overloads are not told apart by their
		// arguments.
		for (Method method : methods) {
			String name = method.getName();
			if (name.equals(methodName)) {
				sMethod = method;
				break;
			}
		}
		
		if (sMethod != null) {
			MethodTask task = new MethodTask(obj, sMethod, arg);
			if(isUIThread) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
				mainHandler.post(task);
			} else {
				new Thread(task).start();
			}
			
		} else {
			// With debug on, an unknown name throws at the caller; with it off the call is
			// silently ignored.
			if (DebugLog.isDebug()) {
				StringBuilder sb = new StringBuilder();
				
				sb.append("looperUtil err ");
				sb.append("className:");
				sb.append(obj.getClass().getSimpleName());
				sb.append(",methodName:");
				sb.append(methodName);
				throw new UnsupportedOperationException(sb.toString());
				
			}
		}
	}

	private static class MethodTask implements Runnable {

		private Method method;

		private Object[] args;
		
		private Object target;

		public MethodTask(Object targer, Method method, Object[] args) {
			super();
			this.method = method;
			this.args = args;
			this.target = targer;
		}

		@Override
		public void run() {
			try {
				// Exceptions thrown inside the target arrive wrapped in InvocationTargetException
				// and are only printed.
				method.invoke(target, args);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}
}
