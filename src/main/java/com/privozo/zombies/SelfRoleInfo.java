/*
 * Parses the game's role JSON into public string fields, with missing keys becoming empty strings
 * through optString. Text that is not a JSON object fails in the constructor, so no field is
 * assigned: on a new object they all stay null, and the input is logged under the SelfRoleInfo
 * tag.
 */
package com.privozo.zombies;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role that the game hands to createRole, enterServer and reportRoleData.
 */
public class SelfRoleInfo {

	public String role_id;
	public String role_name;
	public String level;
	public String serverId;
	public String serverName;
	public String vip;
	public String guildName;
	public String create_time;

	public void init(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			role_id = obj.optString("role_id");
			role_name = obj.optString("role_name");
			level = obj.optString("level");
			serverId = obj.optString("serverId");
			serverName = obj.optString("serverName");
			vip = obj.optString("vip");
			guildName = obj.optString("guildName");
			create_time = obj.optString("create_time");
		} catch (JSONException e) {
			Log.e("SelfRoleInfo", "role info is not JSON: " + json);
		}
	}
}
