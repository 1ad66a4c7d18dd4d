// Stand-in for the callback interface of the "ahttp" HTTP client library (com.mj.ahttp).
package com.mj.ahttp;

public interface RequestCallBack<T> {
	void onPreRequest(RequestParameter rp);

	T parser(String body) throws Exception;

	void onSuccess(RequestParameter rp, T result);

	void onFailure(RequestParameter rp, Exception e);

	void onPostRequest(RequestParameter rp);
}
