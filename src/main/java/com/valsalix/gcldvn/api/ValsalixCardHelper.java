/*
 * Sends a prepaid-card payment, identified by serial number and PIN, for server verification and
 * reports the outcome to every callback in ValsalixAPI.mCallbacks. verifyCardReceipt fills a
 * PayCardCheckBean, signs it with an MD5 over its fields plus the app key, and posts it as JSON;
 * the reply arrives in execute on this same object. The order id is kept in mOrderId between the
 * two calls so the Facebook purchase event can carry it. Analytics go to AppsFlyer and Facebook
 * only when the matching Config switch is on.
 */
package com.valsalix.gcldvn.api;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.activity.Config;
import com.valsalix.gcldvn.bean.GameBean;
import com.valsalix.gcldvn.bean.PayCardCheckBean;
import com.valsalix.gcldvn.util.ConvertCurrency;
import com.valsalix.gcldvn.util.CryptogramUtil;
import com.valsalix.gcldvn.util.HttpConnectionUtil;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValsalixCardHelper implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = "ValsalixCardHelper";

    private Activity mContext;
    private GameBean mGameBean;
    private String mOrderId;
    private long rowId = -1;

    public ValsalixCardHelper(GameBean bean, Activity c) {
        this.mGameBean = bean;
        this.mContext = c;
    }

    public void verifyCardReceipt(
            final String zoneId, final String orderId,
            final String serialNo, final String pin,
            final String payWay, final String cardType) {
        // Kept for execute, which tags the Facebook purchase event with it; a second call before
        // the first reply arrives replaces it.
        this.mOrderId = orderId;
        StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
        urlSb.append("verify/verifyCardPayment/");

        PayCardCheckBean checkBean = new PayCardCheckBean();
        // The user id comes from the ValsalixAPI singleton's current user, so a user must be
        // logged in before this call.
        checkBean.setUserId(ValsalixAPI.getInstance().getUserInfo().getUserId());
        checkBean.setAppId(String.valueOf(mGameBean.getAppId()));
        checkBean.setGameZoneId(zoneId);
        checkBean.setGameOrderId(orderId);
        checkBean.setPayWay(payWay);
        checkBean.setCardType(cardType);
        checkBean.setCardNo(serialNo);
        checkBean.setPin(pin);

        // The digest covers userId, appId, zone, order, pay way, card type, card number, PIN and
        // the app key in exactly that order; reordering the appends changes the sign.
        StringBuffer md5Str = new StringBuffer();
        md5Str.append(checkBean.getUserId());
        md5Str.append(checkBean.getAppId());
        md5Str.append(checkBean.getGameZoneId());
        md5Str.append(checkBean.getGameOrderId());
        md5Str.append(checkBean.getPayWay());
        md5Str.append(checkBean.getCardType());
        md5Str.append(checkBean.getCardNo());
        md5Str.append(checkBean.getPin());
        md5Str.append(mGameBean.getAppKey());

        checkBean.setSign(CryptogramUtil.encryptMD5(md5Str.toString()));
        Gson gson = new Gson();
        String jsonResult = gson.toJson(checkBean);
        Map<String, String> paramMaps = new HashMap<String, String>();
        // The whole bean, sign included, travels as one JSON string under the cardVerifyParam
        // field.
        paramMaps.put("cardVerifyParam", jsonResult);
        HttpConnectionUtil httpConn = new HttpConnectionUtil();
        httpConn.asyncConnect(urlSb.toString(), paramMaps, HttpConnectionUtil.HttpMethod.POST, this);
    }

    @Override
    public void execute(String response) {
        try {
            if (response != null && !response.equals("")) {
                JSONObject jsonObj = new JSONObject(response);
                int code = jsonObj.getInt("code");
                if (code == 200) {
                    // Both values are read before any callback runs, so a 200 reply missing money
                    // or currency ends in the JSONException branch and callbacks get pay_fail
                    // instead of paySuccess.
                    Double money = jsonObj.getDouble("money");
                    String currency = jsonObj.getString("currency");
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.paySuccess();
                    }
                    if (Config.OPEN_APPSFLYER) {
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        // AppsFlyer gets the amount as text, e.g. 2.5 becomes "2.5", together with
                        // the server's currency code.
                        eventValue.put("af_revenue", String.valueOf(money));
                        eventValue.put("af_currency", currency);
                        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "purchase", eventValue);
                    }
                    if (Config.OPEN_FACEBOOK) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(mContext, Config.PRA_FACEBOOK);
                        Bundle parameters = new Bundle();
                        parameters.putString("fb_currency", "USD");
                        parameters.putString("fb_content_type", "orderId");
                        parameters.putString("fb_content_id", mOrderId);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, parameters);
                        // Facebook always receives USD: ConvertCurrency turns the server amount,
                        // given in the server's currency, into dollars before logging.
                        logger.logPurchase(BigDecimal.valueOf(ConvertCurrency.convert(currency, money)), Currency.getInstance("USD"));
                    }
                } else if (code == 306) {
                    // Code 306 is reported with the order_ing message; any other code passes the
                    // server's msg text, and if msg is absent the JSONException branch reports
                    // pay_fail to all callbacks instead.
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.payFail(0, mContext.getString(R.string.order_ing));
                    }
                } else {
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.payFail(0, jsonObj.getString("msg"));
                    }
                }
            } else {
                for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                    callback.payFail(0, mContext.getString(R.string.pay_fail));
                }
            }
        } catch (JSONException e) {
            for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                callback.payFail(0, mContext.getString(R.string.pay_fail));
            }
            e.printStackTrace();
        }
    }

}
