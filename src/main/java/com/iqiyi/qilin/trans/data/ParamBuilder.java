/*
 * Turns SDK settings and device facts into JSON for the reports: buildConfigParams returns a JSON
 * string of platform, SDK type and timeout, and buildDeviceParams a JSONObject of device id, user
 * agent, screen size, carrier, OS release and model. LinkedHashMap keeps the keys in insertion
 * order in the output.
 */
package com.iqiyi.qilin.trans.data;

import android.content.Context;
import android.os.Build;

import com.iqiyi.qilin.trans.data.config.SdkConfig;
import com.iqiyi.qilin.trans.device.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParamBuilder {

    public static String buildConfigParams(SdkConfig config) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("platform", config.getPlatform());
        params.put("sdk_type", config.getSdkType());
        params.put("timeout", config.getTimeout());
        return new JSONObject(params).toString();
    }

    /**
     * ReportInfo stores device params as a String, so this object ends up in the report body as
     * escaped text.
     */
    public static JSONObject buildDeviceParams(Context context) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("device_id", DeviceInfo.getDeviceId(context));
        params.put("user_agent", DeviceInfo.getUserAgent(context));
        params.put("screen_size", DeviceInfo.getScreenSize(context));
        params.put("carrier", DeviceInfo.getCarrier(context));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        return new JSONObject(params);
    }
}
