/*
 * Decides whether a Facebook-linked user logs in or registers, and requests a card web-charge
 * address. checkUserName stores the name, password and third-party id, then posts the name to the
 * server; execute reads the reply and calls ValsalixAPI.login for a known name or
 * ValsalixAPI.register for a new one, using the stored values. getMolWebURL sends its own request
 * and gives the reply to the caller's callback, not to execute.
 */
package com.valsalix.gcldvn.api;

import android.app.Activity;

import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.bean.CardChargeFormBean;
import com.valsalix.gcldvn.bean.GameBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.HttpConnectionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValsalixUserHelper implements HttpConnectionUtil.HttpConnectionCallback {

    private Activity mContext;
    private GameBean mGameBean;


    private String newName;
    private String newPassword;
    private String newThirdId;

    public ValsalixUserHelper(GameBean bean, Activity c) {
        this.mGameBean = bean;
        this.mContext = c;
    }

    public void checkUserName(final String userName, String password, String thirdId) {
        // These three fields carry the arguments through to execute; a second call before the
        // reply arrives replaces them.
        this.newName = userName;
        this.newPassword = password;
        this.newThirdId = thirdId;
        StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
        urlSb.append("user/checkName/");
        StringBuffer userSb = new StringBuffer();
        userSb.append("{\"userName\":");
        userSb.append("\"");
        // escape the name so it cannot break out of the JSON string
        String quotedName = JSONObject.quote(String.valueOf(userName));
        // quote wraps its result in double quotes, which are cut off here because the builder adds
        // its own; a name a"b is written as a\"b. A null name becomes the text null.
        userSb.append(quotedName.substring(1, quotedName.length() - 1));
        userSb.append("\"");
        userSb.append("}");
        Map<String, String> paramMaps = new HashMap<String, String>();
        paramMaps.put("checkParam", userSb.toString());
        HttpConnectionUtil httpConn = new HttpConnectionUtil();
        httpConn.asyncConnect(urlSb.toString(), paramMaps, HttpConnectionUtil.HttpMethod.POST,
                this);
    }

    public void getMolWebURL(String gameOrderId, String gameZoneId, int userId, HttpConnectionUtil.HttpConnectionCallback callback) {
        StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
        urlSb.append("client/order/cardWebCharge");
        CardChargeFormBean bean = new CardChargeFormBean();
        bean.setAppId(mGameBean.getAppId());
        bean.setUserId(userId);
        bean.setGameOrderId(gameOrderId);
        bean.setGameZoneId(gameZoneId);
        HttpConnectionUtil httpConn = new HttpConnectionUtil();
        // The parameter map, built by the bean from the app key, is sent with asyncConnectM rather
        // than asyncConnect.
        java.util.Map<String, Object> map = bean.getParamMaps(mGameBean.getAppKey());
        httpConn.asyncConnectM(urlSb.toString(), map, HttpConnectionUtil.HttpMethod.POST,
                callback);
    }

    @Override
    public void execute(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int code = jsonObj.getInt("code");
            if (code == 200) {
                int exists = jsonObj.getInt("exists");
                // A known name logs in with the password returned by the server, not the one
                // passed in; a new name registers with the stored password and third-party id,
                // both as ACCOUNT_TYPE_FB.
                if (exists == 1) {//已注册
                    String password = jsonObj.getString("password");
                    ValsalixAPI.getInstance().login(newName, password, ConstantUtil.ACCOUNT_TYPE_FB);
                } else {//未注册
                    ValsalixAPI.getInstance().register(newName, newPassword, ConstantUtil.ACCOUNT_TYPE_FB, newThirdId);
                }
            } else {
                // Non-200 codes pass the server's msg to loginFail; unparsable replies or missing
                // keys give login_fail instead.
                for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                    callback.loginFail(jsonObj.getString("msg"));
                }
            }
        } catch (JSONException e) {
            for (ValsalixAPI.ValsalixCallback callback : ValsalixAPI.mCallbacks) {
                callback.loginFail(mContext.getString(R.string.login_fail));
            }
            e.printStackTrace();
        }
    }
}
