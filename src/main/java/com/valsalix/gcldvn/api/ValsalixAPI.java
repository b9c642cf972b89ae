/*
 * Process-wide facade of the SDK: initSDK builds the single instance around a GameBean holding the
 * server url, app id and app key, and that bean is shared by the config, account, IAP, user and
 * card helpers. Config loading, login, register, the user-name check and card charging each run on
 * a new plain Thread and return nothing. Outcomes go to the static mCallbacks listeners, as
 * ValsalixAccountHelper does for login and register. Other methods start the login and purchase
 * activities from the hosting Activity, read the saved account from shared preferences and start
 * the enabled tracking integrations.
 */
package com.valsalix.gcldvn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.valsalix.gcldvn.activity.CGLoginActivity;
import com.valsalix.gcldvn.activity.CGSelectChannelActivity;
import com.valsalix.gcldvn.activity.Config;
import com.valsalix.gcldvn.bean.GameBean;
import com.valsalix.gcldvn.bean.UserInfoBean;
import com.valsalix.gcldvn.util.ConstantUtil;
import com.valsalix.gcldvn.util.DeviceUtil;
import com.valsalix.gcldvn.util.ResourceUtil;
import com.valsalix.gcldvn.util.iab.IabHelper;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.track.vstar.VstarTracker;

import java.util.ArrayList;
import java.util.List;

import vn.adflex.tracking.android.AdFlexTracker;

/**
 * The main entry point for ValsalixAPI.
 * 
 * 
 */
public class ValsalixAPI {

	/** The single instance of this object. */
	private static ValsalixAPI mInstance;
	
	private ValsalixIAPHelper mIAPUtil;
	private ValsalixAccountHelper mAccountUtil;
	private ValsalixUserHelper mUserUtil;
	private ValsalixCardHelper mCardUtil;
	private ConfigHelper mConfigHelper;
	private GameBean mGameBean;
	private String roleLevel;
	
    /**
     * Static, so it outlives any instance created by initSDK; helpers iterate it to report
     * results, and addListener keeps entries unique.
     */
    public static List<ValsalixCallback> mCallbacks = new ArrayList<ValsalixCallback>();
	
	private Activity mContext;

	/**
	 * Gets the single instance of this class.
	 * 
	 * @return The singleton.
	 */
	public static ValsalixAPI getInstance() {
		// Throws until initSDK has run, so callers must initialize first.
		if (mInstance == null) {
			throw new RuntimeException("ValsalixAPI was already destroyed");
		}
		return mInstance;
	}
	
	public static void initSDK(String url, int appId, String appKey, Activity context) {
		// Each call replaces the instance and all its helpers, while the static listener list is
		// kept.
		mInstance = new ValsalixAPI(url, appId, appKey, context);
	}

	/**
	 * Creates the SDK object; normally done through initSDK.
	 * 
	 * @param context
	 *            The activity hosting the SDK.
	 */
	public ValsalixAPI(String url, int appId, String appKey, Activity context) {
		mContext = context;
		// The Facebook SDK is initialized before any helper exists or initAda logs app activation.
		FacebookSdk.sdkInitialize(mContext);
		mGameBean = new GameBean(url, appId, appKey);
		mConfigHelper = new ConfigHelper(mGameBean, mContext);
		// mConfigHelper must be assigned before this call because the started thread reads it; the
		// remaining helpers are built while config loading may still be running.
		initSDK();
		mAccountUtil = new ValsalixAccountHelper(mGameBean, context);
		mIAPUtil = new ValsalixIAPHelper(mGameBean, context);
		mUserUtil = new ValsalixUserHelper(mGameBean, context);
		mCardUtil = new ValsalixCardHelper(mGameBean, context);
	}
	
	/**
	 * Starts each integration whose Config flag is on, using the matching Config key; none of the
	 * blocks depends on another.
	 */
	public void initAda(Activity context) {
		
		if(Config.OPEN_APPSFLYER) {
			AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtil.getAndroidID(context));
			AppsFlyerLib.getInstance().setImeiData(DeviceUtil.getDeviceId(context));
			AppsFlyerLib.getInstance().startTracking(
					context.getApplication(), Config.PRA_APPSFLYER);
		}
		
		if (Config.OPEN_FACEBOOK) {
			AppEventsLogger.activateApp(context, Config.PRA_FACEBOOK);
		}
		
		if(Config.OPEN_CHARTBOOST) {
			// Chartboost is created with the app id and signature, then started and given a
			// session, with showInterstitial called both before and after starting.
			Chartboost chartBoost = Chartboost.sharedChartboost();
            String appId = Config.PRA_CHARTBOOST_APPID;
            String appSignature = Config.PRA_CHARTBOOST_SIGIN;
            chartBoost.onCreate(context, appId, appSignature, null);
            chartBoost.showInterstitial();
            chartBoost.onStart(context);
            chartBoost.startSession();
            chartBoost.showInterstitial();
		}	
		
		if (Config.OPEN_VSTARTRACKER) {
			VstarTracker.init(context);
		}
		
		if (Config.OPEN_ADFLEX) {
			AdFlexTracker.getInstance(context).setApId(
					Config.PRA_ADFLEX_APPID);
			AdFlexTracker.getInstance(context).track();
		}
		
	}
	
	public void startBuyPage(String zoneId, String orderId, String roleLevel) {
		// Kept for getRoleLevel; the extras use the same names CGThirdPayActivity reads, so zone
		// and order pass through the channel pages unchanged.
		this.roleLevel = roleLevel;
		
		Intent intent = new Intent(mContext,
				CGSelectChannelActivity.class);
		intent.putExtra("zoneId", zoneId);
		intent.putExtra("orderId", orderId);
		mContext.startActivity(intent);
	}
	
	public void initSDK() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mConfigHelper.initConfig();	
			}
		}).start();
	}


	public void buy(String productId, String zoneId, String orderId,
			IsCreateGooglePlay isCreateGooglePlay) {
		// Runs on the caller's thread, unlike the account and card calls.
		mIAPUtil.buy(productId, zoneId, orderId, isCreateGooglePlay);
	}

	public void cardCharge(final String zoneId, final String orderId, final String cardNo,
			final String cardValue, final String ways, final String cardName) {
		// The parameters are final so the Runnable can capture them; the method returns before the
		// card is verified.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mCardUtil.verifyCardReceipt(zoneId, orderId, cardNo, cardValue,
						ways, cardName);				
			}
		}).start();
	}
	
	/**
	 * 调用登录界面
	 */
	public void showLoginView(){
		Intent intent = new Intent(mContext, CGLoginActivity.class);
		mContext.startActivity(intent);
	}
	
	//获取登录过的用户信息 
	public UserInfoBean getUserInfo() {
		// Reads the keys ValsalixAccountHelper writes after a 200 reply; a missing key reads as an
		// empty string.
		SharedPreferences sp = mContext.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		String userName = sp.getString("userName", "");
		String userPassword = sp.getString("password", "");
		String accountType = sp.getString("accountType", "");
		// Only the user name decides whether an account exists, so the returned bean may still
		// hold an empty id or password.
		if(userName.equals("")) {
			return null;
		} else {
			return new UserInfoBean(userId, userName, userPassword, accountType);
		}
		
	}
	
	public void login(final String userName, final String password, final String accountType) {
		// A new thread per call; the helper's login is synchronized, so overlapping calls build
		// their requests one at a time.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mAccountUtil.login(userName, password, accountType);
			}
		}).start();
	}
	
	public void register(final String userName, final String password, final String accountType, final String thirdId) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mAccountUtil.register(userName, password, accountType, thirdId);
			}
		}).start();
	}
	
	public void autoLogin() {
		UserInfoBean userInfoBean = getUserInfo();
		// With no stored account the user only sees a toast; otherwise the saved name, password
		// and account type are replayed through login.
		if (userInfoBean == null) {
			Toast.makeText(mContext,
					mContext.getString(ResourceUtil.getStringId(mContext, "no_login_error")), Toast.LENGTH_SHORT).show();
		} else {
			this.login(userInfoBean.getUserName(), userInfoBean.getUserPassword(), userInfoBean.getAccountType());
		}
	}
	
	public IabHelper getHelper(Activity activity){
		return mIAPUtil.getIab(activity);
	}
	public void setHelper(){
		mIAPUtil.setIab();
	}

	public void checkUserName(final String userName, final String password , final String thirdId) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mUserUtil.checkUserName(userName, password, thirdId);
			}
		}).start();
		
	}
	public static void addListener(ValsalixCallback l) {
        // Duplicates are ignored, so each listener gets a callback once per event.
        if (mCallbacks.contains(l)) {
            return;
        }
        mCallbacks.add(l);
    }
	
	public static void safeAddListener(ValsalixCallback l) {
        // Only delegates to addListener.
        addListener(l);
    }
	
	public static void removeListener(ValsalixCallback l) {
        mCallbacks.remove(l);
    }
	
	
	
	public final GameBean getmGameBean() {
		return mGameBean;
	}

	public final void setmGameBean(GameBean mGameBean) {
		this.mGameBean = mGameBean;
	}

	public final ValsalixUserHelper getmUserUtil() {
		return mUserUtil;
	}
	public final void setmUserUtil(ValsalixUserHelper mUserUtil) {
		this.mUserUtil = mUserUtil;
	}

	public ConfigHelper getmConfigHelper() {
		return mConfigHelper;
	}

	public void setmConfigHelper(ConfigHelper mConfigHelper) {
		this.mConfigHelper = mConfigHelper;
	}
	
	public String getRoleLevel() {
		// Falls back to "0" when no level was set or null was passed, and keeps that value.
		if (roleLevel == null) {
			roleLevel = "0";
		}
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * SDK interface
	 * 
	 * 
	 */
	public interface ValsalixCallback {

		public void isInitSDKSuccess(boolean isInit);

		public void loginSuccess();

		public void loginFail(String msg);

	    public void paySuccess();

	    public void payFail(int errorCode, String msg);
	}
	
	public interface IsCreateGooglePlay {
		public void notCreate();
	}
	
}
