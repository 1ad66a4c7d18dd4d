/*
 * Holds SDK-wide settings in static fields and, through the nested ConfigList, loads and stores
 * per-device audio and video tuning values as byte arrays in the LorlaTorData key-value store.
 * ConfigList.init reads each key into a public field, callers may then change the fields, and save
 * writes every field back. Neither init nor save calls notifyConfigChanged, so callers must call
 * it themselves to reach registered listeners. reset restores the network-type and header values,
 * and it also runs once when the class loads.
 */
package com.lorlator.mobile.util;

import com.lorlator.mobile.audio.LorlaTorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide SDK state held in static fields. CONFIG persists device tuning values through
 * LorlaTorData.
 */
public final class SdkEnvironment {
	
	public static String appFilesDir = "";
	
	public static String configOutputDir = "";
	public static String debugOutputDir = "";
	public static boolean debugFileOutputDirInit = false;
	
	/**
	 * This must stay declared above the static block: static initializers run in textual order, so
	 * reset() would find a null field if this line moved below it.
	 */
	public static AtomicBoolean fixCompactHeader = new AtomicBoolean(true);
	
	static {
		// localNetType and remoteNetType, declared below, have no initializers, so the values
		// reset() assigns here are not overwritten later during class initialization.
		SdkEnvironment.reset();
	}
	
	public static void reset() {
		localNetType = 5;
		remoteNetType = 5;
		fixCompactHeader.set(true);
	}
	
	public static int localNetType;
	public static int remoteNetType;
	
	/**
	 * Shared instance; its fields keep the defaults below until init() is called.
	 */
	public static ConfigList CONFIG = new ConfigList();
	
	public static class ConfigList {		
		
		/**
		 * Booleans are stored as one byte; parseBoolean treats only an exact {1} as true.
		 */
		private static final byte[] BYTE_TRUE = {0x1}, BYTE_FALSE = {0x0};
		
		//ConfigListAudio
		private static final String USE_STEREO = "audio_stereo";
		private static final String USE_VOICE_COMM = "audio_voice_comm";
		private static final String USE_MODE_INCALL = "audio_mode_incall";
		private static final String USE_VOICE_CALL = "audio_voice_call";
		private static final String USE_STREAM_MUSIC = "use_stream_music";
		private static final String AUDIO_COMFORT_NOISE_DB = "comfort_noise_db";
		
		private static final String RESET_RECORDER_ON_AUDIOTRACK_UP = "reset_recorder";
		
		private static final String AUDIO_RECORD_CHANNEL_CONFIG = "audio_record_channel";
		private static final String AUDIO_RECORD_MIC_TYPE = "audio_record_mic_type";
		
		//ConfigListVideo
		private static final String USE_NV21 = "video_use_nv21";
		private static final String USE_YV12 = "video_use_yv12";
		private static final String USE_10S_FOCUS = "video_10s_focus";
		private static final String USE_AUTO_FLESH = "video_use_auto_flesh";
		private static final String USE_VIDEO_AUTO_FOCUS_MODE = "video_auto_focus_mode";
		private static final String USE_VIDEO_CAMERA_ORIENTATION = "video_camera_orientation";
		public static final String VIDEO_ENCODEC_CONFIG = "video_encodec_config";
		public static final String VIDEO_DECODEC_CONFIG = "video_decodec_config";
		public static final int VIDEO_DISABLE_CODEC_MASK = 0x80000000;
		//硬解如果开，这里配置
		public static final String VIDEO_CODEC_H264HW_COLORFORMAT = "video_codec_h264_hardware_colorformat";		
		public static final String VIDEO_CODEC_H265HW_COLORFORMAT = "video_codec_h265_hardware_colorformat";
		/**
		 * Distinct single-bit values, so several can be combined in one int.
		 */
		public static final int H264_HARDWARE_MASK = 1;
		public static final int H265_SOFTWARE_MASK = 2;
		public static final int H265_HARDWARE_MASK = 4;
		public static final String VIDEO_CONGESTION_MODE = "video_congestion_mode";
		
		//ADM
		private static final String USE_ADM_RECORD_BLOCK_NUM = "adm_record_block_num";
		private static final String USE_ADM_PLAY_BLOCK_NUM = "adm_play_block_num";
		
		
		//ConfigListAudio
		public boolean audioUseStereo = false, audioDoNotUseStereo = false,
				audioUseVoiceComm = false;
		public byte audioUseModeInCall = 0;
		public boolean audioUseVoiceCall = false;
		
		//ConfigListVideo
		public boolean videoUseNV21 = false, videoUse10sFocus = false,
				videoUseAutoFlesh = false;
		public boolean videoUseYV12 = false;
		public boolean videoUseAutoFocusMode = false;
		public byte videoCameraOrientation = -1;//-1 unset
		
		//ConfigListAuidoTrack
		public boolean audioTrackUseStreamMusic = false,
				audioTrackDoNotUseStreamMusic = false;
		public byte audioComfortNoiseDB = -66;
		
		public boolean resetRecorderOnAudioTrackUp = false;
		
		public byte audioRecordChannelConfig = 0;
		public byte audioRecordMicType = 0;

		public int videoEncodecConfig = 0;
		public int videoDecodecConfig = 0;
		public int videoHardwareH264Colorformat = 0;
		public int videoHardwareH265Colorformat = 0;
		
		public byte admRecordBlockNum = 0;
		public byte admPlayBlockNum = 0;
		
		
		/**
		 * Missing keys are handled per field: boolean keys read as false, single-byte keys keep
		 * the field's current value, the mic type falls back to MediaRecorder.AudioSource.DEFAULT,
		 * and the four integer keys fall back to 0. If a stored integer is not decimal text,
		 * Integer.parseInt throws NumberFormatException out of init, and the fields after it stay
		 * unread.
		 */
		public void init() {
			this.audioUseStereo = this.parseBoolean(LorlaTorData.inst().get(USE_STEREO));
			this.audioUseVoiceComm = this.parseBoolean(LorlaTorData.inst()
					.get(USE_VOICE_COMM));
			
			byte[] data = LorlaTorData.inst().get(USE_MODE_INCALL);
			if (data != null) {
				this.audioUseModeInCall = data[0];
			}
			
			this.audioUseVoiceCall = this.parseBoolean(LorlaTorData.inst()
					.get(USE_VOICE_CALL));
			this.videoUseNV21 = this.parseBoolean(LorlaTorData.inst().get(USE_NV21));
			this.videoUse10sFocus = this.parseBoolean(LorlaTorData.inst()
					.get(USE_10S_FOCUS));
			this.videoUseAutoFlesh = this.parseBoolean(LorlaTorData.inst()
					.get(USE_AUTO_FLESH));
			
			this.videoUseYV12 = this.parseBoolean(LorlaTorData.inst()
					.get(USE_YV12));
			
			this.videoUseAutoFocusMode = this.parseBoolean(LorlaTorData.inst()
					.get(USE_VIDEO_AUTO_FOCUS_MODE));
						
			data = LorlaTorData.inst()
					.get(USE_VIDEO_CAMERA_ORIENTATION);
			if (data != null) {
				this.videoCameraOrientation = data[0];
			}
						
			this.audioTrackUseStreamMusic = this.parseBoolean(LorlaTorData.inst()
					.get(USE_STREAM_MUSIC));
						
			data = LorlaTorData.inst()
				.get(AUDIO_COMFORT_NOISE_DB);
			if (data != null) {
					this.audioComfortNoiseDB = data[0];
			}
			
			this.resetRecorderOnAudioTrackUp = this.parseBoolean(LorlaTorData.inst()
					.get(RESET_RECORDER_ON_AUDIOTRACK_UP));
			data = LorlaTorData.inst().get(USE_ADM_PLAY_BLOCK_NUM);
			// Block counts are accepted only from 1 to 49. Bytes are signed, so a stored 0xC8
			// reads as -56 and is rejected, as are 0 and 50; a rejected value leaves the field at
			// its previous value.
			if (data != null && data[0] > 0 && 50 > data[0]) {
				this.admPlayBlockNum = data[0];
			}
			data = LorlaTorData.inst().get(USE_ADM_RECORD_BLOCK_NUM);
			if (data != null && data[0] > 0 && 50 > data[0]) {
				this.admRecordBlockNum = data[0];
			}
			data = LorlaTorData.inst()
					.get(AUDIO_RECORD_CHANNEL_CONFIG);
			if (data != null) {
				this.audioRecordChannelConfig = data[0];
			}
			data = LorlaTorData.inst()
					.get(AUDIO_RECORD_MIC_TYPE);
			if (data != null) {
				this.audioRecordMicType = data[0];
			} else {
				this.audioRecordMicType = android.media.MediaRecorder.AudioSource.DEFAULT;
			}
			
			data = LorlaTorData.inst()
					.get(VIDEO_ENCODEC_CONFIG);
			if (data != null) {
				// Integer values are stored as decimal text, matching save(): 12 is stored as the
				// bytes of "12" and parsed back here.
				this.videoEncodecConfig = Integer.parseInt(new String(data));
			} else {
				this.videoEncodecConfig = 0;
			}
			
			data = LorlaTorData.inst()
					.get(VIDEO_DECODEC_CONFIG);
			if (data != null) {
				this.videoDecodecConfig = Integer.parseInt(new String(data));
			} else {
				this.videoDecodecConfig = 0;
			}
			
			data = LorlaTorData.inst()
					.get(VIDEO_CODEC_H264HW_COLORFORMAT);
			if (data != null) {
				this.videoHardwareH264Colorformat = Integer.parseInt(new String(data));
			} else {
				this.videoHardwareH264Colorformat = 0;
			}
			
			data = LorlaTorData.inst()
					.get(VIDEO_CODEC_H265HW_COLORFORMAT);
			if (data != null) {
				this.videoHardwareH265Colorformat = Integer.parseInt(new String(data));
			} else {
				this.videoHardwareH265Colorformat = 0;
			}
			
			// Logged at INFO under TAG_AUDIO. With Log's default ERROR level, this line reaches
			// logcat only after the level is lowered and the tag is loggable or logging is
			// enabled.
			Log.i(Log.TAG_AUDIO, "VIDEO_CONFIG: ENC:" + this.videoEncodecConfig + ", DEC:" + this.videoDecodecConfig
					+", H264 Format:" + this.videoHardwareH264Colorformat + ", H265 Format" + this.videoHardwareH265Colorformat);
		}

		/**
		 * Writes every field unconditionally, including unset or default values such as
		 * orientation -1 and comfort noise -66, so a later init reads back what is in memory.
		 * Block counts of 0 are written too, but init rejects them on reading and leaves the field
		 * unchanged.
		 */
		public void save() {
			LorlaTorData.inst().put(USE_STEREO,
					this.composeBoolean(this.audioUseStereo));
			LorlaTorData.inst().put(USE_VOICE_COMM,
					this.composeBoolean(this.audioUseVoiceComm));
			
			byte[] data = { this.audioUseModeInCall };
			LorlaTorData.inst().put(USE_MODE_INCALL, data);
			
			LorlaTorData.inst().put(USE_VOICE_CALL,
					this.composeBoolean(this.audioUseVoiceCall));
			LorlaTorData.inst().put(USE_STREAM_MUSIC,
					this.composeBoolean(this.audioTrackUseStreamMusic));
			LorlaTorData.inst().put(USE_NV21,
					this.composeBoolean(this.videoUseNV21));
			LorlaTorData.inst().put(USE_10S_FOCUS,
					this.composeBoolean(this.videoUse10sFocus));
			LorlaTorData.inst().put(USE_AUTO_FLESH,
					this.composeBoolean(this.videoUseAutoFlesh));
			
			LorlaTorData.inst().put(USE_YV12,
					this.composeBoolean(this.videoUseYV12));
			
			LorlaTorData.inst().put(USE_VIDEO_AUTO_FOCUS_MODE,
					this.composeBoolean(this.videoUseAutoFocusMode));
			
			byte[] cameraOrientation = { this.videoCameraOrientation };
			LorlaTorData.inst().put(USE_VIDEO_CAMERA_ORIENTATION,
					cameraOrientation);
			byte[] noiseDB = { this.audioComfortNoiseDB };
			LorlaTorData.inst().put(AUDIO_COMFORT_NOISE_DB, noiseDB);
			
			LorlaTorData.inst().put(RESET_RECORDER_ON_AUDIOTRACK_UP,
					this.composeBoolean(this.resetRecorderOnAudioTrackUp));
			byte[] block = { this.admRecordBlockNum };
			LorlaTorData.inst().put(USE_ADM_RECORD_BLOCK_NUM, block);
			block = new byte[1];
			block[0] = this.admPlayBlockNum;
			LorlaTorData.inst().put(USE_ADM_PLAY_BLOCK_NUM, block);
			
			byte[] channel = { this.audioRecordChannelConfig };
			LorlaTorData.inst().put(AUDIO_RECORD_CHANNEL_CONFIG, channel);

			byte[] micType = { this.audioRecordMicType };
			LorlaTorData.inst().put(AUDIO_RECORD_MIC_TYPE, micType);		
			
			// String.valueOf plus getBytes uses the platform default charset, the same one new
			// String(data) uses in init, so the text round-trips.
			String encodec = String.valueOf(this.videoEncodecConfig);
			byte[] encodecBuffer = encodec.getBytes();
			
			LorlaTorData.inst().put(VIDEO_ENCODEC_CONFIG, encodecBuffer);
			
			String decodec = String.valueOf(this.videoDecodecConfig);
			byte[] decodecBuffer = decodec.getBytes();
			
			LorlaTorData.inst().put(VIDEO_DECODEC_CONFIG, decodecBuffer);
			
			String h264Colorformat = String.valueOf(this.videoHardwareH264Colorformat);
			byte[] h264ColorformatBuffer = h264Colorformat.getBytes();
			
			LorlaTorData.inst().put(VIDEO_CODEC_H264HW_COLORFORMAT, h264ColorformatBuffer);
			
			String h265Colorformat = String.valueOf(this.videoHardwareH265Colorformat);
			byte[] h265ColorformatBuffer = h265Colorformat.getBytes();
			
			LorlaTorData.inst().put(VIDEO_CODEC_H265HW_COLORFORMAT, h265ColorformatBuffer);			
		}

		public static interface IConfigChangeListener {
			public void onConfigChanged();
		}

		/**
		 * A plain ArrayList: duplicates are allowed and each registration is notified separately.
		 * A listener that adds or removes listeners inside onConfigChanged makes the iterator in
		 * notifyConfigChanged throw ConcurrentModificationException.
		 */
		private List<IConfigChangeListener> mListeners = new ArrayList<IConfigChangeListener>();

		public void addConfigChangeListener(IConfigChangeListener listener) {
			this.mListeners.add(listener);
		}

		/**
		 * Removes only the first matching registration when a listener was added more than once.
		 */
		public void removeConfigChangeListener(IConfigChangeListener listener) {
			this.mListeners.remove(listener);
		}

		/**
		 * Calls listeners in registration order on the calling thread; an exception from one stops
		 * the rest.
		 */
		public void notifyConfigChanged() {
			for (IConfigChangeListener listener : this.mListeners) {
				listener.onConfigChanged();
			}
		}

		/**
		 * Requires exactly the array {1}; null, {0}, {2} or any longer array all give false.
		 */
		private boolean parseBoolean(byte[] data) {
			return (data == null) ? false : Arrays.equals(
					ConfigList.BYTE_TRUE, data);
		}

		/**
		 * Returns the shared constant arrays rather than new ones.
		 */
		private byte[] composeBoolean(boolean bool) {
			return (bool) ? ConfigList.BYTE_TRUE : ConfigList.BYTE_FALSE;
		}
	}

}
