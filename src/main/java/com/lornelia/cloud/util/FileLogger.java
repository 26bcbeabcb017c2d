/*
 * Appends text to named files in the app's error log directory, only while DebugLog reports debug
 * mode. Calls are synchronized on the class so they write one at a time, and every failure is
 * swallowed.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.App;

import java.io.File;
import java.io.FileWriter;

public class FileLogger {

	public synchronized static void appendToFile(String fileName,
			String stringToWrite) {
		try {
			if (!DebugLog.isDebug()) return;
			File fp = new File(
					App.getErrorLogDir(),
					fileName);
			if (!fp.exists()) {
				fp.createNewFile();
			}
			// true opens in append mode, so earlier entries are kept.
			FileWriter writer = new FileWriter(fp.getAbsoluteFile(), true);

			try {
				writer.write(stringToWrite);
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (Exception e) {

		}
	}

	public synchronized static void clearFile(String fileName) {
	}
}
