// Stand-in for the WeChat SDK's base request type (billing).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
