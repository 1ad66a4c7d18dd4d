// Stand-in for the "ahttp" HTTP client library's request description: a URL and its parameters.
package com.mj.ahttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParameter {
	private final String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private RequestParameter(String url) {
		this.url = url;
	}

	public static RequestParameter build(String url) {
		return new RequestParameter(url);
	}

	public RequestParameter put(String key, String value) {
		params.put(key, value);
		return this;
	}

	public String get(String key) {
		return params.get(key);
	}

	public String getUrl() {
		return url;
	}

	/** The parameters as key=value&... in UTF-8; a null value is left out. */
	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() == null)
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
