package com.lorlator.mobile.mediasdk;

/**
 * The media service of the SDK's caller, handed to YYMediaJniProxy.setYYMediaService.
 */
public interface YYMediaService {
}
