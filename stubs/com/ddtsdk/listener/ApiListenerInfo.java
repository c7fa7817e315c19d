/*
 * Part of the channel SDK stand-in (see KLSDK).
 */
package com.ddtsdk.listener;

public class ApiListenerInfo {

	public void onSuccess(Object data) {
	}
}
