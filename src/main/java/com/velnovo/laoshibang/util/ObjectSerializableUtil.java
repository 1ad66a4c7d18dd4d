/*
 * Stores Java-serialised objects as files named by key in the app's files directory. saveObject
 * writes one object over the key's file, readObject reads it back, and deleteObject removes the
 * file; all three find the file through getFile. Failures are printed rather than thrown, so a
 * failed read returns null just as a missing file does.
 */
package com.velnovo.laoshibang.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one object per key in a file of the app's files folder.
 */
public class ObjectSerializableUtil {

	public static void saveObject(Context context, String key, Serializable obj) {
		ObjectOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so the key only ever holds the latest
			// object.
			out = new ObjectOutputStream(new FileOutputStream(getFile(context, key)));
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * The object saved under key, or null when there is none.
	 */
	public static Object readObject(Context context, String key) {
		File file = getFile(context, key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Returns whatever type was saved, and callers cast it. The finally block still closes
			// the stream after this return.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static void deleteObject(Context context, String key) {
		getFile(context, key).delete();
	}

	/**
	 * The key is used directly as the file name under getFilesDir.
	 */
	private static File getFile(Context context, String key) {
		return new File(context.getFilesDir(), key);
	}

	/**
	 * Shared by save and read: a stream that was never opened (null) is skipped, and a failure
	 * while closing is printed instead of thrown.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
