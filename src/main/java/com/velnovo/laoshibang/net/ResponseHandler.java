/*
 * Base callback for every request made through NetCenter. A subclass supplies parser and usually
 * overrides onSuccess and failureWithoutSystemException; the other hooks do nothing by default.
 * onFailure sorts each failure with isIntercept. It toasts network errors itself and hands every
 * other exception, such as a RemoteException from a parser, to failureWithoutSystemException.
 */
package com.velnovo.laoshibang.net;

import android.content.Context;

import com.mj.ahttp.HTTPException;
import com.mj.ahttp.RequestCallBack;
import com.mj.ahttp.RequestParameter;
import com.velnovo.laoshibang.util.AlertUtil;

import java.io.IOException;

/**
 * A network failure is told to the user here; any other goes to failureWithoutSystemException.
 */
public abstract class ResponseHandler<T> implements RequestCallBack<T> {
	/**
	 * Kept only to show the network-failure toast.
	 */
	private Context context;

	public ResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public abstract T parser(String response) throws Exception;

	@Override
	public void onPreRequest(RequestParameter requestParameter) {
	}

	@Override
	public void onSuccess(RequestParameter requestParameter, T response) {
	}

	@Override
	public void onFailure(RequestParameter requestParameter, Exception e) {
		if (isIntercept(e)) {
			AlertUtil.showToast(context, "网络连接失败");
		} else {
			failureWithoutSystemException(requestParameter, e);
		}
	}

	@Override
	public void onPostRequest(RequestParameter requestParameter) {
	}

	/**
	 * Empty by default, so a subclass that doesn't override it ignores non-network failures
	 * silently.
	 */
	public void failureWithoutSystemException(RequestParameter requestParameter, Exception e) {
	}

	// a network failure, which onFailure has already told the user of
	public boolean isIntercept(Exception e) {
		return e instanceof IOException && !(e instanceof HTTPException);
	}
}
