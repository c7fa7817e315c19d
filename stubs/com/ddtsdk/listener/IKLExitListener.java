/*
 * Part of the channel SDK stand-in (see KLSDK).
 */
package com.ddtsdk.listener;

public interface IKLExitListener {

	void exitSuccess(String content);

	void fail(String content);
}
