/*
 * Robolectric tests of YYMediaJniProxy's callbacks. call turns a flat key/value list into the two
 * parallel arrays onCallConfig takes and returns the global SdkEnvironment.CONFIG. The tests can
 * then check how each key is applied, saved under appFilesDir and passed on to AudioDeviceManager
 * and AudioParams. The other tests check how message codes map to media-ready listener values and
 * how callbacks reach a YYMediaInterface. setUp and tearDown reset these shared statics around
 * every test.
 */
package com.lorlator.mobile.mediasdk;

import static org.junit.Assert.*;

import com.lorlator.mobile.audio.AudioDeviceManager;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.statistics.CPUMemoryStatistics;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.util.SdkEnvironment.ConfigList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YYMediaJniProxyTest {
    /**
     * Each test gets its own directory, deleted afterwards, so a saved config never carries over
     * into another test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final YYMediaJniProxy proxy = new YYMediaJniProxy();
    private final List<Object> got = new ArrayList<Object>();
    /**
     * The YYMediaInterface's getStatistics reads this field at call time, so assigning it later
     * changes what the proxy reports.
     */
    private CPUMemoryStatistics stats;

    @Before public void setUp() throws Exception { SdkEnvironment.appFilesDir = tmp.newFolder().getPath(); }

    @After public void tearDown() {
        SdkEnvironment.appFilesDir = "";
        SdkEnvironment.CONFIG = new ConfigList();
        AudioDeviceManager.instance().onCallConfig();
        proxy.setMediaReadyListener(null);
        // Puts AudioParams index 23 back to 10, because callConfigKeyRules changes it through key
        // 123.
        AudioParams.inst().setParamsFromIndex(23, 10);
    }

    private ConfigList call(int... kv) {
        // Example: call(101, 1, 116, 1) gives keys {101, 116} and values {1, 1}. An odd trailing
        // number is dropped by the integer division.
        int[] k = new int[kv.length / 2], v = new int[k.length];
        for (int i = 0; i < k.length; i++) { k[i] = kv[2 * i]; v[i] = kv[2 * i + 1]; }
        proxy.onCallConfig(k, v);
        return SdkEnvironment.CONFIG;
    }

    @Test
    public void callConfigSetsSavesAndNotifies() {
        // The change listener is expected to fire once for the whole call, not once per key.
        SdkEnvironment.CONFIG.addConfigChangeListener(() -> got.add("changed"));
        call(101, 1, 116, 1, 115, 12, 108, 20);
        assertEquals(Arrays.asList("changed"), got);
        // A fresh ConfigList loaded with init shows what onCallConfig saved to disk, rather than
        // only the in-memory values.
        ConfigList saved = new ConfigList();
        saved.init();
        assertTrue(saved.audioTrackUseStreamMusic);
        assertEquals(1, saved.audioRecordMicType);
        assertEquals(12, saved.audioRecordChannelConfig);
        assertEquals(20, saved.admPlayBlockNum);
        // The manager is expected to follow the new config: record source 1 from the mic type, and
        // a channel count of 2 from channel config 12.
        assertEquals(1, AudioDeviceManager.instance().getRecordSource());
        assertEquals(2, AudioDeviceManager.instance().getRecordChannelCount());
    }

    @Test
    public void callConfigKeyRules() {
        // Key 108 with 50 is expected to leave admPlayBlockNum at 0, and key 115 with 200 to give
        // -56, which is 200 read as a signed byte (200 - 256). Key 207's 9 is expected to leave
        // the H264 colour format at 0, while key 208's 7 is kept.
        ConfigList c = call(4, 1, 8, 1, 101, 2, 108, 50, 114, 5, 115, 200, 207, 9, 206, 0x2000A, 208, 7, 123, 4);
        assertTrue(c.audioUseVoiceCall && !c.audioUseVoiceComm && c.resetRecorderOnAudioTrackUp);
        assertFalse(c.audioTrackUseStreamMusic || c.audioTrackDoNotUseStreamMusic);
        assertEquals(0, c.admPlayBlockNum);
        assertEquals(-56, c.audioRecordChannelConfig);
        assertEquals(5, c.videoEncodecConfig);
        assertEquals(1, c.videoDecodecConfig);
        assertEquals(0, c.videoHardwareH264Colorformat);
        assertEquals(7, c.videoHardwareH265Colorformat);
        // Key 123 with value 4 is expected to reach AudioParams index 23.
        assertEquals(4, AudioParams.inst().getParamsFromIndex(23));

        // A second call on the same config, with key 4 given twice and 116 set to 3, is expected
        // to switch from voice-call to voice-comm. Key 206 with 0x10001 is expected to set both
        // codec configs to Integer.MIN_VALUE.
        c = call(4, 0, 116, 3, 4, 1, 206, 0x10001);
        assertTrue(c.audioUseVoiceComm && !c.audioUseVoiceCall);
        assertEquals(Integer.MIN_VALUE, c.videoEncodecConfig);
        assertEquals(Integer.MIN_VALUE, c.videoDecodecConfig);
    }

    @Test
    public void msgCallBackMapping() {
        // Sent before any listener is set, so it must be ignored without error, and it adds
        // nothing to got.
        proxy.onMsgCallBack(0);
        proxy.setMediaReadyListener(got::add);
        // Codes 0 to 20 give 16 expected values, so five of the 21 codes are expected to produce
        // no listener call.
        for (int code = 0; code < 21; code++) proxy.onMsgCallBack(code);
        // The recorder status from AudioDeviceManager is expected to reach the same listener, as
        // the final 914.
        AudioDeviceManager.instance().notifyAudioRecorderStatus(914);
        assertEquals(Arrays.<Object>asList(901, 902, 903, 904, 909, 910, 911, 920, 912, 905, 906, 913, 915, 916, 917, 918, 914), got);
    }

    @Test
    public void mediaMessagesAndUsage() {
        // With no interface set, onRingtoneCompletion and getMemoryUsage must not fail, and the
        // usage reads 0.
        proxy.onRingtoneCompletion();
        assertEquals(0, proxy.getMemoryUsage());
        // Each overload records its arguments in its own string shape, so the expected list shows
        // which overload every callback used and with which message number.
        proxy.setYYMediaInterface(new YYMediaInterface() {
            public void sendMediaMessage(int m) { got.add(m); }
            public void sendMediaMessage(int m, int a) { got.add(m + ":" + a); }
            public void sendMediaMessage(int m, int a, int b) { got.add(m + ":" + a + ":" + b); }
            public void sendMediaMessage(int m, int[] v, int n) { got.add(m + ":" + Arrays.toString(v) + n); }
            public void sendMediaMessage(int m, int k, float v) { got.add(m + ":" + k + ":" + v); }
            public CPUMemoryStatistics getStatistics() { return stats; }
        });
        proxy.onSpeakerChange(new int[] {7, 8}, 2);
        proxy.onLocalSpeakChange(1);
        proxy.onLocalSpeakVol(60);
        proxy.onRingtoneCompletion();
        proxy.onKaraokePlayerStart(1000);
        proxy.onKaraokePlayerStop(2);
        proxy.onStatEvent(3, 1.5f);
        proxy.onVoiceDetectCallBack(new int[] {1}, 1);
        proxy.onCallerFeeUseoutCallBack(5, 6);
        // The callbacks are expected to use message numbers 2 to 10 in call order.
        // onRingtoneCompletion uses the one-argument form, hence the bare 5, and an array with its
        // count prints as "2:[7, 8]2".
        assertEquals(Arrays.<Object>asList("2:[7, 8]2", "3:1", "4:60", 5, "6:1000", "7:2", "8:3:1.5", "9:[1]1", "10:5:6"), got);
        // While getStatistics returns null, the usage getters are expected to give 0; once stats
        // is set, they return its values.
        assertEquals(0, proxy.getCPUUsage());
        stats = new CPUMemoryStatistics() {
            public int getMemoryUsage() { return 7; }
            public int getCPUUsage() { return 9; }
        };
        assertEquals(7, proxy.getMemoryUsage());
        assertEquals(9, proxy.getCPUUsage());
    }
}
