/*
 * Robolectric tests of AudioRecordThread driven by a scripted ShadowAudioRecord source. play
 * installs a source whose n-th read is decided by a function of n, then starts the thread and
 * waits for it to end. Each test checks the status codes AudioDeviceManager passed to the
 * listener, the number of reads, the record source chosen and that the thread cleared its
 * recorder. setUp and tearDown reset SdkEnvironment.CONFIG and the manager because both are
 * static, shared state kept between tests.
 */
package com.lorlator.mobile.audio.cap;

import static org.junit.Assert.*;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lorlator.mobile.audio.AudioDeviceManager;
import com.lorlator.mobile.util.SdkEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.lorlator.mobile.audio.cap"})
public class AudioRecordThreadTest {
    // A copy-on-write list, because the listener is called on the recording thread while the test
    // thread reads the list.
    private final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
    private final AudioDeviceManager adm = AudioDeviceManager.instance();
    private final AudioRecordThread thread = new AudioRecordThread();
    // volatile because it is incremented on the recording thread and read by assertions on the
    // test thread after join.
    private volatile int reads;

    @Before public void setUp() {
        SdkEnvironment.CONFIG = new SdkEnvironment.ConfigList();
        adm.onCallConfig();
        adm.setMediaConnectionStatusListener(codes::add);
    }

    @After public void tearDown() {
        // Stops the thread in case a test failed before it ended on its own.
        thread.stopRecord();
        adm.setMediaConnectionStatusListener(null);
        adm.onCallConfig();
        ShadowAudioRecord.clearSource();
    }

    // frame n is filled with f(n) (0 silent, 1 sound); a negative f(n) is the read's result
    private void play(IntUnaryOperator f) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] a, int off, int size, boolean blocking) {
                int r = f.applyAsInt(++reads);
                Arrays.fill(a, off, off + size, (byte) r);
                return r < 0 ? r : size;
            }
        });
        thread.start();
        // join gives up after 10 s, so a thread that never stops shows up as isAlive being true
        // rather than as a hung test.
        thread.join(10000);
    }

    @Test
    public void soundAfterSilenceReports921AndBadReadEnds() throws Exception {
        // Reads 1 to 300 are silent, read 301 has sound, and read 302 returns ERROR_BAD_VALUE. The
        // expected count of 302 reads shows the thread stops at the first bad-value read.
        play(n -> n <= 300 ? 0 : n == 301 ? 1 : AudioRecord.ERROR_BAD_VALUE);
        assertFalse(thread.isAlive());
        assertEquals(Arrays.asList(919, 919, 914, 921, 912), codes);
        assertEquals(MediaRecorder.AudioSource.MIC, adm.getRecordSource());
        assertEquals(302, reads);
        assertNull(thread.recorder);
    }

    @Test
    public void soundClearsSilenceCountAndFailedReadsEndAt100() throws Exception {
        // Only read 100 has sound, reads up to 240 are otherwise silent, and from read 241 every
        // read returns ERROR. 340 reads means the thread ends after 100 failed reads (241 to 340).
        // The silent runs of 99 and 140 reads are expected to add no code, unlike the 300-read run
        // in the first test.
        play(n -> n == 100 ? 1 : n <= 240 ? 0 : AudioRecord.ERROR);
        assertFalse(thread.isAlive());
        assertEquals(Arrays.asList(919, 912), codes);
        assertEquals(340, reads);
        assertNull(thread.recorder);
    }

    @Test
    public void sourceThatCannotBeBuiltFallsBackToMic() throws Exception {
        // A mic type of 50 is expected to fail to build. onCallConfig must re-read the config
        // before play, and the test expects the record source to fall back to MIC.
        SdkEnvironment.CONFIG.audioRecordMicType = 50;
        adm.onCallConfig();
        play(n -> AudioRecord.ERROR_BAD_VALUE);
        assertFalse(thread.isAlive());
        assertEquals(Arrays.asList(919, 912), codes);
        assertEquals(MediaRecorder.AudioSource.MIC, adm.getRecordSource());
    }
}
