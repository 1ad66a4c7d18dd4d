/*
 * Bridges a native media engine and the Java side of the SDK. The public on* callbacks either
 * apply batches of integer key/value settings to SdkEnvironment.CONFIG and AudioParams, forward
 * events to the YYMediaInterface as numbered messages, or turn MediaMsgCode values into connection
 * status numbers for a listener. Calls into the engine go the other way, through the native
 * methods at the end of the class. The interface and the listener are set through the setters and
 * are shared by every callback. A callback that arrives before its target is set is dropped, or
 * only logged. A config batch is applied key by key in array order, then notified and saved once,
 * and only then passed on to AudioDeviceManager.
 */
package com.lorlator.mobile.mediasdk;

import android.os.Process;

import com.lorlator.mobile.audio.AudioDeviceManager;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.statistics.CPUMemoryStatistics;
import com.lorlator.mobile.media.utils.Constant;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;

//this class is heavily coupled with C++ functions
public class YYMediaJniProxy {
    private static final String TAG = Log.TAG_YYMEDIA;

    ///////////////////////////////////////////////////////////////////////
    //     media message codes reported by native code                   //
    ///////////////////////////////////////////////////////////////////////
    public static class MediaMsgCode {
        /**
         * onMsgCallBack translates these codes into status numbers in the 900s.
         * kMediaAudioInterrupted (8), kMediaSdkAudioInitializeFailed (10) and the two
         * interrupt-resume codes (13, 14) have no case there, so they reach its default branch and
         * are only logged.
         */
        public static final int kMediaServerConnected    = 0;
        public static final int kMediaServerConnectedTCP = 1;
        public static final int kMediaServerConnecting   = 2;
        public static final int kMediaServerConnectFail  = 3;
        public static final int kMediaPeerConnected      = 4;
        public static final int kMediaPeerNotAlive       = 5;
        public static final int kMediaPeerBecomeAlive    = 6;
        public static final int kMediaRegetMSList        = 7;
        public static final int kMediaAudioInterrupted   = 8;
        public static final int kMediaAudioRecordDeviceError  = 9;
        public static final int kMediaSdkAudioInitializeFailed = 10;
        public static final int kMediaAudioP2pConnected  = 11;
        public static final int kMediaAudioP2pDisconnected  = 12;
        public static final int kMediaAudioInterruptResumeSuccess  = 13;
        public static final int kMediaAudioInterruptResumeFail  = 14;
        public static final int kMediaFirstVoiceReceived  = 15;
        public static final int kMediaNoVoicePlayed  = 16;
        public static final int kMediaVoicePlayed  = 17;

        /**
         * These two quality codes come after the voice-played codes and map to 917 and 918 in
         * onMsgCallBack.
         */
        public static final int kMediaVoiceQualityLow = 18;
        public static final int kMediaVoiceQualityNormal = 19;
    }

    public static class MediaCodecType {
        public static final int kCodecSPEEXMode2 = 0;
        public static final int kCodecSPEEXMode8 = 1;
        public static final int kCodecSILK16k    = 2;
        public static final int kCodecSILK8k     = 3;
        public static final int kCodecSILK8kSamp = 4;
        public static final int kCodecSILK24k    = 5;
        public static final int kCodecAAC        = 6;
    }

    private int native_mediaHandler;            // this variable stores media
                                                // handler pointer, accessed
                                                // by native code
    private int native_mediaSdkHelper;
    private YYMediaService mMediaService;
    /**
     * Every forwarding callback checks this for null first, so events that arrive before
     * setYYMediaInterface has run are discarded without any log.
     */
    private YYMediaInterface mMediaInterface;
    /**
     * Read by onMsgCallBack; the same object is also handed to AudioDeviceManager in
     * setMediaReadyListener.
     */
    private YYMedia.OnMediaConnectionStatusListener mMediaConnStatusListener;
    private YYMedia.StatEventListener mStatEventListener;

    /**
     * Starts with both native handle fields at 0 and no service or interface. Until the setters
     * run, forwarded events are dropped, and onMsgCallBack only logs that its listener is empty.
     */
    public YYMediaJniProxy() {
        native_mediaHandler = 0;
        native_mediaSdkHelper = 0;
        mMediaService = null;
        mMediaInterface = null;
    }

    public void setYYMediaService(YYMediaService mediaService) {
        mMediaService = mediaService;
    }
    
    public void setYYMediaInterface(YYMediaInterface mediaInterface) {
        mMediaInterface = mediaInterface;
    }
    
    /**
     * keys and values are parallel arrays: values must be at least as long as keys, or the loop
     * throws ArrayIndexOutOfBoundsException partway through and leaves a partial update that is
     * never saved. Pairs are applied in array order, so a later key can undo what an earlier key
     * set. Empty arrays still trigger notify, save and the AudioDeviceManager call.
     */
    public void onCallConfig(int[] keys, int[] values) {
        for (int i = 0; i < keys.length; i++) {
            int key = keys[i];
            int value = values[i];
            
            // Every pair is logged at error level, including keys that end up matching nothing.
            Log.e(TAG, "[net-adapter]key:" + key + " -> value:" + value);

            switch (key) {
            // Tri-state mapping: 1 sets the use flag, 0 sets the do-not-use flag, and any other
            // value (for example 2) clears both, so neither choice is forced.
            case Constant.KEY_AUDIOTRACK_USE_STREAM_MUSIC: 
                SdkEnvironment.CONFIG.audioTrackUseStreamMusic = (value == 1);
                SdkEnvironment.CONFIG.audioTrackDoNotUseStreamMusic = (value == 0);
                break;
            // Value 1 makes voice-comm the only voice stream by clearing voice-call. Value 0
            // clears only voice-comm and leaves voice-call as it was. The voice-call key below
            // mirrors this.
            case Constant.KEY_AUDIO_VOICE_COMMUNICATION:
                SdkEnvironment.CONFIG.audioUseVoiceComm = (value == 1);
                if (value == 1)
                    SdkEnvironment.CONFIG.audioUseVoiceCall = false;
                break;
            case Constant.KEY_AUDIO_VOICE_CALL:
                SdkEnvironment.CONFIG.audioUseVoiceCall = (value == 1);
                if (value == 1)
                    SdkEnvironment.CONFIG.audioUseVoiceComm = false;
                break;
            case Constant.KEY_RECORD_CHANNEL_CONFIG:
                // Values above 127 are treated as an unsigned byte and sign-extended. For example,
                // 200 becomes 0xFFFFFFC8 (-56), and the byte cast stores -56.
                if (value > 127) value = 0xFFFFFF00 | value;
                SdkEnvironment.CONFIG.audioRecordChannelConfig = (byte) value;
                break;
            case Constant.KEY_AUDIO_RECORD_MIC_TYPE:
                // Same sign extension as KEY_RECORD_CHANNEL_CONFIG. The int is tested again below,
                // so for 128..255 it matches the stored byte.
                if (value > 127) value = 0xFFFFFF00 | value;
                SdkEnvironment.CONFIG.audioRecordMicType = (byte) value;
                
                // Any nonzero mic type turns off both voice stream flags. If the voice-comm or
                // voice-call key comes after this key in the same batch, it can switch one back
                // on.
                if (value != 0) { 
                    SdkEnvironment.CONFIG.audioUseVoiceComm = false;
                    SdkEnvironment.CONFIG.audioUseVoiceCall = false;
                }
                break;
            case Constant.KEY_AUDIO_STEREO_PLAYER:
                // Same tri-state pairing as the stream-music key: only 1 or 0 forces a choice.
                SdkEnvironment.CONFIG.audioUseStereo = (value == 1);
                SdkEnvironment.CONFIG.audioDoNotUseStereo = (value == 0);
                break;
            case Constant.KEY_AUDIO_MODE_IN_CALL:
                // Only the low 8 bits of the value survive the byte cast.
                SdkEnvironment.CONFIG.audioUseModeInCall = (byte) value;
                break;
            case Constant.KEY_VIDEO_CODEC_CONFIG:
            {
                // This key also clears both colour formats. The two colour-format keys must come
                // after this key in the batch to survive.
                SdkEnvironment.CONFIG.videoEncodecConfig = 0;
                SdkEnvironment.CONFIG.videoDecodecConfig = 0;
                SdkEnvironment.CONFIG.videoHardwareH264Colorformat = 0;
                SdkEnvironment.CONFIG.videoHardwareH265Colorformat = 0;
                
                // low 16 bits: encoder flags, high 16 bits: decoder flags
                if ((value & Constant.VIDEO_CODEC_DISABLE_ALL_ENCODER_MASK) != 0) {
                    // The disable-all encoder bit takes priority: the encoder config becomes the
                    // disable mask alone, and any individual encoder bits in the same value are
                    // ignored.
                    SdkEnvironment.CONFIG.videoEncodecConfig = SdkEnvironment.ConfigList.VIDEO_DISABLE_CODEC_MASK;
                } else {
                    // Without disable-all, each encoder capability bit that is present is ORed
                    // into the config cleared above. If none is present, the encoder config stays
                    // 0.
                    if ((value & Constant.H264_HARDWARE_ENCODER_MASK) != 0)
                        SdkEnvironment.CONFIG.videoEncodecConfig |= SdkEnvironment.ConfigList.H264_HARDWARE_MASK;
                    if ((value & Constant.H265_SOFTWARE_ENCODER_MASK) != 0)
                        SdkEnvironment.CONFIG.videoEncodecConfig |= SdkEnvironment.ConfigList.H265_SOFTWARE_MASK;
                    if ((value & Constant.H265_HARDWARE_ENCODER_MASK) != 0)
                        SdkEnvironment.CONFIG.videoEncodecConfig |= SdkEnvironment.ConfigList.H265_HARDWARE_MASK;
                }
                
                // The decoder half is decided on its own, so the encoders can be disabled while
                // individual decoder flags are still applied, and the other way round.
                if ((value & Constant.VIDEO_CODEC_DISABLE_ALL_DECODER_MASK) != 0) {
                    SdkEnvironment.CONFIG.videoDecodecConfig = SdkEnvironment.ConfigList.VIDEO_DISABLE_CODEC_MASK;
                } else {
                    if ((value & Constant.H264_HARDWARE_DECODER_MASK) != 0)
                        SdkEnvironment.CONFIG.videoDecodecConfig |= SdkEnvironment.ConfigList.H264_HARDWARE_MASK;
                    if ((value & Constant.H265_SOFTWARE_DECODER_MASK) != 0)
                        SdkEnvironment.CONFIG.videoDecodecConfig |= SdkEnvironment.ConfigList.H265_SOFTWARE_MASK;
                    if ((value & Constant.H265_HARDWARE_DECODER_MASK) != 0)
                        SdkEnvironment.CONFIG.videoDecodecConfig |= SdkEnvironment.ConfigList.H265_HARDWARE_MASK;
                }
                
                // Logged under the audio tag, not TAG, so this line shows up in audio logs.
                Log.i(Log.TAG_AUDIO, "VIDEO_CONFIG: ENC:" + SdkEnvironment.CONFIG.videoEncodecConfig + ", DEC:" + SdkEnvironment.CONFIG.videoDecodecConfig);
                break;
            }
            case Constant.KEY_RESET_RECORDER_ON_AUDIOTRACK_UP:
                // Any nonzero value enables the flag, unlike the neighbouring boolean keys, which
                // test for exactly 1. A value of 2 turns this on but would turn videoUseNV21 off.
                SdkEnvironment.CONFIG.resetRecorderOnAudioTrackUp = (value == 0) ? false : true;
                break;
            case Constant.KEY_VIDEO_CODEC_HARDWARE_H264_COLORFORMAT:
                // The whole int is stored without narrowing, unlike the byte-typed keys.
                SdkEnvironment.CONFIG.videoHardwareH264Colorformat = value;
                break;
            case Constant.KEY_VIDEO_USE_NV21:
                SdkEnvironment.CONFIG.videoUseNV21 = (value == 1);
                break;
            case Constant.KEY_VIDEO_CAMERA_ORIENTATION:
                // Narrowed to a byte like the mic type, but without sign extension of the int
                // first.
                SdkEnvironment.CONFIG.videoCameraOrientation = (byte) value;
                break;
            case Constant.KEY_VIDEO_CODEC_HARDWARE_H265_COLORFORMAT:
                SdkEnvironment.CONFIG.videoHardwareH265Colorformat = value;
                break;
            case Constant.KEY_VIDEO_USE_YV12:
                SdkEnvironment.CONFIG.videoUseYV12 = (value == 1);
                break;
            case Constant.KEY_VIDEO_10S_FOCUS:
                SdkEnvironment.CONFIG.videoUse10sFocus = (value == 1);
                break;
            case Constant.KEY_VIDEO_FOCUS_MODE:
                SdkEnvironment.CONFIG.videoUseAutoFocusMode = (value == 1);
                break;
            case Constant.KEY_VIDEO_USE_AUTO_FLESH:
                SdkEnvironment.CONFIG.videoUseAutoFlesh = (value == 1);
                break;
            case Constant.KEY_OPENSL_ENABLE:
                // OpenSL and the AEC mode slots go to the AudioParams singleton rather than
                // CONFIG.
                AudioParams.inst().setUseOpensl(value == 1);
                break;
            case Constant.KEY_AEC_MODE_EARPHONE:
                // Index 0 here and index 1 for the loudspeaker key select which AEC mode slot the
                // value goes to.
                AudioParams.inst().setAecModeConfig(0, value);
                break;
            case Constant.KEY_AEC_MODE_LOUDSPEAKER:
                AudioParams.inst().setAecModeConfig(1, value);
                break;
            case Constant.KEY_ADM_PLAY_BLOCK_NUM:
                // Only 1..49 is accepted. For example, 49 is stored and 50 is not. Zero, negatives
                // and values of 50 or more leave the previous block count unchanged with no log.
                if ((value > 0) && (50 > value))
                    SdkEnvironment.CONFIG.admPlayBlockNum = (byte) value;
                break;
            case Constant.KEY_ADM_RECORD_BLOCK_NUM:
                if ((value > 0) && (50 > value))
                    SdkEnvironment.CONFIG.admRecordBlockNum = (byte) value;
                break;
            default:
                // Keys not handled above are looked up in AudioParams.mMap. A mapped key forwards
                // its mapped index together with the value, and an unmapped key is silently
                // dropped after the log line.
                if (AudioParams.mMap.get(key) != null) {
                    AudioParams.inst().setParamsFromIndex(AudioParams.mMap.get(key), value);
                }
                break;
            }
        }
        // Notify and save run once per batch, after every pair has been applied, not once per key.
        SdkEnvironment.CONFIG.notifyConfigChanged();
        SdkEnvironment.CONFIG.save();

        // AudioDeviceManager is told last, after the new values are in CONFIG and saved.
        AudioDeviceManager.instance().onCallConfig();
    }

    /**
     * The listener is stored here for onMsgCallBack and also passed to AudioDeviceManager, so
     * connection status can reach it from both places.
     */
    public void setMediaReadyListener(YYMedia.OnMediaConnectionStatusListener listener) {
        mMediaConnStatusListener = listener;

        AudioDeviceManager.instance().setMediaConnectionStatusListener(listener);
    }

    /**
     * Forwarded as message type 2. The callbacks below use types 3 through 10 in turn.
     * speaking_num is passed as given and is not checked against the array length.
     */
    public void onSpeakerChange(int[] speaking_uids, int speaking_num) {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(2, speaking_uids, speaking_num);
        }
    }

    public void onLocalSpeakChange(int speaking) {
        if (mMediaInterface != null) {
            // inform the service that the state of local is becoming speaking
            mMediaInterface.sendMediaMessage(3, speaking);
        }
    }

    /**
     * Type 9 carries the detection array with its count, in the same array-plus-count form as type
     * 2.
     */
    public void onVoiceDetectCallBack(int[] iDetectResult, int iResultCount) {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(9, iDetectResult, iResultCount);
        }
    }

    /**
     * Type 10 carries uid and sid as two plain ints.
     */
    public void onCallerFeeUseoutCallBack(int uid, int sid) {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(10, uid, sid);
        }
    }

    /**
     * Logs under a separate "AudioMicTest" tag, then runs the full onCallConfig path, including
     * save and the AudioDeviceManager call.
     */
    public void setCallConfig(int[] keys, int[] values) {
        Log.e("AudioMicTest", "setCallConfig");
        onCallConfig(keys, values);
    }

    /**
     * Uses connection codes 0..3 to 901..904, peer codes 4..6 to 909..911, 7 to 920, 9 to 912, 11
     * and 12 to 905 and 906, 15 to 913, 16 and 17 to 915 and 916, and 18 and 19 to 917 and 918.
     * For example, kMediaPeerNotAlive (5) reports 910. Any other code is logged and dropped.
     */
    public void onMsgCallBack(int msgCode) {
        if (mMediaConnStatusListener == null) {
            Log.e(TAG, "mMediaConnStatusListener empty");
            return;
        }

        switch (msgCode) {
        case MediaMsgCode.kMediaServerConnected:
            mMediaConnStatusListener.onMediaConnectionStatusChange(901);
            break;
        case MediaMsgCode.kMediaServerConnectedTCP:
            mMediaConnStatusListener.onMediaConnectionStatusChange(902);
            break;
        case MediaMsgCode.kMediaServerConnecting:
            mMediaConnStatusListener.onMediaConnectionStatusChange(903);
            break;
        case MediaMsgCode.kMediaServerConnectFail:
            mMediaConnStatusListener.onMediaConnectionStatusChange(904);
            break;
        case MediaMsgCode.kMediaPeerConnected:
            mMediaConnStatusListener.onMediaConnectionStatusChange(909);
            break;
        case MediaMsgCode.kMediaPeerNotAlive:
            mMediaConnStatusListener.onMediaConnectionStatusChange(910);
            break;
        case MediaMsgCode.kMediaPeerBecomeAlive:
            mMediaConnStatusListener.onMediaConnectionStatusChange(911);
            break;
        case MediaMsgCode.kMediaRegetMSList:
            mMediaConnStatusListener.onMediaConnectionStatusChange(920);
            break;
        case MediaMsgCode.kMediaAudioRecordDeviceError:
            mMediaConnStatusListener.onMediaConnectionStatusChange(912);
            break;
        case MediaMsgCode.kMediaAudioP2pConnected:
            mMediaConnStatusListener.onMediaConnectionStatusChange(905);
            break;
        case MediaMsgCode.kMediaAudioP2pDisconnected:
            mMediaConnStatusListener.onMediaConnectionStatusChange(906);
            break;
        case MediaMsgCode.kMediaVoiceQualityLow:
            mMediaConnStatusListener.onMediaConnectionStatusChange(917);
            break;
        case MediaMsgCode.kMediaFirstVoiceReceived:
            mMediaConnStatusListener.onMediaConnectionStatusChange(913);
            break;
        case MediaMsgCode.kMediaNoVoicePlayed:
            mMediaConnStatusListener.onMediaConnectionStatusChange(915);
            break;
        case MediaMsgCode.kMediaVoicePlayed:
            mMediaConnStatusListener.onMediaConnectionStatusChange(916);
            break;
        case MediaMsgCode.kMediaVoiceQualityNormal:
            mMediaConnStatusListener.onMediaConnectionStatusChange(918);
            break;
        default:
            Log.e(TAG, "unrecognized error msg=" + msgCode);
            break;
        }
    }
    
    /**
     * Type 4 carries the raw volume, which is not range-checked here.
     */
    public void onLocalSpeakVol(int vol) {
        if (mMediaInterface != null) {
            // inform the service of the local speaking volume
            mMediaInterface.sendMediaMessage(4, vol);
        }
    }
    
    /**
     * Type 5 has no payload beyond the message type.
     */
    public void onRingtoneCompletion() {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(5);
        }
    }
    
    /**
     * Types 6 and 7 carry the karaoke file length and the stop reason as received.
     */
    public void onKaraokePlayerStart(int iFileLength) {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(6, iFileLength);
        }
    }
    
    public void onKaraokePlayerStop(int iErrorReason) {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(7, iErrorReason);
        }
    }


    public void setStatEventListener(YYMedia.StatEventListener listener) {
        mStatEventListener = listener;
    }

    /**
     * The stat key and float value go to mMediaInterface as type 8, the one message here that
     * carries a float.
     */
    public void onStatEvent(int iStatKey, float value) {
        if (mMediaInterface != null) {
            mMediaInterface.sendMediaMessage(8, iStatKey, value);
        }
    }

    /**
     * Returns 0 when there is no interface or no statistics object, so callers cannot tell a
     * missing source from a real zero. getCPUUsage below behaves the same way.
     */
    public int getMemoryUsage() {
        if (mMediaInterface != null) {
            CPUMemoryStatistics statistics = mMediaInterface.getStatistics();
            if (statistics != null) {
                return statistics.getMemoryUsage();
            }
        }

        return 0;
    }

    public int getCPUUsage() {
        if (mMediaInterface != null) {
            CPUMemoryStatistics statistics = mMediaInterface.getStatistics();
            if (statistics != null) {
                return statistics.getCPUUsage();
            }
        }

        return 0;
    }

    /**
     * Process.setThreadPriority(int) changes the priority of the calling thread, so the caller
     * decides which thread is affected. A SecurityException is logged and turned into false
     * instead of being thrown.
     */
    public boolean setThreadPriority(int priority) {
        try {
            Process.setThreadPriority(priority);
            return true;
        } catch (SecurityException e) {
            Log.e(TAG, "permission denied.");
            return false;
        }
    }

    /**
     * Each pair is only logged, then the config is notified and saved once. As in onCallConfig,
     * values must be at least as long as keys.
     */
    public void onMediaParams(int[] keys, int[] values) {
        for (int i = 0; i < keys.length; i++) {
            int key = keys[i];
            int value = values[i];

            Log.e(TAG, "[mediaparams]key:" + key + " -> value:" + value);
        }
        SdkEnvironment.CONFIG.notifyConfigChanged();
        SdkEnvironment.CONFIG.save();
    }

    /* native functions */
    public native boolean yymedia_is_rs_enable();
    /**
     * These are JNI entry points: the library that implements them must be loaded before any call,
     * or the call throws UnsatisfiedLinkError.
     */
    public native boolean yymedia_is_in_p2p_mode();
    public native void yymedia_setFixCompactHeader(boolean enable);
    public native void yymedia_update_localIp(int local_ip);
    public native void yymedia_enable_compact_voice_header(boolean compact);
    public native void yymedia_createSdkIns();
    public native void yymedia_enable_app_cong_avoid(boolean congAvoid);
    public native int yymedia_get_rttRs();
    public native byte[] yymedia_get_version();
    public native int yymedia_get_version_code();
    public native byte[] yymedia_get_version_tag();
    public native void yymedia_enable_new_rs(boolean enable);
    public native void yymedia_set_use_stereo_player(boolean use_stereo_player);
    public native void yymedia_enable_multiframe_switch(boolean enable);
    public native void yymedia_set_vad_config(int eff_start, int zero_bits);
    public native void yymedia_enable_send_double_voice(boolean enable);
    public native void yymedia_set_local_vad_config(int voice_flag_bits, int voice_detection_threshold);
    public native void yymedia_add_dtmf_event(byte dtmf_num);
    public native void yymedia_enable_mic_test(boolean enable);
    public native int yymedia_get_voice_broken_time();
    public native int yymedia_get_voice_broken_count();
    public native void yymedia_enable_agc(boolean enable);
    public native void yymedia_set_volume_level(int level);
    public native int yymedia_get_bytes_read();
    public native int yymedia_get_bytes_write();
    public native void yymedia_enable_support_fast_mode(boolean enable);
    public native boolean yymedia_is_fast_mode_enable();
    public native void yymedia_enable_reverb(boolean enable);
    public native void yymedia_enable_voip_call(boolean enable);
    public native void yymedia_stop_statistics();
    public native void yymedia_set_jitter_mode(int mode);
    public native void yymedia_start();
    /**
     * Static, so build info can be passed before any instance exists.
     */
    public static native void yymedia_set_build_info(int channel_id, String version_code, String version_name, boolean is_arm_ver7, String extra);
    public native void yymedia_join_channel(int appId, int sessionToken, int userSession, int[] peerSessions,
                                          short[][] toSN, short[][] fromSN);
    public native void yymedia_prepare(int iAppId, int session_token,int uid1, byte[] media_key, int iServerId,
                                  int is_caller, byte with_rts, int[] peerSessions, short[][] toOutSn, short[][] fromOutSn);
    public native void yymedia_update_ms(int[] peerSessions, short[][] toOutSn, short[][] fromOutSn);
    /**
     * The port is a Java short, so port numbers above 32767 arrive as negative values unless the
     * receiver reads them as unsigned.
     */
    public static native void yymedia_set_proxy_info(boolean enable, int id, short port);
    public static native void yymedia_set_proxy_auth_name(boolean enable, String username, String pwd);
    public native void yymedia_pause_media();
    public native void yymedia_pause_media_from_server(int iAppId, int iYYID, int[] peerUids,
                                                                    int[] peerSids);

    public native void yymedia_resume_media();
    public native void yymedia_resume_media_from_server(int iAppId, int iYYID, int[] peerUids,
                                                                    int[] peerSids);

    public native void yymedia_update_peers_network_type(int uid, int networkType);
    public native void yymedia_set_model_info(byte[] model_info_p);
    public native void yymedia_connect();
    public native void yymedia_start_capture();
    public native void yymedia_stop_capture();
    public native void yymedia_disconnect();
    public native void yymedia_set_is_group_call(boolean is_group_call);
    public native void yymedia_set_debug_mode(boolean debug_mode);
    public native void yymedia_mute_me(boolean mute_me);
    public native void yymedia_mute_player(boolean mute_p);
    public native void yymedia_set_is_caller(boolean iscaller);
    public native void yymedia_set_max_player_count(int count);
    public native void yymedia_set_mic_volume(int vol);
    public native void yymedia_send_callee_answered();
    public native void yymedia_add_karaoke_sound_effect(String pEffectImagePath);
    public native void yymedia_stop();
    public native void yymedia_releaseSdkIns();
    public native void yymedia_leave_channel();
    public native int yymedia_get_bytes_read_per_second();
    public native int yymedia_get_bytes_write_per_second();
    public native int yymedia_get_total_bytes_read();
    public native int yymedia_get_total_bytes_write();
    public native void yymedia_get_audio_send_stat(int[] stat_data);
    public native void yymedia_set_conn_number(int connection_number);
    public native void yymedia_get_audio_play_stat(int[] stat_data);
    public native void yymedia_get_fast_stat(int[] stat_data);
    public native int yymedia_get_rtt();
    public native int yymedia_get_rttMs();
    public native int yymedia_enable_audio_loop(boolean enable);
    public native void yymedia_enable_p2p(boolean in_p2p_mode, boolean force);
    public native void yymedia_enable_peer_alive_check(boolean enable_peerAliveCheck, int peerAliveCheckInterval);
    public native void yymedia_enable_app_rs(boolean rs);
    public native void yymedia_play_ringtone(byte[] pRingtonePath, boolean isLoop);
    public native void yymedia_stop_play_ringtone();
    public native void yymedia_start_karaoke(String pCopyrightInfo);
    public native void yymedia_set_karaoke_volume(int vol);
    public native int yymedia_get_karaoke_max_volume();
    public native int yymedia_get_karaoke_min_volume();
    public native int yymedia_set_karaoke_current_play_position(int iMilliseconds);
    public native int yymedia_get_karaoke_volume();
    public native int yymedia_get_karaoke_current_play_position();
    public native int yymedia_get_karaoke_file_duration();
    public native void yymedia_stop_karaoke();
    public native void yymedia_play_sound_effect_file(String pSoundEffectFilePath);
    public native void yymedia_set_new_encoder_type(int sampleRate);
    public native int yymedia_get_mic_max_volume();
    public native int yymedia_get_mic_min_volume();
    public native int yymedia_get_mic_volume();
    public native void yymedia_switch_to_speaker(boolean speaker);
    public native void yymedia_pause_karaoke();
    public native void yymedia_resume_karaoke();
    public native void flushPlayJitterBuffers();
    public native void yymedia_set_call_accepted(boolean call_accepted);
    public native int yymedia_get_statistics_data_by_type(int type);
    public native int yymedia_get_play_loss_rate();
}
