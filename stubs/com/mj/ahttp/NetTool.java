// Stand-in for the "ahttp" HTTP client library's entry point: real HTTP (HttpURLConnection) on a
// background thread, callbacks on the main thread. The system property "ahttp.base" (e.g.
// http://127.0.0.1:PORT), when set, replaces scheme, host and port of every URL; path and query are kept.
package com.mj.ahttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each request calls onPreRequest on the caller's thread, then fetches and parses on a new thread,
 * and posts onSuccess or onFailure followed by onPostRequest to the main looper; a parser
 * exception counts as a failure. GET appends encoded parameters to the URL, POST sends them as
 * form body.
 */
public class NetTool {
	private static NetTool instance;

	public static synchronized NetTool Instance() {
		if (instance == null)
			instance = new NetTool();
		return instance;
	}

	public <T> void get(RequestParameter rp, RequestCallBack<T> callBack) {
		request("GET", rp, callBack);
	}

	public <T> void post(RequestParameter rp, RequestCallBack<T> callBack) {
		request("POST", rp, callBack);
	}

	private <T> void request(final String method, final RequestParameter rp, final RequestCallBack<T> callBack) {
		callBack.onPreRequest(rp);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = callBack.parser(fetch(method, rp));
				} catch (Exception e) {
					error = e;
				}
				final T r = result;
				final Exception e = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (e == null)
							callBack.onSuccess(rp, r);
						else
							callBack.onFailure(rp, e);
						callBack.onPostRequest(rp);
					}
				});
			}
		}).start();
	}

	private static String fetch(String method, RequestParameter rp) throws Exception {
		String url = rebase(rp.getUrl());
		String query = rp.encode();
		if ("GET".equals(method) && query.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
			if (!ok)
				throw new HTTPException(code, body);
			return body;
		} finally {
			conn.disconnect();
		}
	}

	/** Puts the "ahttp.base" setting in place of scheme, host and port, e.g. https://a.example//follow -> BASE//follow. */
	private static String rebase(String url) {
		String base = System.getProperty("ahttp.base");
		if (base == null || base.length() == 0)
			return url;
		int host = url.indexOf("://") + 3;
		int path = url.indexOf('/', host);
		return base + (path < 0 ? "" : url.substring(path));
	}

	private static String read(InputStream in) throws Exception {
		if (in == null)
			return "";
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		in.close();
		return buf.toString("UTF-8");
	}
}
