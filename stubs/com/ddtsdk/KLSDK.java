/*
 * Stand-in for the channel SDK (sign-in and billing), which no registry serves: it logs each call
 * (tag "KLSDK"), signs in only initInterface's appid and appkey, and leaves payments unpaid.
 */
package com.ddtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ddtsdk.listener.ApiListenerInfo;
import com.ddtsdk.listener.IDdtListener;
import com.ddtsdk.listener.IKLExitListener;
import com.ddtsdk.listener.InitListener;
import com.ddtsdk.listener.UserApiListenerInfo;
import com.ddtsdk.model.data.LoginMessageInfo;
import com.ddtsdk.model.data.PaymentInfo;
import com.ddtsdk.model.data.RoleData;

import java.util.UUID;

public class KLSDK {

	private static final KLSDK INSTANCE = new KLSDK();

	private int appid;
	private String appkey;
	private UserApiListenerInfo userListener;

	public static KLSDK getInstance() {
		return INSTANCE;
	}

	private static void log(String message) {
		Log.i("KLSDK", message);
	}

	public void setUserListener(UserApiListenerInfo listener) {
		userListener = listener;
	}

	public void initInterface(Context context, int appid, String appkey, InitListener listener) {
		this.appid = appid;
		this.appkey = appkey;
		log("initInterface appid=" + appid);
		listener.Success("init success");
	}

	public void login(Context context, int appid, String appkey, IDdtListener<LoginMessageInfo> listener) {
		boolean known = appid == this.appid && appkey.equals(this.appkey);
		log("login " + (known ? "success" : "fail"));
		listener.onSuccess(known ? new LoginMessageInfo("success", UUID.randomUUID().toString(), UUID.randomUUID().toString(),
				UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis() / 1000))
				: new LoginMessageInfo("fail", null, null, null, null));
	}

	public void payment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
		log("payment " + info + " unpaid");
	}

	public void setExtData(Context context, RoleData data) {
		log("setExtData " + data);
	}

	public void switchAccount() {
		log("switchAccount");
		if (userListener != null) {
			userListener.onLogout(null);
		}
	}

	public void exit(Activity activity, IKLExitListener listener) {
		log("exit");
		listener.exitSuccess("exit");
	}

	public void onCreate(Activity activity) { log("onCreate"); }
	public void onStart(Activity activity) { log("onStart"); }
	public void onRestart(Activity activity) { log("onRestart"); }
	public void onResume(Activity activity) { log("onResume"); }
	public void onPause(Activity activity) { log("onPause"); }
	public void onStop(Activity activity) { log("onStop"); }
	public void onDestroy(Activity activity) { log("onDestroy"); }
	public void onNewIntent(Intent intent) { log("onNewIntent"); }
	public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log("onActivityResult"); }
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { log("onRequestPermissionsResult"); }
}
