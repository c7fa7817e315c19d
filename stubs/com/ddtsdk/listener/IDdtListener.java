/*
 * Part of the channel SDK stand-in (see KLSDK).
 */
package com.ddtsdk.listener;

public interface IDdtListener<T> {

	void onSuccess(T data);
}
