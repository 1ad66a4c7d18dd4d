/*
 * A single callback object for media messages. Every overload takes the message code first, and
 * the overload chosen carries the payload: nothing, one or two ints, an int array with its used
 * count, or a key with a float.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.statistics.CPUMemoryStatistics;

/**
 * Handed in by the SDK's caller: receives the media messages YYMediaJniProxy passes on (2 speakers,
 * 3 local speaking, 4 local volume, 5 ringtone done, 6/7 karaoke start/stop, 8 stat event,
 * 9 voice detect, 10 caller fee used out) and gives the process statistics.
 */
public interface YYMediaInterface {
    void sendMediaMessage(int msg);

    void sendMediaMessage(int msg, int arg);

    void sendMediaMessage(int msg, int arg1, int arg2);

    void sendMediaMessage(int msg, int[] values, int count);

    void sendMediaMessage(int msg, int key, float value);

    CPUMemoryStatistics getStatistics();
}
