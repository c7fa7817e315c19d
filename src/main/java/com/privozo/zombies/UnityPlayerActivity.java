package com.privozo.zombies;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the Unity player and sends the SDK results to the game.
 */
public class UnityPlayerActivity extends Activity {

	static final String GAME_OBJECT = "SDKManager";

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	/** Called by the game; MainActivity does the sign-in. */
	public void login() {
	}

	public int GetLoginTypeId() {
		return 1;
	}

	/** Sends {"type": type, keys[i]: values[i], ...} to the game. */
	public void sdkLoginSuccess(int type, String[] keys, String[] values) {
		Map<String, Object> json = new LinkedHashMap<>();
		json.put("type", type);
		for (int i = 0; i < keys.length; i++) {
			json.put(keys[i], values[i]);
		}
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "sdkLoginSuccess", new JSONObject(json).toString());
	}

	public void switchAccountSuccess(boolean success) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "switchAccountSuccess", String.valueOf(success));
	}
}
