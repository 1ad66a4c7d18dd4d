/*
 * Sends tagged messages to Android logcat above a process-wide minimum level, and can also mirror
 * them to a file through FileLogger and, for errors, to an installed YLogHandle. Every write
 * method first copies tag and message to FileLogger while debug mode is on, whatever the level.
 * enableDebug pairs FileLogger.init with deinit. The setters change static state that all later
 * calls read.
 */
package com.lorlator.mobile.util;

import com.lorlator.mobile.videosdk.YLogHandle;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {

	public static final String TAG_AUDIO = "yy-audio";
	public static final String TAG_VIDEOENCODER = "yy-videoencoder";
	public static final String TAG_VIDEODECODER = "yy-videodecoder";
	public static final String TAG_AUDIO_PLAY = "yy-audio-play";
	public static final String TAG_AUDIO_RECORD = "yy-audio-record";
	public static final String TAG_YYMEDIA = "yy-media";
	public static final String TAG_BIZ = "yy-biz";
	public static final String TAG_YYVIDEO = "yy-video";
	public static final String TAG_STAT = "yy-stat";
	public static final String TAG_CONTROL = "yy-control";
	public static final String TAG_CONNECT = "yy-connect";
	public static final String TAG_SEND = "yy-send";
	public static final String TAG_RESEND = "yy-resend";
	public static final String TAG_P2P = "yy-p2p";
	public static final String TAG_NETWORK = "yy-network";

	private static boolean OPEN_ALL_LOG = false;
	/**
	 * Minimum priority for logcat output. The default ERROR suppresses v, i, d and w entirely
	 * until setLogLevel lowers it.
	 */
	private static int LOG_LEVEL = android.util.Log.ERROR;
	private static YLogHandle LOG_HANDLE = null;

	/**
	 * Accepts only the android.util.Log priorities VERBOSE (2) through ASSERT (7). Any other value
	 * keeps the current level and reports the rejection through e, which itself obeys the current
	 * level.
	 */
	public static void setLogLevel(int logLevel) {
		if (logLevel >= android.util.Log.VERBOSE && logLevel <= android.util.Log.ASSERT) {
			LOG_LEVEL = logLevel;
		} else {
			e(TAG_YYVIDEO, "invalid log level->" + logLevel);
		}
		
	}
	
	public static void enableLogging(boolean enable) {
		OPEN_ALL_LOG = enable;
	}
	
	public static void setLogHandle(YLogHandle handle){
		LOG_HANDLE = handle;
	}
	
    /**
     * Logcat output needs two gates: the global level must admit VERBOSE, and either OPEN_ALL_LOG
     * or isLoggable must allow the tag. The method returns 0 when suppressed, otherwise
     * android.util.Log's result. With the default level ERROR (6), the check 6 <= 2 fails, so
     * nothing reaches logcat, yet the FileLogger copy is still written. The i, d and w variants
     * follow the same pattern at their own priority.
     */
    public static int v(String tag, String msg) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.VERBOSE && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.VERBOSE)) ? android.util.Log.v(tag, msg) : 0;
    }

    /**
     * Only tag and msg reach FileLogger; the Throwable goes to logcat alone.
     */
    public static int v(String tag, String msg, Throwable tr) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.VERBOSE && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.VERBOSE)) ? android.util.Log.v(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.INFO && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.INFO)) ? android.util.Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.INFO && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.INFO)) ? android.util.Log.i(tag, msg, tr) : 0;
    }

    public static int d(String tag, String msg) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.DEBUG && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.DEBUG)) ? android.util.Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.DEBUG && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.DEBUG)) ? android.util.Log.d(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.WARN && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.WARN)) ? android.util.Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return LOG_LEVEL <= android.util.Log.WARN && (OPEN_ALL_LOG || android.util.Log.isLoggable(tag, android.util.Log.WARN)) ? android.util.Log.w(tag, msg, tr) : 0;
    }
   
    
    /**
     * Unlike the lower levels, errors skip the OPEN_ALL_LOG/isLoggable gate and depend only on
     * LOG_LEVEL, so they are dropped only when the level is ASSERT. If a YLogHandle is set, it
     * receives "tag:msg" before logcat is written.
     */
    public static int e(String tag, String msg) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
    	int ret = 0;
    	if(LOG_LEVEL <= android.util.Log.ERROR)
        {
    		if(LOG_HANDLE != null)
    			LOG_HANDLE.write(tag+":"+msg);
    		ret = android.util.Log.e(tag, msg);
        }
        return ret;
    }

    public static int e(String tag, String msg, Throwable tr) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
    	int ret = 0;
        if(LOG_LEVEL <= android.util.Log.ERROR)
        {
        	if(LOG_HANDLE != null)
            {
				// Renders the stack trace into a string so the handle gets "tag:msg", a newline
				// and the full trace in one write.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				tr.printStackTrace(pw);
                LOG_HANDLE.write(tag+":"+msg+"\n"+sw.toString());
            }
        	ret = android.util.Log.e(tag, msg, tr);
        }
        return ret;
    }

    /**
     * Ignores LOG_LEVEL, OPEN_ALL_LOG and the handle; only the FileLogger copy is conditional.
     */
    public static int wtf(String tag, String msg) {
    	if (sDebug) {
    		FileLogger.write(tag, msg);
    	}
        return android.util.Log.wtf(tag, msg);
    }

    private static boolean sDebug = false;

    /**
     * Acts only on a real change, so repeated enables do not reinitialize FileLogger and a second
     * disable does not deinit it again.
     */
    public static synchronized void enableDebug(boolean debug) {
    	if (sDebug != debug) {
    		sDebug = debug;
    		if (sDebug) {
    			FileLogger.init();
    		} else {
    			FileLogger.deinit();
    		}
    	}
    }

    public synchronized static boolean isDebugEnabled() {
    	return sDebug;
    }

}
