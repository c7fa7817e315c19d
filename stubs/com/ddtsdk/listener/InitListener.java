/*
 * Part of the channel SDK stand-in (see KLSDK).
 */
package com.ddtsdk.listener;

public interface InitListener {

	void Success(String msg);

	void fail(String msg);
}
