/*
 * Part of the channel SDK stand-in (see KLSDK): the answer to login.
 */
package com.ddtsdk.model.data;

public class LoginMessageInfo {

	private final String result, gametoken, uid, sessid, time;

	public LoginMessageInfo(String result, String gametoken, String uid, String sessid, String time) {
		this.result = result;
		this.gametoken = gametoken;
		this.uid = uid;
		this.sessid = sessid;
		this.time = time;
	}

	public String getResult() { return result; }
	public String getGametoken() { return gametoken; }
	public String getUid() { return uid; }
	public String getSessid() { return sessid; }
	public String getTime() { return time; }
}
