/*
 * Process-wide singleton, created when the class loads, through which callers read SDK-wide
 * switches such as the mic test flag.
 */
package com.lorlator.mobile.media.utils;

/**
 * SDK-wide switches. The mic test is off: nothing in this part turns it on.
 */
public class SdkConfig {
    private static final SdkConfig sInstance = new SdkConfig();

    private boolean mMicTest = false;

    public static SdkConfig instance() {
        return sInstance;
    }

    public boolean isMicTest() {
        return mMicTest;
    }
}
