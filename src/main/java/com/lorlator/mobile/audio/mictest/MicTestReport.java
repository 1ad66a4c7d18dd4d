/*
 * Static concurrent map from mic test item to value, so the recording thread can write it while
 * other threads read without locking.
 */
package com.lorlator.mobile.audio.mictest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mic test results by item, filled by AudioRecordThread: 0 source, 1 sample rate, 2 channel
 * config, 3 format, 4 buffer size, 5 recorder created, 7 source attempts, 8 all-zero reported.
 */
public class MicTestReport {
    public static Map<Integer, Integer> mMap = new ConcurrentHashMap<Integer, Integer>();
}
