package com.lorlator.mobile.media.utils;

public final class Constant {
    public final static int KEY_AUDIO_STEREO_PLAYER = 0x0003;
    //android4.x 支持，可用VOICE COMMUNICATION
    public final static int KEY_AUDIO_VOICE_COMMUNICATION = 0x0004;
    //特殊情况下使用，在4.x上只能用STREAM VOICE CALL。。。。真恶心人
    public final static int KEY_AUDIO_VOICE_CALL = 0x0008;

    /**
     * The OpenSL keys take the consecutive values 0x9 to 0xd, just above KEY_AUDIO_VOICE_CALL
     * (0x8).
     */
    public final static int KEY_OPENSL_ENABLE = 0x0009;
    public final static int KEY_OPENSL_SAMPLE_RATE = 0x000a;
    public final static int KEY_OPENSL_MIN_BUFFER_SIZE = 0x000b;
    public final static int KEY_OPENSL_RING_BUFFER_SIZE = 0x000c;
    public final static int KEY_OPENSL_AEC_DELAY = 0x000d;

    /**
     * AEC modes 1 and 2 are distinct bits and do not overlap KEY_AUDIO_STEREO_PLAYER (0x3 = both).
     */
    public final static int KEY_AEC_MODE_EARPHONE = 0x0001;
    public final static int KEY_AEC_MODE_LOUDSPEAKER = 0x0002;

    /**
     * Encoder flags use the low 16 bits: 0x1 disables all encoders, 0x2 is H264 hardware, 0x4 is
     * H265 software and 0x8 is H265 hardware.
     */
    public final static int VIDEO_CODEC_DISABLE_ALL_ENCODER_MASK = 0x00000001;
    public final static int H264_HARDWARE_ENCODER_MASK = 0x00000002;
    public final static int H265_HARDWARE_ENCODER_MASK = 0x00000008;

    /**
     * Each decoder flag is the matching encoder flag shifted left by 16. For example, H264
     * hardware on both sides is 0x00000002 | 0x00020000 = 0x00020002.
     */
    public final static int VIDEO_CODEC_DISABLE_ALL_DECODER_MASK = 0x00010000;
    public final static int H264_HARDWARE_DECODER_MASK = 0x00020000;
    public final static int H265_HARDWARE_DECODER_MASK = 0x00080000;

    /**
     * This bit fills the gap between the H264 and H265 hardware bits. Keep the four encoder bits
     * distinct so they can be OR'd together.
     */
    public static final int H265_SOFTWARE_ENCODER_MASK = 0x0004;
    public static final int H265_SOFTWARE_DECODER_MASK = 0x00040000;

    /*
     * 通过getConfig获取下列配置的版本号，
     * 做为setConfig的的重要参数
     */
    public static final int GET_CALL_CONFIG_VERSION = 0;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_1} :
     * SetConfig:
     *   是否AudioTrack使用STREAM_MUSIC.
     *   默认传0, 传非0表示使用
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_1 = 0x0065;

    /**
     * Same key as KEY_AUDIO_PARAM_1 (0x65). Both names reach one setting, so they must change
     * together.
     */
    public static final int KEY_AUDIOTRACK_USE_STREAM_MUSIC = 0x0065;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_2} :
     * SetConfig:
     *   指定AecDec通话的COMFORT_NOISE功能的噪音样本 - DB值.
     *   默认传-1, 传大于0表示使用正确的DB值; 小于0表示不开启功能
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_2 = 0x0066;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_3} :
     * SetConfig:
     *   调整pcm distion - 干扰出音，防止破音的参数
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_3 = 0x0067;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_4} :
     * SetConfig:
     *   调整pcm distion - 干扰出音，防止破音的参数
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_4 = 0x0068;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_5} :
     * SetConfig:
     *   调整opensl队列播放buf, 若要调整4.4版本之前opensl的录音队列buf，直接调整6.0及之后版本audiorecord的buffersize
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_5 = 0x0069;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_6} :
     * SetConfig:
     *   是否audiotrack play采取100ms一次
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_6 = 0x006A;

    public static final int KEY_AUDIO_PARAM_7 = 0x006B;

    /**
     * {@value Constant#KEY_AUDIO_FAR_VOLUME_GAIN} :
     * SetConfig:
     *   设置录音增益
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_FAR_VOLUME_GAIN = 0x0007;

    /**
     * {@value Constant#KEY_AUDIO_MODE_IN_CALL} :
     * SetConfig:
     *   设置通话模式
     *   0x0:normal mode
     *   0x1:ringtone mode
     *   0x2:in call mode
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_MODE_IN_CALL = 0x0006;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_8} :
     * SetConfig:
     *   设置播放block实数
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_8 = 0x006C;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_9} :
     * SetConfig:
     *   设置录音block数
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_9 = 0x006D;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_10} :
     * SetConfig:
     *   设置网络抖动线程上报NetBandState的间隔（毫秒数，0不启用）
     * GetConfig:
     *   无
     */
    public static final int KEY_AUDIO_PARAM_10 = 0x006E;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_11} :
     * SetConfig:
     *   是否开启Aec功能，0开启，1不开启
     * GetConfig:
     *   查询
     */
    public static final int KEY_AUDIO_PARAM_11 = 0x006F;

    public static final int KEY_AUDIO_PARAM_12 = 0x0070;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_13} :
     * SetConfig:
     *   硬件AEC模式
     * GetConfig:
     *   无
     */
    public static final int KEY_AUDIO_PARAM_13 = 0x0071;

    /**
     * {@value Constant#KEY_AUDIO_RECORD_MIC_TYPE} :
     * SetConfig:
     *   设置录音方式
     * GetConfig:
     *   下次启动设备生效
     */
    public static final int KEY_AUDIO_RECORD_MIC_TYPE = 0x0074;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_14} :
     * SetConfig:
     *   设置录音模式
     * GetConfig:
     *   下次启动设备生效
     */
    public static final int KEY_AUDIO_PARAM_14 = 0x0072;

    public static final int KEY_AUDIO_PARAM_15 = 0x0073;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_16} :
     * SetConfig:
     *   音频断开重连时间，默认是0
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_16 = 0x0074;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_17} :
     * SetConfig:
     *   音频模块进程的宝宝进程存在的时间,默认是0
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_17 = 0x0075;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_18} :
     * SetConfig:
     *   清晰度（[-2, 2])
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_18 = 0x0076;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_19} :
     * SetConfig:
     *   语声音量调节滤波系数
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_19 = 0x0077;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_20} :
     * SetConfig:
     *   降噪开启
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_20 = 0x0078;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_21} :
     * SetConfig:
     *   RS开启
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_21 = 0x0079;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_22} :
     * SetConfig:
     *   AudioTrack的写入时间（50,100)默认100
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_22 = 0x007A;

    /**
     * {@value Constant#KEY_AUDIO_PARAM_23} :
     * SetConfig:
     *   设置AudioRecord每次的读数据时间
     * GetConfig:
     *   待定
     */
    public static final int KEY_AUDIO_PARAM_23 = 0x007B;


    public static final int KEY_AUDIO_PARAM_24 = 0x007C;
    /**
     * Thread ids are negative, so they never equal one of the positive config keys in this file.
     */
    public static final int THREAD_AUDIO_PLAYER = -12;

    public static final int KEY_AUDIO_PARAM_25 = 0x007D;

    public static final int KEY_AUDIO_PARAM_26 = 0x007E;
    public static final int THREAD_RECORD_ENCODE = -10;

    public static final int KEY_AUDIO_PARAM_27 = 0x007F;
    public static final int KEY_AUDIO_PARAM_28 = 0x0080;
    public static final int KEY_AUDIO_PARAM_29 = 0x0081;
    public static final int KEY_AUDIO_PARAM_30 = 0x0082;
    public static final int THREAD_MIX_PLAYER = -14;

    public static final int KEY_AUDIO_PARAM_31 = 0x0083;
    public static final int KEY_AUDIO_PARAM_32 = 0x0084;
    public static final int KEY_AUDIO_PARAM_33 = 0x0085;

    /**
     * Same value as KEY_AUDIO_PARAM_12 (0x70). The file holds no value that tells them apart.
     */
    public static final int KEY_ENABLE_TRAFFIC_SHAPER = 0x0070;
    public static final int KEY_AUDIO_PARAM_34 = 0x0086;
    public static final int KEY_AUDIO_PARAM_35 = 0x0087;
    public static final int KEY_AUDIO_PARAM_36 = 0x0088;
    /**
     * Equal to KEY_AUDIO_PARAM_8 (play block count).
     */
    public static final int KEY_ADM_PLAY_BLOCK_NUM = 0x006c;
    /**
     * Equal to KEY_AUDIO_PARAM_9 (record block count).
     */
    public static final int KEY_ADM_RECORD_BLOCK_NUM = 0x006d;
    public static final int KEY_AUDIO_PARAM_37 = 0x0089;
    public static final int KEY_AUDIO_PARAM_38 = 0x008a;
    public static final int KEY_AUDIO_PARAM_39 = 0x008b;
    public static final int KEY_AUDIO_PARAM_40 = 0x008c;
    /**
     * The low audio keys run 0x3 to 0x8: stereo player, voice communication, this delay, in-call
     * mode, far volume gain and voice call.
     */
    public static final int KEY_AUDIO_AEC_INIT_DELAY = 0x0005;
    public static final int KEY_AUDIO_PARAM_41 = 0x008d;
    public static final int KEY_AUDIO_PARAM_42 = 0x008e;

    public static final int KEY_AUDIO_PARAM_43 = 0x008f;
    public static final int KEY_AUDIO_PARAM_44 = 0x0090;
    /**
     * Equal to KEY_AUDIO_PARAM_18, whose documented range is [-2, 2].
     */
    public static final int KEY_EARPHONE_VOLUME_SOFT_ADJUST = 0x0076;
    /**
     * Equal to KEY_AUDIO_PARAM_19.
     */
    public static final int KEY_SPEAKER_VOLUME_SOFT_ADJUST = 0x0077;
	/**
	 * KEY_AUDIO_PARAM_n always equals 100 + n across its declarations, wherever it sits in the
	 * file. For example, PARAM_24 = 124 = 0x7C and PARAM_50 = 150 = 0x96. A new PARAM number
	 * should follow this rule.
	 */
	public static final int KEY_AUDIO_PARAM_50 = 0x0096;

    public static final int KEY_AUDIO_PARAM_47 = 0x0093;
    public static final int KEY_AUDIO_PARAM_48 = 0x0094;
    public static final int KEY_AUDIO_PARAM_49 = 0x0095;
    public static final int KEY_AUDIO_PARAM_45 = 0x0091;
    public static final int KEY_AUDIO_PARAM_46 = 0x0092;

    /**
     * 0x1 is also KEY_AEC_MODE_EARPHONE and the disable-all-encoders bit. These values are only
     * unique within their own use.
     */
    public static final int KEY_DEVICE_NO = 0x0001;		//MZ device number
    /**
     * Equal to KEY_AUDIO_PARAM_2. By that key's doc, the default is -1, a value above 0 is the dB
     * level, and a value below 0 turns the feature off.
     */
    public static final int KEY_AUDIO_COMFORT_NOISE_DB = 0x0066;
	
	/* 用于IOS人声提升
	 * 0-关闭近讲mic增益
	 * 非0-开启近讲mic增益
	 */
	public static final int KEY_NEAR_MICIN_BOOST = 103;	
	
	/**
	 * Written in decimal: 115 = 0x73, the same key as KEY_AUDIO_PARAM_15.
	 */
	public static final int KEY_RECORD_CHANNEL_CONFIG = 115;
    
    /**
     * The 0x1015 range sits well above the 100 + n audio params, so it never meets them.
     */
    public static final int KEY_AUDIO_RS_ENABLE = 0x1015;	

    public static final int KEY_NEW_JITTER_ALGO = 0x1016;

    public static final int KEY_AUDIO_CONG_AVOID_ENABLE = 0x1017;

    /*
     * closed caption focus unit
     */
    public static final int TEXT_OFF = 4;
    /*
     * video capture off(only audio)
     */
    public static final int VIDEO_OFF = 2;

     /*
     * video capture on
     */
    public static final int VIDEO_ON = 0;

     /*
     * abort audio capture
     */
    public static final int AUDIO_OFF = 1;

     /*
     * audio capture on
     */
    public static final int AUDIO_ON = 0;
    
    /*
     * par95 //IOS摄像头设备旋转角设置（旋转角90的倍数）
     */
    public static final int KEY_VIDEO_CAMERA_ORIENTATION = 205;
    
    /*
     * par115 //是否开启焦距调节功能
     */
    public static final int KEY_VIDEO_10S_FOCUS = 201;

    /*
    * par116 //调焦类型：<0=手动（默认参数），0=固定焦距，1=连续自动调焦，2=单次自动调焦
    */
    public static final int KEY_VIDEO_FOCUS_MODE = 204;


    //是否增加YV12格式
    public static final int KEY_VIDEO_USE_YV12 = 203;
    
    //K5是否使用自动美肤
    public static final int KEY_VIDEO_USE_AUTO_FLESH = 202;

    //K5是否使用NV21格式
    public static final int KEY_VIDEO_USE_NV21 = 200;

    /**
     * The video keys take decimal values 200 to 208, from KEY_VIDEO_USE_NV21 (200) to the H265
     * color format (208).
     */
    public static final int KEY_VIDEO_CODEC_CONFIG = 206;

    public static final int KEY_VIDEO_CODEC_HARDWARE_H264_COLORFORMAT = 207;

    public static final int KEY_VIDEO_CODEC_HARDWARE_H265_COLORFORMAT = 208;


    /**
     * ios编码设置
     * 0x0: encoder none
     * 0x1: soft encoder
     * 0x2：hard encoder
     */
    public static final int KEY_VIDEO_IOS_HARDWARE_CODEC_ENABLE = 0x1018;

    /**
     * Equal to KEY_AUDIO_PARAM_14 (0x72).
     */
    public static final int KEY_RESET_RECORDER_ON_AUDIOTRACK_UP = 0x0072;

    /**
     * Equal to KEY_AUDIO_PARAM_4 (0x68).
     */
    public static final int KEY_FAR_SPEAKER_OUT_BOOST = 0x0068;

    /*
     * 视频拥塞策略
     * 目前通过platform jni设置video_options时赋值
     * 1: 目前哈双serial的bygone接口
     * 2: MZ比较新的simple janus
     * 3: MZ用于hevc上的simple janus
     * 4: 去掉simple janus的拥塞概念，JNI层新增一个force_keyframe_request_interval
     * 默认为0不拥塞
     */
    public static final int KEY_VIDEO_CONG_MODE = 0x1019;

    // 1 - disable, 0 - enable
    public static final int KEY_VIDEO_IOS_NEW_HARDWARE_CODEC_ENABLE = 0x1020;
}
