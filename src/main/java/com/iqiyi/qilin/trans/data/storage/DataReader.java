/*
 * Returns one app id's object from config JSON as text; throws JSONException when it is missing.
 */
package com.iqiyi.qilin.trans.data.storage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReader {

    public static String read(String data, String appId) throws JSONException {
        return new JSONObject(data).getJSONObject(appId).toString();
    }
}
