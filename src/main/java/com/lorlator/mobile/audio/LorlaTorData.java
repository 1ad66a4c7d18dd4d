/*
 * Persists a small map from keys to byte arrays in a single binary file. Every get and put first
 * calls load, which rereads the file only when SdkEnvironment.appFilesDir differs from the
 * directory last loaded; put then rewrites the whole file. The file holds an int entry count, then
 * for each entry a modified-UTF-8 key, an int length and that many bytes. All public access is
 * synchronized on the singleton, so a load and a rewrite never interleave.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Key -> bytes store kept in one file under SdkEnvironment.appFilesDir. The file is read at first
 * use (and again whenever appFilesDir has changed since) and rewritten by every put. While
 * appFilesDir is empty the values are only kept in memory.
 */
public class LorlaTorData {
    private static final String TAG = "LorlaTorData";
    private static final String FILE_NAME = "lorlator_data";

    private static final LorlaTorData sInstance = new LorlaTorData();

    /**
     * Cleared on every directory change, so values put under the old directory are not carried
     * over to the new file.
     */
    private final Map<String, byte[]> mData = new HashMap<String, byte[]>();
    private String mLoadedDir = null;

    public static LorlaTorData inst() {
        return sInstance;
    }

    public synchronized byte[] get(String key) {
        load();
        return mData.get(key);
    }

    public synchronized void put(String key, byte[] value) {
        load();
        mData.put(key, value);
        // With an empty directory the value lives only in memory and is lost at the next directory
        // change.
        if (mLoadedDir.length() == 0) {
            return;
        }
        DataOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so it always holds the full current map: three
            // puts of distinct keys write files of 1, 2 and then 3 entries.
            out = new DataOutputStream(new FileOutputStream(new File(mLoadedDir, FILE_NAME)));
            out.writeInt(mData.size());
            for (Map.Entry<String, byte[]> entry : mData.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + FILE_NAME + " failed: " + e.getMessage());
        } finally {
            close(out);
        }
    }

    private void load() {
        String dir = SdkEnvironment.appFilesDir;
        // mLoadedDir starts as null, so equals is false on the first call and forces a load.
        if (dir.equals(mLoadedDir)) {
            return;
        }
        // The directory is recorded before reading, so a failed or partial read is not retried
        // until the directory changes again.
        mLoadedDir = dir;
        mData.clear();
        if (dir.length() == 0) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(new File(dir, FILE_NAME)));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                // If an IOException comes partway through, the entries read before it stay in
                // mData.
                mData.put(key, value);
            }
        } catch (FileNotFoundException e) {
            // nothing saved yet
        } catch (IOException e) {
            Log.e(TAG, "read " + FILE_NAME + " failed: " + e.getMessage());
        } finally {
            close(in);
        }
    }

    /**
     * Exceptions from close are ignored, so a failed close never hides the result of the read or
     * write.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
