/*
 * Robolectric tests of SdkEnvironment.ConfigList persistence. save writes the fields under
 * SdkEnvironment.appFilesDir, and init reads them back into another ConfigList. Switching
 * appFilesDir between folders lets the tests check init against a fresh folder, a full one and one
 * holding bad values. c is the global CONFIG taken for each test, and tearDown installs a fresh
 * one.
 */
package com.lorlator.mobile.util;

import static org.junit.Assert.*;

import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.util.SdkEnvironment.ConfigList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkEnvironmentTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final ConfigList c = SdkEnvironment.CONFIG;

	@Before public void setUp() throws Exception { SdkEnvironment.appFilesDir = tmp.newFolder().getPath(); }

	@After public void tearDown() {
		SdkEnvironment.appFilesDir = "";
		SdkEnvironment.CONFIG = new ConfigList();
	}

	@Test
	public void saveThenInitReadsTheFileBack() throws Exception {
		String dir = SdkEnvironment.appFilesDir;
		c.audioUseStereo = true; c.videoUseYV12 = true; c.audioUseModeInCall = 3;
		c.audioComfortNoiseDB = -40; c.admRecordBlockNum = 5; c.admPlayBlockNum = 49; c.audioRecordMicType = 7;
		c.videoEncodecConfig = ConfigList.VIDEO_DISABLE_CODEC_MASK; c.videoDecodecConfig = 3; c.videoHardwareH265Colorformat = 21;
		c.save();

		SdkEnvironment.appFilesDir = tmp.newFolder().getPath();
		ConfigList n = new ConfigList();
		n.audioUseStereo = true; n.audioUseModeInCall = 9; n.videoCameraOrientation = 90; n.audioRecordMicType = 6; n.videoDecodecConfig = 4;
		// With nothing saved in the new folder, init is expected to reset some fields to defaults:
		// stereo off, mic type DEFAULT and decoder config 0. It leaves audioUseModeInCall and
		// videoCameraOrientation as they were set.
		n.init();
		assertFalse(n.audioUseStereo);
		assertEquals(9, n.audioUseModeInCall);
		assertEquals(90, n.videoCameraOrientation);
		assertEquals(android.media.MediaRecorder.AudioSource.DEFAULT, n.audioRecordMicType);
		assertEquals(0, n.videoDecodecConfig);

		SdkEnvironment.appFilesDir = dir;
		// Back on the saved folder, every stored field comes back, with VIDEO_DISABLE_CODEC_MASK
		// expected to read as Integer.MIN_VALUE. videoCameraOrientation, set to 90 before, is
		// expected to become -1.
		n.init();
		assertTrue(n.audioUseStereo && n.videoUseYV12 && !n.audioUseVoiceComm);
		assertEquals(3, n.audioUseModeInCall);
		assertEquals(-1, n.videoCameraOrientation);
		assertEquals(-40, n.audioComfortNoiseDB);
		assertEquals(5, n.admRecordBlockNum);
		assertEquals(49, n.admPlayBlockNum);
		assertEquals(7, n.audioRecordMicType);
		assertEquals(Integer.MIN_VALUE, n.videoEncodecConfig);
		assertEquals(3, n.videoDecodecConfig);
		assertEquals(21, n.videoHardwareH265Colorformat);
	}

	@Test
	public void initSkipsBadStoredValues() {
		// A play block count of 50 and a record count of 0 are expected to be rejected, so init
		// keeps the 8 and 9 that n already holds.
		c.admPlayBlockNum = 50; c.admRecordBlockNum = 0;
		c.save();
		// A two-byte entry is stored directly for audio_stereo, and init is expected to end with
		// audioUseStereo false, although n had set it to true.
		LorlaTorData.inst().put("audio_stereo", new byte[] {1, 0});
		ConfigList n = new ConfigList();
		n.admPlayBlockNum = 8; n.admRecordBlockNum = 9; n.audioUseStereo = true;
		n.init();
		assertEquals(8, n.admPlayBlockNum);
		assertEquals(9, n.admRecordBlockNum);
		assertFalse(n.audioUseStereo);

		// Non-numeric bytes under VIDEO_ENCODEC_CONFIG are not skipped: init is expected to throw
		// NumberFormatException.
		LorlaTorData.inst().put(ConfigList.VIDEO_ENCODEC_CONFIG, "x".getBytes());
		try {
			n.init();
			fail();
		} catch (NumberFormatException expected) {
		}
	}
}
