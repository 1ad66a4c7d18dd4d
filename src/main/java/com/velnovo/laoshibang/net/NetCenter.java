/*
 * Single entry point for requests: get and post hand the request and its handler unchanged to
 * NetTool's instance, which then drives the handler's callbacks.
 */
package com.velnovo.laoshibang.net;

import android.content.Context;

import com.mj.ahttp.NetTool;
import com.mj.ahttp.RequestParameter;

public class NetCenter {
	/**
	 * Created lazily on the first Instance call, then reused.
	 */
	private static NetCenter instance = null;

	public static NetCenter Instance(Context context) {
		if (instance == null) {
			instance = new NetCenter();
		}
		return instance;
	}

	public <T> void get(RequestParameter rp, ResponseHandler<T> handler) {
		NetTool.Instance().get(rp, handler);
	}

	public <T> void post(RequestParameter rp, ResponseHandler<T> handler) {
		NetTool.Instance().post(rp, handler);
	}
}
