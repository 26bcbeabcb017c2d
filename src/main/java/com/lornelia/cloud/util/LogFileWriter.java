/*
 * Appends text to a named file in the app's error log directory, only in AppLog debug mode. Calls
 * are serialised, and failures are ignored.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.App;

import app.date.AppLog;

import java.io.File;
import java.io.FileWriter;

public class LogFileWriter {
	public static synchronized void  appendLog(String logFile,String log){
		try {
			if(!AppLog.isDebug())
				return;
			File file = new File(App.getErrorLogDir(),logFile);
			if(!file.exists())
				file.createNewFile();
			FileWriter writer = new FileWriter(file.getAbsoluteFile(),true);
			writer.write(log);
			writer.flush();
			writer.close();
		}catch (Exception e){

		}
	}
}
