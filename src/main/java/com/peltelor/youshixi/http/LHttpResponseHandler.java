package com.peltelor.youshixi.http;

import com.peltelor.youshixi.model.JSONStatus;

/**
 * Callbacks for a request whose response is delivered as a parsed {@link JSONStatus}.
 */
public interface LHttpResponseHandler {
	/**
	 * Called before the request runs, ahead of any other callback.
	 */
	public abstract void onStarting();

	public abstract void onSuccess(JSONStatus status);

	/**
	 * errorCode and content describe the failed response; error holds the thrown cause.
	 */
	public abstract void onFailure(Throwable error, int errorCode, String content);

	/**
	 * count is the total size and current the amount transferred so far.
	 */
	public abstract void onLoading(long count, long current);

}
