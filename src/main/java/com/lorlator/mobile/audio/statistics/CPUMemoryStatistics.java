/*
 * Measures this process's Java heap in use and its CPU share. CPU use is a delta: the constructor
 * takes a first sample of utime plus stime ticks from /proc/self/stat along with the elapsed
 * clock. Each getCPUUsage call compares a fresh sample with the previous one and then keeps it as
 * the new baseline.
 */
package com.lorlator.mobile.audio.statistics;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory and CPU use of this process.
 */
public class CPUMemoryStatistics {
    // USER_HZ: /proc/self/stat counts CPU time in 1/100 s ticks.
    private static final int CLOCK_TICKS_PER_SECOND = 100;

    private long mLastCpuTicks;
    private long mLastTime;

    public CPUMemoryStatistics() {
        mLastCpuTicks = readCpuTicks();
        mLastTime = SystemClock.elapsedRealtime();
    }

    /**
     * Java heap in use, in KB.
     */
    public int getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        // Counts only the Java heap that Runtime reports, not native allocations.
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }

    /**
     * Percent of the whole CPU (all cores) this process used since the previous call (or since
     * this object was made); 0 when /proc/self/stat cannot be read.
     */
    public synchronized int getCPUUsage() {
        long ticks = readCpuTicks();
        long now = SystemClock.elapsedRealtime();
        // A failed sample on either side returns 0 and becomes the baseline, so the next call
        // after a failure also returns 0.
        if (ticks < 0 || mLastCpuTicks < 0) {
            mLastCpuTicks = ticks;
            mLastTime = now;
            return 0;
        }
        // For example, 50 ticks over 1000 ms on 4 cores gives cpuMs = 500 and wallMs = 4000, a
        // result of 12 percent.
        long cpuMs = (ticks - mLastCpuTicks) * 1000 / CLOCK_TICKS_PER_SECOND;
        long wallMs = (now - mLastTime) * Runtime.getRuntime().availableProcessors();
        mLastCpuTicks = ticks;
        mLastTime = now;
        // wallMs is 0 when two calls fall in the same millisecond; the integer division truncates
        // toward zero.
        return wallMs <= 0 ? 0 : (int) (cpuMs * 100 / wallMs);
    }

    /**
     * utime + stime of /proc/self/stat, or -1.
     */
    private static long readCpuTicks() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/stat"));
            String line = reader.readLine();
            // the command name (field 2) may hold spaces, so fields are counted after its ')'
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // After the cut, index 0 is field 3 (state), so indexes 11 and 12 are fields 14 and
            // 15, utime and stime.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
