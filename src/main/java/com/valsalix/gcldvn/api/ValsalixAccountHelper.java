/*
 * Builds signed login and register requests and hands them to HttpConnectionUtil.asyncConnect as
 * POST form parameters. The reply comes back to execute, since this class is the
 * HttpConnectionCallback. The operator field links the two halves: each request sets it to "login"
 * or "register", and execute reads it to choose failure messages and tracking events, then clears
 * it. On success the returned account is saved to the preferences ValsalixAPI.getUserInfo reads.
 * In every branch the listeners in ValsalixAPI.mCallbacks are told through loginSuccess or
 * loginFail, for registrations as well as logins.
 */
package com.valsalix.gcldvn.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.valsalix.gcldvn.R;
import com.valsalix.gcldvn.activity.Config;
import com.valsalix.gcldvn.bean.GameBean;
import com.valsalix.gcldvn.bean.UserCheckBean;
import com.valsalix.gcldvn.bean.UserInfoBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.CryptogramUtil;
import com.valsalix.gcldvn.util.DeviceUtil;
import com.valsalix.gcldvn.util.HttpConnectionUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.track.vstar.VstarTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValsalixAccountHelper implements
		HttpConnectionUtil.HttpConnectionCallback {

	private GameBean mGameBean;
	private Context mContext;

	public static final String TAG = "ValsalixAccountHelper";
	
	/**
	 * Kind of the request last started; execute treats any value other than "login", including the
	 * cleared empty value, as register.
	 */
	public String operator;

	public ValsalixAccountHelper(GameBean gameBean, Context context) {
		mGameBean = gameBean;
		mContext = context;
		operator="";
	}

	/*
	 * url= base url + user/login/
	 */
	public synchronized void login(String userName, String password,
			String loginType) {
		// Set before sending so execute knows which kind of reply it is handling.
		operator = "login";
		// url
		StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
		urlSb.append("user/login/");
		// param
		UserCheckBean userCheckBean = new UserCheckBean();
		// appId
		userCheckBean.setAppId(String.valueOf(mGameBean.getAppId()));
		// userName
		userCheckBean.setUserName(userName);
		// password
		userCheckBean.setPassword(password);
		// registerPhone
		userCheckBean.setRegisterPhone(ConstantUtil.CG_PHONETYPE_ANDROID);
		// UserType
		userCheckBean.setUserType("");
		// accountType
		userCheckBean.setAccountType(loginType);
		// thirdId
		userCheckBean.setThirdId("");
		// country
		userCheckBean.setCountry("");

		// sign
		StringBuffer md5Str = new StringBuffer();
		// The signed text is appId, userName, password, registerPhone, userType, accountType,
		// thirdId and country in order, then the app key. For appId 7, user "tom", password "pw"
		// and type "1" it is "7tompw" + phone type + "1" + appKey, because the three empty fields
		// add nothing, and MD5 is taken of that.
		md5Str.append(String.valueOf(mGameBean.getAppId()));
		md5Str.append(userName);
		md5Str.append(password); 
		md5Str.append(ConstantUtil.CG_PHONETYPE_ANDROID);
		md5Str.append("");
		md5Str.append(loginType);
		md5Str.append("");
		md5Str.append("");
		md5Str.append(mGameBean.getAppKey());
		userCheckBean.setSign(CryptogramUtil.encryptMD5(md5Str.toString()));

		// 將參數bean轉成Json
		Gson gson = new Gson();
		String param = gson.toJson(userCheckBean);
		Map<String, String> params = new HashMap<String, String>();
		// The whole bean travels as one JSON string under loginParam; register uses registerParam.
		params.put("loginParam", param);
		HttpConnectionUtil http = new HttpConnectionUtil();
		http.asyncConnect(urlSb.toString(), params,
				HttpConnectionUtil.HttpMethod.POST, this);
	}

	/**
	 * 註冊
	 * 
	 * @param userName
	 * @param password
	 * @param loginType
	 *            (帳號類型)
	 * @param thirdId
	 *            (第三方id)
	 */
	public synchronized void register(String userName, String password,
			String loginType, String thirdId) {
		operator = "register";
		// url
		StringBuffer urlSb = new StringBuffer(mGameBean.getUrl());
		urlSb.append("user/register/");
		// param
		UserCheckBean userCheckBean = new UserCheckBean();
		// appId
		userCheckBean.setAppId(String.valueOf(mGameBean.getAppId()));
		// userName
		userCheckBean.setUserName(userName);
		// password
		userCheckBean.setPassword(password);
		// registerPhone
		userCheckBean.setRegisterPhone(ConstantUtil.CG_PHONETYPE_ANDROID);
		// UserType
		if (Config.OPEN_VSTARTRACKER) {
			// With the tracker on, userType is mobvista_1_ followed by the app id, android id and
			// device id joined by underscores, otherwise "0".
			userCheckBean.setUserType("mobvista_1_" + mGameBean.getAppId()
					+ "_" + DeviceUtil.getAndroidID(mContext) + "_"
					+ DeviceUtil.getDeviceId(mContext));
		} else {
			userCheckBean.setUserType("0");
		}

		// accountType
		userCheckBean.setAccountType(loginType);
		// thirdId
		userCheckBean.setThirdId(thirdId);
		// country
		userCheckBean.setCountry("");

		// sign
		StringBuffer md5Str = new StringBuffer();
		md5Str.append(String.valueOf(mGameBean.getAppId()));
		md5Str.append(userName);
		md5Str.append(password);
		md5Str.append(ConstantUtil.CG_PHONETYPE_ANDROID);
		// Unlike login, userType and thirdId carry values here, so they change the signature.
		md5Str.append(userCheckBean.getUserType());
		md5Str.append(loginType);
		md5Str.append(thirdId);
		md5Str.append("");
		md5Str.append(mGameBean.getAppKey());
		userCheckBean.setSign(CryptogramUtil.encryptMD5(md5Str.toString()));

		// 將參數bean轉成Json
		Gson gson = new Gson();
		String param = gson.toJson(userCheckBean);
		Map<String, String> params = new HashMap<String, String>();
		params.put("registerParam", param);

		HttpConnectionUtil http = new HttpConnectionUtil();
		http.asyncConnect(urlSb.toString(), params,
				HttpConnectionUtil.HttpMethod.POST, this);
	}

	@Override
	public void execute(String body) {
		try {
			// body是null或空
			if (body == null || body.equals("")) {

				// A null or empty body counts as a network failure, worded for login or register.
				if (operator.equals("login")) {

					for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
						cb.loginFail(mContext
								.getString(R.string.login_net_fail));
					}
				} else {
					for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
						cb.loginFail(mContext
								.getString(R.string.register_net_fail));
					}
				}

				return;
			} else {
				JSONObject jsonObj = new JSONObject(body);
				Log.d(TAG, "code===" + jsonObj.opt("code"));
				// 返回結果
				int code = jsonObj.getInt("code");
				// 成功
				if (code == 200) {
					SharedPreferences preferences = mContext
							.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// getString throws if any of the four fields is missing, so commit is never
					// reached, nothing is saved, and the catch reports failure instead of success.
					editor.putString("userId", jsonObj.getString("userId"));
					editor.putString("userName", jsonObj.getString("userName"));
					editor.putString("password", jsonObj.getString("password"));
					editor.putString("accountType", jsonObj.getString("accountType"));
					// commit writes synchronously, so the getUserInfo call below already sees the
					// new account.
					editor.commit();

					// A successful registration is also reported as loginSuccess.
					for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
						cb.loginSuccess();
					}
					// Read back from preferences only for the user id sent with tracking events.
					UserInfoBean userInfoBean = ValsalixAPI.getInstance()
							.getUserInfo();
					if (operator.equals("login")) {
						if (Config.OPEN_APPSFLYER) {
							Map<String, Object> eventValue = new HashMap<String, Object>();
							AppsFlyerLib.getInstance().trackEvent(
									mContext.getApplicationContext(), "login",
									eventValue);
						}
						if (Config.OPEN_VSTARTRACKER) {
							VstarTracker.trackLoginEvent((Activity) mContext,
									userInfoBean.getUserId(), "");
						}
					} else {

						if (Config.OPEN_APPSFLYER) {
							Map<String, Object> eventValue = new HashMap<String, Object>();
							AppsFlyerLib.getInstance().trackEvent(
									mContext.getApplicationContext(),
									"registration", eventValue);
						}
						if (Config.OPEN_FACEBOOK) {
							AppEventsLogger logger = AppEventsLogger.newLogger(
									mContext,
									Config.PRA_FACEBOOK);
							Bundle params = new Bundle();
							params.putString("fb_registration_method",
									userInfoBean.getUserId());
							logger.logEvent("fb_mobile_complete_registration",
									params);
						}
						if (Config.OPEN_VSTARTRACKER) {
							VstarTracker.trackRegistrationEvent(
									(Activity) mContext,
									userInfoBean.getUserId(), "");
						}

					}

				} else if (code == 201) {
					// Code 201 always gives the wrong account or password message and 101 the
					// already-registered message, whatever the operator; any other code is a
					// network failure for the operator.
					for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
						cb.loginFail(mContext
								.getString(R.string.account_pwd_error));
					}
				} else if (code == 101) {
					for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
						cb.loginFail(mContext
								.getString(R.string.account_registered));
					}
				} else {
					if (operator.equals("login")) {
						for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
							cb.loginFail(mContext
									.getString(R.string.login_net_fail));
						}
					} else {
						for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
							cb.loginFail(mContext
									.getString(R.string.register_net_fail));
						}
					}
				}

			}
		} catch (JSONException e) {

			// A malformed reply is reported like an empty one, split by operator.
			if (operator.equals("login")) {

				for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
					cb.loginFail(mContext.getString(R.string.login_net_fail));
				}
			} else {
				for (ValsalixAPI.ValsalixCallback cb : ValsalixAPI.mCallbacks) {
					cb.loginFail(mContext
							.getString(R.string.register_net_fail));
				}
			}
			e.printStackTrace();
		}finally {
			// Cleared after every reply, whether it succeeded, failed or threw.
			operator = "";
		}
	}

}
