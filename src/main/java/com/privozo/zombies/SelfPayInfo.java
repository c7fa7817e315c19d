/*
 * Parses the game's pay JSON into public string fields, with missing keys becoming empty strings
 * through optString. Text that is not a JSON object fails in the constructor, so no field is
 * assigned: on a new object they all stay null, and the input is logged under the SelfPayInfo tag.
 */
package com.privozo.zombies;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order that the game hands to pay(json).
 */
public class SelfPayInfo {

	public String amt;
	public String order_id;
	public String ext;
	public String productName;
	public String role_id;
	public String role_name;
	public String level;
	public String serverId;

	public void init(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			amt = obj.optString("amt");
			order_id = obj.optString("order_id");
			ext = obj.optString("ext");
			productName = obj.optString("productName");
			role_id = obj.optString("role_id");
			role_name = obj.optString("role_name");
			level = obj.optString("level");
			serverId = obj.optString("serverId");
		} catch (JSONException e) {
			Log.e("SelfPayInfo", "pay info is not JSON: " + json);
		}
	}
}
