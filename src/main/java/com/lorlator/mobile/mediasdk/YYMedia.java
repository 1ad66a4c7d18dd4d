/*
 * Groups the callback interfaces as nested types, so callers name them
 * YYMedia.OnMediaConnectionStatusListener and YYMedia.StatEventListener; StatEventListener
 * declares no methods.
 */
package com.lorlator.mobile.mediasdk;

/**
 * The listener types the SDK's caller hands to YYMediaJniProxy.
 */
public interface YYMedia {
    interface OnMediaConnectionStatusListener {
        /**
         * status: a 9xx code (901 connected ... 912 record device error, 914 record all zero,
         * 919 recorder created, 921 record no longer all zero).
         */
        void onMediaConnectionStatusChange(int status);
    }

    interface StatEventListener {
    }
}
