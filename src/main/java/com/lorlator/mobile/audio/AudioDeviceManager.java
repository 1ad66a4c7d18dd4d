/*
 * Holds the recording settings shared by the audio code as one process-wide object: fixed 16 kHz
 * 16-bit PCM, a mono or stereo channel mask, and an ordered list of capture sources that
 * onCallConfig builds from SdkEnvironment.CONFIG. A recorder takes getRecordSource and moves on
 * with switchNextAudioSource when capture fails or reads only zeros, cycling back to the first
 * source after the last. It also relays recorder status codes to one listener and carries volatile
 * reset and looping flags that other threads set and poll.
 */
package com.lorlator.mobile.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The record settings and audio sources AudioRecordThread uses, and its status listener.
 */
public class AudioDeviceManager {
    private static final String TAG = "AudioDeviceManager";

    /**
     * Created eagerly, and the constructor runs onCallConfig, so the source list is filled before
     * instance() first returns.
     */
    private static final AudioDeviceManager sInstance = new AudioDeviceManager();

    private YYMedia.OnMediaConnectionStatusListener mStatusListener = null;

    /**
     * Only CHANNEL_IN_STEREO or CHANNEL_IN_MONO is ever stored; any other configured value becomes
     * mono.
     */
    private volatile int mRecordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final List<Integer> mAudioSources = new ArrayList<Integer>();
    /**
     * Position in mAudioSources; it stays in range because onCallConfig resets it to 0 and
     * switchNextAudioSource wraps it.
     */
    private int mAudioSourceIndex = 0;

    private volatile boolean mResetRecorder = false;
    private volatile boolean mRecorderLooping = false;

    private AudioDeviceManager() {
        onCallConfig();
    }

    public static AudioDeviceManager instance() {
        return sInstance;
    }

    // sources: the configured mic type (voice communication if none and audioUseVoiceComm), MIC, DEFAULT
    public synchronized void onCallConfig() {
        mRecordChannelConfig = SdkEnvironment.CONFIG.audioRecordChannelConfig == AudioFormat.CHANNEL_IN_STEREO
                ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;

        int micType = SdkEnvironment.CONFIG.audioRecordMicType;
        if (micType == MediaRecorder.AudioSource.DEFAULT && SdkEnvironment.CONFIG.audioUseVoiceComm) {
            micType = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
        // For example, a DEFAULT mic type with audioUseVoiceComm gives [VOICE_COMMUNICATION, MIC,
        // DEFAULT], while a MIC mic type gives [MIC, DEFAULT], since the contains checks keep
        // duplicates out.
        mAudioSources.clear();
        mAudioSources.add(micType);
        if (!mAudioSources.contains(MediaRecorder.AudioSource.MIC))
            mAudioSources.add(MediaRecorder.AudioSource.MIC);
        if (!mAudioSources.contains(MediaRecorder.AudioSource.DEFAULT))
            mAudioSources.add(MediaRecorder.AudioSource.DEFAULT);
        // Starts again at the preferred source, dropping any switches made under the previous
        // config.
        mAudioSourceIndex = 0;
        Log.i(TAG, "record config: " + getRecordDeviceInformation());
    }

    public void setMediaConnectionStatusListener(YYMedia.OnMediaConnectionStatusListener listener) {
        mStatusListener = listener;
    }

    public void notifyAudioRecorderStatus(int status) {
        // Read once into a local, so a concurrent setter cannot change it between the null check
        // and the call.
        YYMedia.OnMediaConnectionStatusListener listener = mStatusListener;
        if (listener != null) {
            listener.onMediaConnectionStatusChange(status);
        }
    }

    public int getRecordSampleRate() {
        return 16000;
    }

    public int getRecordChannelConfig() {
        return mRecordChannelConfig;
    }

    public int getRecordChannelCount() {
        return mRecordChannelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int getRecordSampleBitConfig() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    /**
     * Matches ENCODING_PCM_16BIT: one second at 16000 Hz is 32000 bytes mono and 64000 bytes
     * stereo.
     */
    public int getRecordSampleByteCount() {
        return 2;
    }

    public synchronized int getRecordSource() {
        return mAudioSources.get(mAudioSourceIndex);
    }

    public synchronized void switchNextAudioSource() {
        // The list always holds at least one entry, so the modulo never divides by zero; with
        // three sources the index runs 0, 1, 2, 0.
        mAudioSourceIndex = (mAudioSourceIndex + 1) % mAudioSources.size();
    }

    public synchronized int audioSourceNumber() {
        return mAudioSources.size();
    }

    public String getRecordDeviceInformation() {
        return "source=" + getRecordSource() + ", sampleRate=" + getRecordSampleRate()
                + ", channelConfig=" + getRecordChannelConfig() + ", format=" + getRecordSampleBitConfig();
    }

    public void markRecorderForReset() {
        mResetRecorder = true;
    }

    /**
     * Stays true until setResetRecorderDone, so every poll in between sees it.
     */
    public boolean shouldResetRecorder() {
        return mResetRecorder;
    }

    public void setResetRecorderDone() {
        mResetRecorder = false;
    }

    public void setRecorderLooping(boolean looping) {
        mRecorderLooping = looping;
    }

    /**
     * The recorder gave only zeros: the next recorder is built on the next audio source.
     */
    public void switchModeOnRecordAllZero() {
        switchNextAudioSource();
        Log.w(TAG, "record all zero, switched to source " + getRecordSource());
    }

    /**
     * No player or speaker routing is held in this part, so there is nothing to change here.
     */
    public void checkBluetoothHeadsetStatusAndChangeSpeakerType() {
    }

    /**
     * Reads the values from the live recorder, so they can be logged next to the configured values
     * from getRecordDeviceInformation.
     */
    public static String audioRecordParameterToString(AudioRecord ar) {
        return "source=" + ar.getAudioSource() + ", sampleRate=" + ar.getSampleRate()
                + ", channelConfig=" + ar.getChannelConfiguration() + ", channelCount=" + ar.getChannelCount()
                + ", format=" + ar.getAudioFormat() + ", state=" + ar.getState();
    }
}
