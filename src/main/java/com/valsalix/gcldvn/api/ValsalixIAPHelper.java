/*
 * Runs a Google Play in-app purchase through IabHelper and has the server verify it. getIab must
 * be called first: it creates the helper, stores the Activity in mContext and starts asynchronous
 * setup, which sets mSetupSuccess. buy then launches the purchase flow; on success the purchase is
 * consumed, and after consumption a new thread calls verifyAndroidReceipt, whose server reply
 * reaches execute. Product, zone and order ids stored by buy are read later by
 * verifyAndroidReceipt and execute, and the static buyFlag blocks a second purchase until a
 * failure or the server reply clears it. Results go to every callback in ValsalixAPI.mCallbacks.
 */
package com.valsalix.gcldvn.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.activity.Config;
import com.valsalix.gcldvn.bean.GameBean;
import com.valsalix.gcldvn.bean.PayCheckBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.ConvertCurrency;
import com.valsalix.gcldvn.util.CryptogramUtil;
import com.valsalix.gcldvn.util.HttpConnectionUtil;
import com.valsalix.gcldvn.util.iab.IabHelper;
import com.valsalix.gcldvn.util.iab.IabResult;
import com.valsalix.gcldvn.util.iab.Inventory;
import com.valsalix.gcldvn.util.iab.Purchase;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValsalixIAPHelper implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = "ValsalixIAPHelper";

    private IabHelper mHelper;
    /**
     * Only logs: for each of the three listed product ids it reports whether the inventory holds
     * an owned purchase; nothing is consumed and no callback is told.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                Log.i(TAG, "Failed to query inventory: " + result);
                return;
            } else {
                Log.d(TAG, "Query inventory was successful.");

                List<String> strs = new ArrayList<String>();
                strs.add("a_product_kungfuheroes_gold60");
                strs.add("a_product_kungfuheroes_gold300");
                strs.add("a_product_kungfuheroes_gold680");
                for (String str : strs) {
                    Log.d(TAG, "premiumPurchase start");
                    Purchase premiumPurchase = inventory.getPurchase(str);
                    Log.d(TAG, "premiumPurchase end" + premiumPurchase);
                    if (premiumPurchase != null) {
                        Log.d(TAG, "We have gas. Consuming it.");
                    }
                }

                Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            }
        }
    };
    /**
     * Becomes true only when the asynchronous setup reports success; until then buy takes the
     * Google Play prompt branch.
     */
    private boolean mSetupSuccess = false;
    /**
     * A failed purchase reports payFail with type 1 and clears buyFlag so buy can be tried again;
     * a successful one is consumed at once, and verification waits for the consume result.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (result.isFailure()) {
                for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                    callback.payFail(1, "Error purchasing: " + result);
                }
                buyFlag = 0;
                return;
            } else {
                //购买成功后，调用消耗方法
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }

        }
    };
    /**
     * Verification starts only after consumption succeeds, using the Purchase's original JSON and
     * signature. A failed consume reports payFail with type 1 and clears buyFlag.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(final Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                // 购买成功回调http请求
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        verifyAndroidReceipt(
                                purchase.getOriginalJson(),
                                purchase.getSignature());
                    }
                }).start();

            } else {
                for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                    callback.payFail(1, "Error purchasing: " + result);
                }
                buyFlag = 0;
            }
        }
    };
    private GameBean mGameBean;
    private Activity mContext;
    public static final int RC_REQUEST = 10001; // request code for the purchase flow
    private String productId;
    private String zoneId;
    private String orderId;
    /**
     * Static, so it is shared by every instance: 1 while a purchase is in progress, 0 otherwise.
     */
    public static int buyFlag = 0;

    /**
     * The Activity argument is not stored here; mContext is only set by initIabHelper, so getIab
     * must run before buy or the verification path.
     */
    public ValsalixIAPHelper(GameBean bean, Activity c) {
        this.mGameBean = bean;
    }

    /**
     * 初始化Iab
     */
    private void initIabHelper(Activity c) {
        mContext = c;
        String base64EncodedPublicKey = c.getString(R.string.google_play_SiegeGrazingLandVietnam_app_key);
        mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // On failure mHelper is cleared, so the next getIab call builds a fresh helper and
                // retries setup.
                if (!result.isSuccess()) {

                    mSetupSuccess = false;
                    mHelper = null;
                    // Oh noes, there was a problem.
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.payFail(1, "Setup fail.");
                    }
                } else {
                    mSetupSuccess = true;
                }
            }

        });
    }

    /**
     * 初始化 sdk支付
     *
     * @return IabHelper
     */
    public IabHelper getIab(Activity c) {
        // Returns the existing helper or starts a new one; a newly returned helper may still be
        // setting up, since startSetup completes through its listener.
        if (mHelper == null) {
            initIabHelper(c);
        }
        return mHelper;
    }

    /**
     * SDK支付销毁
     */
    public void setIab() {
        // After dispose the field is null, so the next getIab creates and sets up a new helper.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    public void buy(String product, String zone, String order,
                    ValsalixAPI.IsCreateGooglePlay isCreateGooglePlay) {
        // The ids are stored before the checks below, so they hold the latest call's values even
        // when that call is refused.
        productId = product;
        zoneId = zone;
        orderId = order;

        // A purchase already in flight shows pay_double_error and launches nothing.
        if (buyFlag == 1) {
            Toast.makeText(mContext, R.string.pay_double_error, Toast.LENGTH_SHORT).show();
        } else {
            if (mSetupSuccess) {
                buyFlag = 1;
                mHelper.launchPurchaseFlow(mContext, productId, RC_REQUEST,
                        mPurchaseFinishedListener);//installed google play lauch
            } else {
                // Setup not finished or failed: the caller is told through notCreate and a prompt
                // about Google Play is shown.
                isCreateGooglePlay.notCreate();
                Toast.makeText(mContext, R.string.please_install_google_play, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 支付成功后向服务器发送消息
     *
     * @param originalJson
     * @param signature
     */
    public void verifyAndroidReceipt(String originalJson, String signature) {
        StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
        urlSb.append("verify/verifyPayment/");
        // The user id is read from the account preferences; if none is stored it is the empty
        // string.
        String userId = mContext.getSharedPreferences(
                ConstantUtil.ACCOUNT_PREFERENCES, Activity.MODE_PRIVATE).getString(
                "userId", "");
        PayCheckBean payBean = new PayCheckBean();
        payBean.setUserId(userId);
        payBean.setAppId(String.valueOf(mGameBean.getAppId()));
        payBean.setProductId(productId);
        payBean.setGameZoneId(zoneId);
        // The receipt is always empty here but is still appended to the sign string, where it adds
        // nothing.
        payBean.setReceipt("");
        payBean.setGameOrderId(orderId);
        payBean.setPayWay(ConstantUtil.PAY_WAY_GOOGLE_PLAY);//谷歌支付
        // Every "/" in the signature is replaced by the literal text valsalix, e.g. "ab/c" becomes
        // "abvalsalixc"; the sign below is computed over the replaced value.
        payBean.setSignature(signature.replaceAll("/", "valsalix"));
        payBean.setSignatureData(originalJson);

        // The digest covers the fields in this exact order followed by the app key; reordering the
        // appends changes the sign.
        StringBuffer md5Str = new StringBuffer();
        md5Str.append(payBean.getUserId());
        md5Str.append(payBean.getAppId());
        md5Str.append(payBean.getProductId());
        md5Str.append(payBean.getGameZoneId());
        md5Str.append(payBean.getReceipt());
        md5Str.append(payBean.getGameOrderId());
        md5Str.append(payBean.getPayWay());
        md5Str.append(payBean.getSignature());
        md5Str.append(payBean.getSignatureData());
        md5Str.append(mGameBean.getAppKey());

        payBean.setSign(CryptogramUtil.encryptMD5(md5Str.toString()));
        Gson gson = new Gson();
        Map<String, String> paramMaps = new HashMap<String, String>();
        paramMaps.put("verifyParam", gson.toJson(payBean));
        HttpConnectionUtil httpConn = new HttpConnectionUtil();
        httpConn.asyncConnect(urlSb.toString(), paramMaps, HttpConnectionUtil.HttpMethod.POST,
                this);
    }

    @Override
    public void execute(String response) {
        try {
            if (response != null && !response.equals("")) {

                JSONObject jsonObj = new JSONObject(response);
                Log.d(TAG, "jsonObj===" + jsonObj);
                int code = jsonObj.getInt("code");
                if (code == 200) {

                    // currency and money are read before any callback fires, so if either is
                    // missing the reply is treated as a failure and callbacks get pay_fail.
                    String currency = jsonObj.getString("currency");
                    Double money = jsonObj.getDouble("money");

                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.paySuccess();
                    }
                    if (Config.OPEN_APPSFLYER) {
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_revenue", String.valueOf(money));
                        eventValue.put("af_currency", currency);
                        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "purchase", eventValue);
                    }
                    if (Config.OPEN_FACEBOOK) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(mContext, Config.PRA_FACEBOOK);
                        Bundle parameters = new Bundle();
                        parameters.putString("fb_currency", "USD");
                        parameters.putString("fb_content_type", "orderId");
                        parameters.putString("fb_content_id", orderId);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, parameters);
                        logger.logPurchase(BigDecimal.valueOf(ConvertCurrency.convert(currency, money)), Currency.getInstance("USD"));
                    }
                } else if (code == 306) {
                    // Code 306 maps to the order_ing message; other codes pass the server's msg,
                    // falling back to pay_fail if msg is missing.
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.payFail(0,
                                mContext.getString(R.string.order_ing));
                    }
                } else {
                    for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                        callback.payFail(0, jsonObj.getString("msg"));
                    }
                }
            } else {
                for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                    callback.payFail(0,
                            mContext.getString(R.string.pay_fail));
                }
            }

        } catch (JSONException e) {
            for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                callback.payFail(0,
                        mContext.getString(R.string.pay_fail));
            }
            e.printStackTrace();
        } finally {
            // Runs for every reply, success or failure, so a new purchase can start once the
            // server has answered.
            buyFlag = 0;//防止重复购买标志置为0
        }
    }

}
