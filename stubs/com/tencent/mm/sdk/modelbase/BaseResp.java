// Stand-in for the WeChat SDK's base answer type (billing): errCode 0 paid, -2 cancelled, else failed.
package com.tencent.mm.sdk.modelbase;

/**
 * Here it is concrete and holds only errCode; in the WeChat SDK it is abstract and also carries
 * errStr and a type.
 */
public class BaseResp {
	public int errCode;
}
