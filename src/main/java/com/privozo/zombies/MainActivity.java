/*
 * Connects a Unity game activity to the `KLSDK` channel SDK. `onCreate` registers a logout
 * listener and initializes the SDK with the fixed app id and key. Login, payment, role reporting,
 * logout and exit are passed to the matching SDK calls, each Android lifecycle and result callback
 * is forwarded after the `super` call, and `pay` and the role methods take JSON strings that are
 * parsed into request objects.
 */
package com.privozo.zombies;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ddtsdk.KLSDK;
import com.ddtsdk.listener.ApiListenerInfo;
import com.ddtsdk.listener.IDdtListener;
import com.ddtsdk.listener.IKLExitListener;
import com.ddtsdk.listener.InitListener;
import com.ddtsdk.listener.UserApiListenerInfo;
import com.ddtsdk.model.data.LoginMessageInfo;
import com.ddtsdk.model.data.PaymentInfo;
import com.ddtsdk.model.data.RoleData;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * `login` and `pay` both reuse these credentials, so a change here applies to initialization,
	 * login and payment alike.
	 */
	int appid = 738;
	String appkey = "YOUR_APP_KEY";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		KLSDK.getInstance().onCreate(this);
		KLSDK.getInstance().setUserListener(new UserApiListenerInfo() {
			@Override
			public void onLogout(Object o) {
				// A logout started from the SDK side is reported to the game as a failed account
				// switch.
				switchAccountSuccess(false);
			}
		});
		KLSDK.getInstance().initInterface(this, appid, appkey, new InitListener() {
			@Override
			public void Success(String msg) {
				//初始化成功回调
			}
			@Override
			public void fail(String msg) {
				//初始化失败回调
			}
		});
	}
	
	@Override
	public void login(){
		super.login();
		KLSDK.getInstance().login(this, appid, appkey, new IDdtListener<LoginMessageInfo>() {
			@Override
			public void onSuccess(LoginMessageInfo jsondata) {
				//登录成功回调
				if (jsondata!=null) {
					// Only a result of exactly "success" continues; anything else, or null data,
					// is dropped without notifying the game.
					if (jsondata.getResult().equals("success")) {
						String token = jsondata.getGametoken();
						String time = jsondata.getTime();
						String uid = jsondata.getUid();
						String sessid = jsondata.getSessid();
						// The key and value arrays are matched by position, so token, uid, sessid
						// and time must stay in the same order in both.
						sdkLoginSuccess(GetLoginTypeId(), new String[]{"token", "uid", "sessid", "time"},
									new String[]{token, uid, sessid, time});
					}
				}
			}
		});
	}

	public void pay(String json){
		SelfPayInfo selfPayInfo = new SelfPayInfo();
		selfPayInfo.init(json);
		PaymentInfo info = new PaymentInfo();
		info.setAppid(appid);
		info.setAppKey(appkey);
		// The agent, test flag and uid are fixed here; "0" marks the payment as not a test. All
		// the other fields come from the parsed JSON.
		info.setAgent("");
		info.setAmount(selfPayInfo.amt);
		info.setBillno(selfPayInfo.order_id);
		info.setExtrainfo(selfPayInfo.ext);
		info.setSubject(selfPayInfo.productName);
		info.setIstest("0");
		info.setRoleid(selfPayInfo.role_id);
		info.setRolename(selfPayInfo.role_name);
		info.setRolelevel(selfPayInfo.level);
		info.setServerid(selfPayInfo.serverId);
		info.setUid("");
		KLSDK.getInstance().payment(this, info, new ApiListenerInfo(){
			@Override
			public void onSuccess(Object jsondata) {
				super.onSuccess(jsondata);
			}
		});
	}
	
	public void reportRoleData(String json){
		SelfRoleInfo roleInfo = new SelfRoleInfo();
		roleInfo.init(json);

		RoleData data = new RoleData();
		// This method, `createRole` and `enterServer` build the same `RoleData` and differ only in
		// the scene id: "levelUp", "createRole" and "enterServer". Balance and level-change time
		// are always sent as "0".
		data.setScene_Id("levelUp");
		data.setRoleid(roleInfo.role_id);
		data.setRolename(roleInfo.role_name);
		data.setRolelevel(roleInfo.level);
		data.setZoneid(roleInfo.serverId);
		data.setZonename(roleInfo.serverName);
		data.setBalance("0");
		data.setVip(roleInfo.vip);
		data.setPartyname(roleInfo.guildName);
		data.setRolectime(roleInfo.create_time);
		data.setRolelevelmtime("0");
		KLSDK.getInstance().setExtData(this, data);
	}
	
	public void createRole(String json){
		SelfRoleInfo roleInfo = new SelfRoleInfo();
		roleInfo.init(json);

		RoleData data = new RoleData();
		data.setScene_Id("createRole");
		data.setRoleid(roleInfo.role_id);
		data.setRolename(roleInfo.role_name);
		data.setRolelevel(roleInfo.level);
		data.setZoneid(roleInfo.serverId);
		data.setZonename(roleInfo.serverName);
		data.setBalance("0");
		data.setVip(roleInfo.vip);
		data.setPartyname(roleInfo.guildName);
		data.setRolectime(roleInfo.create_time);
		data.setRolelevelmtime("0");
		KLSDK.getInstance().setExtData(this, data);
	}
	
	public void enterServer(String json){
		SelfRoleInfo roleInfo = new SelfRoleInfo();
		roleInfo.init(json);
		
		RoleData data = new RoleData();
		data.setScene_Id("enterServer");
		data.setRoleid(roleInfo.role_id);
		data.setRolename(roleInfo.role_name);
		data.setRolelevel(roleInfo.level);
		data.setZoneid(roleInfo.serverId);
		data.setZonename(roleInfo.serverName);
		data.setBalance("0");
		data.setVip(roleInfo.vip);
		data.setPartyname(roleInfo.guildName);
		data.setRolectime(roleInfo.create_time);
		data.setRolelevelmtime("0");
		KLSDK.getInstance().setExtData(this, data);
	}

	public void logout() {
		// Only asks the SDK to switch accounts; the game learns the result through the logout
		// listener set in `onCreate`.
		KLSDK.getInstance().switchAccount();
	}

	public void exit() {
		KLSDK.getInstance().exit(this, new IKLExitListener() {
			@Override
			public void exitSuccess(String content) {
				//注销角色并登出
				KLSDK.getInstance().switchAccount();
				MainActivity.this.finish();
				System.exit(0);
			}

			@Override
			public void fail(String content) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK receives the same results after the Unity parent has handled them.
		KLSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLSDK.getInstance().onStart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KLSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		KLSDK.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		KLSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KLSDK.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		KLSDK.getInstance().onStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		KLSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		KLSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions, grantResults);
		KLSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
