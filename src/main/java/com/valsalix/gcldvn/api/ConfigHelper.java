/*
 * Fetches SDK start-up settings and payment display settings from the server named by the GameBean
 * base URL. initConfig sends an asynchronous GET whose answer comes back to execute, which saves
 * two flags to the account preferences and tells every callback registered in
 * ValsalixAPI.mCallbacks whether SDK initialisation succeeded. getShowWay posts a signed request
 * but hands its answer straight to the caller's callback, so execute never sees it. The GameBean
 * and Context passed to the constructor are used by both requests.
 */
package com.valsalix.gcldvn.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valsalix.gcldvn.activity.Config;
import com.valsalix.gcldvn.bean.GameBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.CryptogramUtil;
import com.valsalix.gcldvn.util.DeviceUtil;
import com.valsalix.gcldvn.util.HttpConnectionUtil;
import com.valsalix.gcldvn.util.HttpNetWork;
import com.valsalix.gcldvn.util.NetWorkUtil;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = "ConfigHelper";

    private GameBean mGameBean;
    private Context mContext;

    public ConfigHelper(GameBean bean, Context c) {
        this.mGameBean = bean;
        this.mContext = c;
    }

    /**
     * Builds the path from the app id, the app version and a fixed trailing 2; for app id 1001 and
     * version "1.0" the suffix is client/config/configUrl/1001/1.0/2. The appId is also passed in
     * the parameter map. The reply is delivered to execute because this object is the callback.
     */
    public void initConfig() {
        StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", String.valueOf(mGameBean.getAppId()));
        urlSb.append("client/config/configUrl/" + mGameBean.getAppId()
                + "/" + DeviceUtil.getVersion(mContext) + "/" + 2);
        HttpConnectionUtil httpConn = new HttpConnectionUtil();
        System.out.println("url ::::" + urlSb.toString());
        httpConn.asyncConnect(urlSb.toString(), params, HttpConnectionUtil.HttpMethod.GET, this);
    }

    public void getShowWay(final String userId, final String roleLevel, final HttpNetWork.HttpConnCallback callback) {
        StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
        urlSb.append("client/config/paymentConfig/");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", mGameBean.getAppId());
        params.put("userId", userId);
        params.put("source", 1);
        params.put("advChannel", DeviceUtil.getAdvChannel(mContext));
        // "0" is sent when Wi-Fi is connected and "1" otherwise; the same test is repeated when
        // building the sign string below.
        params.put("network", NetWorkUtil.isWifiConnect(mContext) ? "0" : "1");
        params.put("roleLevel", roleLevel);
        params.put("version", DeviceUtil.getVersion(mContext));


        // The sign string follows its own fixed order, not the order of the map: userId, appId,
        // roleLevel, source, network, version, advChannel, then the app key. Changing the order or
        // any value changes the MD5 digest, and the app key itself is never sent, only the sign.
        StringBuffer md5Str = new StringBuffer();
        md5Str.append(userId);//userId
        md5Str.append(String.valueOf(mGameBean.getAppId()));//appId
        md5Str.append(roleLevel);//roleLevel
        md5Str.append(String.valueOf(1));//source
        md5Str.append(NetWorkUtil.isWifiConnect(mContext) ? "0" : "1");//network
        md5Str.append(DeviceUtil.getVersion(mContext));//version
        md5Str.append(DeviceUtil.getAdvChannel(mContext));//advChannel
        md5Str.append(mGameBean.getAppKey());

        params.put("sign", CryptogramUtil.encryptMD5(md5Str.toString()));//sign

        System.out.println("url ::::" + urlSb.toString());
        HttpNetWork.asyncConnect(urlSb.toString(), params, HttpNetWork.HttpMethod.POST, callback);
    }

    @Override
    public void execute(String response) {
        try {
            // A null or empty body, a code other than 200, or a missing key all end with
            // isInitSDKSuccess(false) on every registered callback.
            if (response != null && !response.equals("")) {
                JSONObject jsonObj = new JSONObject(response);
                Log.d(TAG, "jsonObj===" + jsonObj);
                int code = jsonObj.getInt("code");
                if (code == 200) {
                    final SharedPreferences prefs = mContext.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // If showMethod is absent, getString throws before commit, so neither value is
                    // saved even though androidPayFlag was already put in the editor.
                    editor.putString("androidPayFlag", jsonObj.getString("androidPayFlag"));
                    editor.putString("showMethod", jsonObj.getString("showMethod"));
                    // commit writes synchronously, so both values are stored before any callback
                    // is told that initialisation succeeded.
                    editor.commit();

                    if (Config.OPEN_FACEBOOK) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(mContext, Config.PRA_FACEBOOK);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
                    }

                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.isInitSDKSuccess(true);
                    }
                } else {
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.isInitSDKSuccess(false);
                    }
                }
            } else {
                for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                    callback.isInitSDKSuccess(false);
                }
            }

        } catch (JSONException e) {
            for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                callback.isInitSDKSuccess(false);
            }
            e.printStackTrace();
        }
    }

}
