/*
 * Appends timestamped lines to one log file through a static PrintWriter. init opens the file once
 * when debugOutputDir is set, write prints and flushes each line, and deinit closes it so a later
 * init can reopen it. All three are synchronized on the class, which also keeps the shared
 * SimpleDateFormat from being used by two threads at once.
 */
package com.lorlator.mobile.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log's file output while Log.enableDebug(true) holds: every line goes to a log file under
 * SdkEnvironment.debugOutputDir. With no debugOutputDir set, writes are dropped.
 */
public class FileLogger {
	private static final String FILE_NAME = "media_sdk.log";

	private static PrintWriter sWriter = null;
	private static final SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

	public static synchronized void init() {
		if (sWriter != null || SdkEnvironment.debugOutputDir.length() == 0) {
			return;
		}
		File dir = new File(SdkEnvironment.debugOutputDir);
		dir.mkdirs();
		try {
			// Append mode keeps the earlier lines across init and deinit cycles.
			sWriter = new PrintWriter(new FileWriter(new File(dir, FILE_NAME), true));
		} catch (IOException e) {
			android.util.Log.e("FileLogger", "open log file failed: " + e.getMessage());
		}
	}

	public static synchronized void deinit() {
		if (sWriter != null) {
			sWriter.close();
			sWriter = null;
		}
	}

	public static synchronized void write(String tag, String msg) {
		if (sWriter != null) {
			sWriter.println(sFormat.format(new Date()) + " " + tag + ": " + msg);
			sWriter.flush();
		}
	}
}
