/*
 * Process-wide table of integer audio params at indices 1 to 50, plus the OpenSL and AEC settings
 * and the time and overflow flag of the recorder's last read. The static mMap, filled once in the
 * static block before any instance exists, maps config keys 101 to 150 to table indices. Table
 * reads and writes share the instance lock.
 */
package com.lorlator.mobile.audio.cap;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio param table that YYMediaJniProxy.onCallConfig fills: index n holds the value of
 * Constant.KEY_AUDIO_PARAM_n. Also the OpenSL and AEC settings and the recorder's last read.
 */
public class AudioParams {
    /**
     * Config key -> param index: KEY_AUDIO_PARAM_n (= 100 + n) -> n, for the keys onCallConfig
     * has no case of (PARAM_1, 8, 9, 14, 15 and 16 have their own cases).
     */
    public static Map<Integer, Integer> mMap = new HashMap<Integer, Integer>();

    private static final int PARAM_COUNT = 50;

    static {
        for (int n = 1; n <= PARAM_COUNT; n++) {
            if (n == 1 || n == 8 || n == 9 || n == 14 || n == 15 || n == 16)
                continue;
            // For example, key 123 maps to index 23, the recorder buffer slot the constructor
            // presets.
            mMap.put(100 + n, n);
        }
    }

    private static final AudioParams sInstance = new AudioParams();

    /**
     * Sized 51, so indices 1 to 50 are used directly; an index outside 0 to 50 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] mParams = new int[PARAM_COUNT + 1];
    private volatile boolean mUseOpensl = false;
    private final int[] mAecModeConfig = new int[2];
    /**
     * Written together with mRecorderBufferOverflow by updateRecorderReadTime; the two volatile
     * writes are separate, so a reader may see one updated before the other.
     */
    private volatile long mRecorderReadTime = 0;
    private volatile boolean mRecorderBufferOverflow = false;

    private AudioParams() {
        // The recorder buffer is this many 20 ms frames (200 ms); AudioRecordThread rounds it up
        // to the platform minimum when that is larger.
        mParams[23] = 10;
    }

    public static AudioParams inst() {
        return sInstance;
    }

    public synchronized int getParamsFromIndex(int index) {
        return mParams[index];
    }

    public synchronized void setParamsFromIndex(int index, int value) {
        mParams[index] = value;
    }

    public void setUseOpensl(boolean useOpensl) {
        mUseOpensl = useOpensl;
    }

    /**
     * slot 0: earphone AEC mode (key 1), slot 1: loudspeaker AEC mode (key 2).
     */
    public synchronized void setAecModeConfig(int slot, int value) {
        mAecModeConfig[slot] = value;
    }

    public void updateRecorderReadTime(long elapsedRealtime, boolean bufferOverflow) {
        mRecorderReadTime = elapsedRealtime;
        mRecorderBufferOverflow = bufferOverflow;
    }
}
