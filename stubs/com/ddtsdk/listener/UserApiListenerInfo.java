/*
 * Part of the channel SDK stand-in (see KLSDK).
 */
package com.ddtsdk.listener;

public class UserApiListenerInfo {

	public void onLogout(Object data) {
	}
}
