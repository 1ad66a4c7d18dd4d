/*
 * Captures microphone audio on its own audio-priority thread and passes it to native code in 20 ms
 * chunks. newAudioRecorder builds an AudioRecord from the settings held by AudioDeviceManager, and
 * it can move through the configured audio sources until one initializes. run reads chunks and
 * folds stereo input down to one channel. It sends 8 kHz input to a native 8k-to-16k writer and
 * any other rate to the plain native writer. The loop rebuilds the recorder when the manager asks
 * for a reset or its settings differ from those captured at creation, and it reports long runs of
 * all-zero input. stopRecord clears the volatile running flag from another thread and waits for
 * the loop to end.
 */
package com.lorlator.mobile.audio.cap;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioDeviceManager;
import com.lorlator.mobile.audio.mictest.MicTestReport;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Lifecycle: start() runs run(), which owns the recorder for the whole life of the thread, and
 * stopRecord() ends it from outside.
 */
public class AudioRecordThread extends Thread
{
    private static final String TAG = "AudioRecordThread";

    private static final boolean sRecordFromFile = false;
    /**
     * Replay source: when mRecordFile is open, its bytes replace the captured bytes, and on reopen
     * the 44-byte WAV header is skipped.
     */
    private static final String sRecordFileName = Environment.getExternalStorageDirectory() + "/audioorg.wav";
    private static final int sWavHeader = 44;
    private FileInputStream mRecordFile = null;
    /**
     * Running sum of the counts returned by the native writers, logged when recording ends.
     */
    private int totalLength = 0;
    /**
     * Counts successful reads between Bluetooth headset checks.
     */
    private int bound = 0;

    /**
     * Counts consecutive nonpositive reads; any successful read resets it to 0.
     */
    private static final int READ_FAIL_THRESHOLD = 100;
	/**
	 * Measured in 20 ms mic chunks, so 150 chunks of zeros is about 3 seconds of silence before a
	 * reaction.
	 */
	private static final int ALL_ZERO_DATA_LEN_THRESHOLD = 150;

    /**
     * Output target is 16 kHz mono 16-bit, which makes 16000*20*1*2/1000 = 640 bytes per 20 ms.
     */
    private static final int outSampleRate   = 16000;
    private static final int outChannelCount = 1;
    private static final int outByteCount    = 2; // short

    /**
     * Snapshot of the last created recorder's source, channel config, rate and format;
     * isParamsChanged compares it with the manager's current settings.
     */
    private int filedMicType = 0;
    private int filedMicChannel = 0;
    private int filedMicSampleRate = 0;
    private int filedMicSampleBit = 0;

    private AudioDeviceManager mADM = null;

    /**
     * Volatile because stopRecord writes it from another thread while run polls it each iteration.
     */
    private volatile boolean running = true;

    /**
     * Sized to the larger of one mic chunk and one 16 kHz output chunk; each read fills at most
     * micBuff20msLength bytes of it.
     */
    private byte [] buffer;

    private int timeInterval = 20; //ms
    private int bufferLength = 0;
    private int micBuff20msLength = 0;
    private int outBuff20msLength = 0;
    private int failReadTimes = 0;
    private int allZeroDataLen = 0;
    /**
     * Number of times the all-zero threshold has been reached; at 2, detection stops counting and
     * only waits for nonzero data.
     */
    private int attemptTimes = 0;
    private boolean needDetectAllZero = true;
    /**
     * Set when a native writer accepted fewer bytes than it was given; it is passed to AudioParams
     * on the next read.
     */
    private boolean bufferOverflow = false;

    AudioRecord recorder = null;

    public AudioRecordThread(){
        running = true;
    }

    public AudioRecordThread(int micType){
        running = true;
    }

    /**
     * Builds and initializes a recorder, stores it in the recorder field, and returns true on
     * success. On each failure it tries the manager's next audio source.
     */
    private boolean newAudioRecorder(){
        mADM = AudioDeviceManager.instance();
        Log.i(TAG, "About to new AudioRecord:" + mADM.getRecordDeviceInformation());

        // 1. ensure recorder is successfully initialized
        // 1.1 create a recorder
        // 1.2 wait for recorder initialization complete
        int minBufferSize = AudioRecord.getMinBufferSize(mADM.getRecordSampleRate(),
                                                         mADM.getRecordChannelConfig(),
                                                         mADM.getRecordSampleBitConfig());
        // A nonpositive minimum is only logged; the code carries on, and the bufferSize computed
        // below is used as is.
        if (minBufferSize <= 0)
            Log.w(TAG, "AudioRecord.getMinBufferSize() failed: bufferSize=" + minBufferSize);

        // For example, 48000 Hz stereo 16-bit gives 48000*20*2*2/1000 = 3840 bytes, and 8000 Hz
        // mono 16-bit gives 320 bytes.
        micBuff20msLength = mADM.getRecordSampleRate() * timeInterval * mADM.getRecordChannelCount() * mADM.getRecordSampleByteCount() / 1000;
        outBuff20msLength = outSampleRate * timeInterval * outChannelCount * outByteCount / 1000;

        // With the 48 kHz stereo example, bufferLength is max(3840, 640) = 3840; with 8 kHz mono
        // it is max(320, 640) = 640.
        bufferLength = micBuff20msLength > outBuff20msLength ? micBuff20msLength : outBuff20msLength;
        buffer = new byte[bufferLength];


        // 1.2.1 get requested buffer size
        int bufferSize = bufferLength * AudioParams.inst().getParamsFromIndex(23);
        // Raises the request to at least the platform minimum, rounded up to a whole number of mic
        // chunks.
        if (minBufferSize > bufferSize) {
            /* the returned buffer can only be (mod == 0) which is multiple of 'buffer'
             * in which 'buffer' is the buffer size used by java layer
             */
            int bigBuf = mADM.getRecordSampleRate() * mADM.getRecordChannelCount() * mADM.getRecordSampleByteCount() * timeInterval/1000;
            // bigBuf is the same product as micBuff20msLength. For example, a minimum of 3000 with
            // bigBuf 640 gives mod 440, so bufferSize = 3000 + 640 - 440 = 3200, which is 5
            // chunks.
            int mod = minBufferSize % bigBuf;
            if (mod != 0) {
                bufferSize = minBufferSize + bigBuf - mod;
            } else {
                bufferSize = minBufferSize;
            }
        }

        // 1.2.2 create the audio recorder
        int retries = 1;
        // A recorder that could not be built, or was built but not initialized, moves retries on
        // and switches to the next source. The loop ends once an initialized recorder exists or
        // retries passes audioSourceNumber().
        do {
            try {
                recorder = new AudioRecord(mADM.getRecordSource(),
                                           mADM.getRecordSampleRate(),
                                           mADM.getRecordChannelConfig(),
                                           mADM.getRecordSampleBitConfig(),
                                           bufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "new audio record failed due to illegal argument: " + e.getMessage());
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf(TAG, "New AudioRecord catched an unknown exception!");
                recorder = null;
            }

            // check creation status
            if (recorder != null && recorder.getState() != AudioRecord.STATE_INITIALIZED)
            {
                Log.e(TAG, "audio record init failed using source:" + mADM.getRecordSource()
                           + ", state=" + recorder.getState() + ", retrying " + retries);

                // initialization failed
                recorder.release();
                recorder = null;
                // The uninitialized recorder is released and the thread pauses 200 ms before the
                // next source is tried.
                System.gc();

                // wait for a fixed period of time
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {}
                  catch (Exception e) {
                    e.printStackTrace();
                    Log.wtf(TAG, "sleep interrupted by an unknown exception");
                }
            }
            // With audioSourceNumber() of 3, a failure every time gives attempts at retries 1, 2
            // and 3; after the third, retries becomes 4 and the loop stops.
            if (recorder == null) {
                // next candidate
                ++retries;
                mADM.switchNextAudioSource();
            }

            // try all audio source candidates
        } while (recorder == null && retries <= mADM.audioSourceNumber());

        // Records the final creation parameters in MicTestReport. Key 5 holds 1 only if a recorder
        // exists, key 7 holds the retry count, and key 8 is cleared to 0.
        if (SdkConfig.instance().isMicTest()){
            MicTestReport.mMap.put(0, mADM.getRecordSource());
            MicTestReport.mMap.put(1, mADM.getRecordSampleRate());
            MicTestReport.mMap.put(2, mADM.getRecordChannelConfig());
            MicTestReport.mMap.put(3, mADM.getRecordSampleBitConfig());
            MicTestReport.mMap.put(4, bufferSize);
            MicTestReport.mMap.put(5, recorder == null ? 0 : 1);
            MicTestReport.mMap.put(7, retries);
            MicTestReport.mMap.put(8, 0);
        }

        if (recorder == null) {
            // allocation failed
            return false;
        } else {
            // notify audio recorder status
            mADM.notifyAudioRecorderStatus(919);

            Log.i(TAG, "AudioRecord created: bufferSize=" + bufferSize + ", minBufferSize=" + minBufferSize);
            Log.v(TAG, "AudioRecord created, " + AudioDeviceManager.audioRecordParameterToString(recorder));

            // file current mic properties
            fileCurrentRecordParams(recorder);
            return true;
        }
    }

    /**
     * Stops the recorder only if it is initialized, then always releases it and clears the field
     * so a new one can be built.
     */
    private void stopAudioRecorder(){
        if (recorder != null){
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
            {
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {}
                catch (Exception e) {
                    Log.wtf(TAG, "stop recorder encountered an unexpected exception");
                    e.printStackTrace();
                }
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void run(){
        // Raises this thread to audio priority before the recorder is created, so every later read
        // runs at that priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        // When creation fails, the else branch reports status 912 and the thread ends without
        // looping.
        if (newAudioRecorder()){
            try {
                    // Only IllegalStateException ends the thread with status 912, releasing the
                    // recorder. Any other exception is logged, and the loop runs anyway.
                    recorder.startRecording();
            } catch (IllegalStateException ex) {
                    mADM.notifyAudioRecorderStatus(912);
                    Log.e(TAG, "recorder.startRecording(): IllegalStateException: " + ex.getMessage());
                    stopAudioRecorder();
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                Log.wtf(TAG, "start recording encountered an unexpected exception");
            }

            // The looping flag is true from here until the loop exits below.
            mADM.setRecorderLooping(true);

            // loop starts
            needDetectAllZero = true;
            // Each iteration optionally rebuilds the recorder, reads one chunk, checks for
            // silence, converts the chunk and hands it to native code.
            while(running){
                int readLength;
                // A reset request or a setting that differs from the captured snapshot triggers a
                // full stop, rebuild and restart.
                if (mADM.shouldResetRecorder() || isParamsChanged()){
                    Log.w(TAG, "recorder restart flag detected, preparing to restart");
                    stopAudioRecorder();
                    System.gc();

                    try{
                        // An interrupt from stopRecord lands here; if running is already false,
                        // the thread returns at once.
                        Thread.sleep(100);
                    }catch (Exception e){
                        e.printStackTrace();
                        if(!running)
                            return;
                    }
                    // A failed rebuild reports status 912 and leaves the loop.
                    if (!newAudioRecorder()) {
                        mADM.notifyAudioRecorderStatus(912);
                        Log.e(TAG, "audio recorder reset fail");
                        break;
                    }
                    // reset flag
                    mADM.setResetRecorderDone();

                    try {
                        recorder.startRecording();
                    } catch (IllegalStateException ex) {
                        mADM.notifyAudioRecorderStatus(912);
                        Log.e(TAG, "recorder.startRecording() when restarting: IllegalStateException: " + ex.getMessage());
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.wtf(TAG, "recorder startRecording encountered an unexpected exception!");
                    }

                    // Runs only after a restart and calls the native clearFarQueue.
                    clearFarQueue();

                    Log.w(TAG, "recorder restart completed.");
                }

                // Blocking read of at most one mic chunk, which paces the loop at about one
                // iteration per 20 ms.
                readLength = recorder.read( buffer, 0, micBuff20msLength );
                // Passes the read time and the overflow flag from the previous write to
                // AudioParams.
                AudioParams.inst().updateRecorderReadTime(SystemClock.elapsedRealtime(), bufferOverflow);
                // ERROR_BAD_VALUE and ERROR_INVALID_OPERATION end the loop at once. Other
                // nonpositive results are tolerated until 100 of them happen in a row. Leaving the
                // loop stops and releases the recorder.
                if ( readLength <= 0) {
                    if (readLength == AudioRecord.ERROR_BAD_VALUE || readLength == AudioRecord.ERROR_INVALID_OPERATION) {
                        mADM.notifyAudioRecorderStatus(912);
                        Log.e(TAG, "audio record read error:" + readLength);
                        break;
                    }
                    // Counts only consecutive failures, so 99 failures and then one good read
                    // start the count again.
                    ++failReadTimes;
                    if (failReadTimes >= READ_FAIL_THRESHOLD) {
                        mADM.notifyAudioRecorderStatus(912);
                        Log.e(TAG, "audio record read error, readTimes=" + failReadTimes +
                                ", threshold=" + READ_FAIL_THRESHOLD);
                        break;
                    }
                }else{
                    failReadTimes = 0;
                    if ( readLength < micBuff20msLength ) {
                        Log.i(TAG ,  "recorder: read " +readLength+ " bytes" );
                    }

                    // Detection inspects only the bytes just read; the scan stops at the first
                    // nonzero byte.
                    if (needDetectAllZero){
                        boolean isAllZero = true;
                        for(int i = 0; i < readLength; i++){
                            if (buffer[i] != 0){
                                isAllZero = false;
                                break;
                            }
                        }

                        // Before the threshold has been reached twice, zero chunks add to
                        // allZeroDataLen and any nonzero chunk clears both counters.
                        if (attemptTimes < 2){
                            if (isAllZero){
                                allZeroDataLen += readLength;
                                // At 48 kHz stereo the threshold is 3840 * 150 = 576000 bytes of
                                // zeros, about 3 seconds.
                                if (allZeroDataLen >= micBuff20msLength * ALL_ZERO_DATA_LEN_THRESHOLD){
                                    ++attemptTimes;
                                    // On the first hit, the manager switches mode and marks the
                                    // recorder for reset. On the second, status 914 is sent,
                                    // native state 2 is set and MicTestReport key 8 becomes 1.
                                    if (attemptTimes == 1){
                                        /* first time */
                                        mADM.switchModeOnRecordAllZero();
                                        mADM.markRecorderForReset();
                                    }else {
                                        Log.d(TAG, "notify allzero");

                                        mADM.notifyAudioRecorderStatus(914);
                                        updateAudioRecordAllZeroState(attemptTimes);
                                        MicTestReport.mMap.put(8, 1);
                                    }
                                    allZeroDataLen = 0;
                                }
                            }else {
                                // The native state goes back to 0 only if a hit had raised it.
                                if (attemptTimes != 0)
                                    updateAudioRecordAllZeroState(0);

                                attemptTimes = 0;
                                allZeroDataLen = 0;
                            }
                        }else if (!isAllZero) {
                            // Once two hits have occurred, the first nonzero chunk sends status
                            // 921, resets the native state and report key, and turns detection off
                            // for the rest of this thread.
                            Log.d(TAG, "notify reset allzero flag");
                            mADM.notifyAudioRecorderStatus(921);

                            updateAudioRecordAllZeroState(0);
                            MicTestReport.mMap.put(8, 0);
                            needDetectAllZero = false;
                        }
                    }

                    int write_length;
                    // Stereo 16-bit input keeps the first 2 bytes of every 4-byte frame, compacted
                    // in place. pos never passes i*4, so no unread frame is overwritten. For
                    // example, 3840 bytes give 960 frames and 1920 bytes.
                    if (recorder.getChannelCount() == 2){
                        int pos = 0;
                        for(int i = 0; i < readLength / 4; i++){
                            buffer[pos++] = buffer[i * 4];
                            buffer[pos++] = buffer[i * 4 + 1];
                        }
                        readLength = readLength >> 1;
                    }

                    // For 8 kHz input, full acceptance means the writer returns readLength*2,
                    // because the output is upsampled to 16 kHz. For example, 320 bytes should
                    // yield 640.
                    if (recorder.getSampleRate() == 8000) {
                        // CONVERT DATA FROM 8K TO 16K AND WRITE
                        write_length = write8Kto16KNativeData(buffer, readLength);
                        bufferOverflow = write_length < readLength * 2;
                    } else {
                        // When a replay file is open, it overwrites the captured bytes. A short
                        // read or failed read reopens the file and skips the header, so playback
                        // loops.
                        if (mRecordFile != null){
                            int len = 0;
                            try {
                                len = mRecordFile.read(buffer, 0, readLength);
                            } catch (IOException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.wtf(TAG, "mRecordFile.read encountered an unexpected exception!");
                            }
                            if (len != readLength){
                                try {
                                    mRecordFile.close();
                                    mRecordFile = null;
                                    mRecordFile = new FileInputStream(sRecordFileName);
                                    mRecordFile.skip(sWavHeader);
                                } catch (IOException e) {
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.wtf(TAG, "mRecordFile.read encountered an unexpected exception!");
                                }
                            }
                        }
                        write_length = writeNativeData(buffer, readLength);
                        // At other rates, full acceptance means the writer returns readLength
                        // itself.
                        bufferOverflow = write_length < readLength;
                    }
                    totalLength += write_length;

                    // The post-increment compare is true when bound is 101, so the headset check
                    // runs every 102 successful reads, roughly every 2 seconds.
                    if (bound++ > 100) {
                        mADM.checkBluetoothHeadsetStatusAndChangeSpeakerType();
                        bound = 0;
                    }
                }
            }

            // Reached by running becoming false or by a break. The recorder is stopped and
            // released and the field cleared.
            mADM.setRecorderLooping(false);

            if (recorder != null){
                try {
                    recorder.stop();
                    recorder.release();
                }catch (IllegalStateException ex) {
                    // do nothing
                }catch (Exception e){
                    e.printStackTrace();
                    Log.wtf(TAG, "stop recorder encountered an unexpected exception!");
                }

                recorder = null;
            }

            Log.i(TAG, "Record ended, totalLength=" + totalLength);
        }else{
            mADM.notifyAudioRecorderStatus(912);
            Log.e(TAG, "audio recorder create fail");
        }
    }

    /**
     * When the platform reports an echo canceler available (API 16 and up), it creates one bound
     * to the recorder's audio session.
     */
    @TargetApi(16)
    private void enableNativeAECifAvailable(AudioRecord ar) {
        if (Build.VERSION.SDK_INT >= 16) {
            if (AcousticEchoCanceler.isAvailable()) {
                Log.i(TAG, "Enabling native AEC");
                AcousticEchoCanceler.create(ar.getAudioSessionId());
            }
        }
    }

    /**
     * Native writers return the number of bytes they accepted; callers compare it with the
     * expected length to set bufferOverflow.
     */
    private native int writeNativeData( byte[] data, int len );
    private native int write8Kto16KNativeData( byte[] data, int len );
    private native void updateAudioRecordAllZeroState(int state);
    private native void clearFarQueue();

    /**
     * Clears the flag and interrupts any sleep, then waits up to 2 seconds. If the thread has not
     * finished by then, the call returns anyway.
     */
    public void stopRecord(){
        running = false;
        this.interrupt();
        try {
            join(2000);
        } catch (InterruptedException e) {
            Log.e(Log.TAG_AUDIO_RECORD, "Stop recorder record thread was interrupted.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.wtf(TAG, "joint thread encountered an unexpected exception!");
        }
    }

    /**
     * Captures the recorder's actual settings, so isParamsChanged compares the manager against
     * what the platform accepted.
     */
    private void fileCurrentRecordParams(AudioRecord ar){
        filedMicType = ar.getAudioSource();
        filedMicSampleRate = ar.getSampleRate();
        filedMicChannel = ar.getChannelConfiguration();
        filedMicSampleBit = ar.getAudioFormat();
    }

    /**
     * Returns false while no manager is set; otherwise true if any one of the four settings
     * differs from the snapshot.
     */
    private boolean isParamsChanged(){
        return mADM != null &&
                (mADM.getRecordChannelConfig() != filedMicChannel ||
                mADM.getRecordSource() != filedMicType ||
                mADM.getRecordSampleRate() != filedMicSampleRate ||
                mADM.getRecordSampleBitConfig() != filedMicSampleBit);
    }
}
