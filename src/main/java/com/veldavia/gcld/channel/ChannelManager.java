/*
 * A singleton that routes the game's account and payment calls to the channel SDK.
 * initChannelManager configures the platform API with the service base URL, an app id and the
 * activity as callback. initSDK then creates the Valsalix adapter that login, logout, guest login,
 * pay and destroy delegate to; calling any of those before initSDK dereferences a null channelSdk.
 * Login and guest login run only when sdkFlag is set. updatePlayerInfo also binds the user to the
 * chosen server through an HTTP GET.
 */
package com.veldavia.gcld.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valsalix.gcldvn.api.ValsalixAPI;
import com.veldavia.common.IChannelManager;
import com.veldavia.gcld.channel.sdk.Constants;
import com.veldavia.gcld.channel.sdk.Valsalix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChannelManager implements IChannelManager {
	private static final ChannelManager instance = new ChannelManager();
	private Activity activity;
	private Context context;
	private Valsalix channelSdk;
	private final String TAG = "ChannelManager";
	/**
	 * Base address used both for SDK init and for the bindZone request built in initServer.
	 */
	private final String SDK_URL = "http://sdk.publisher.example:8090/cxf/wsInterface/";
	/**
	 * Gates login and autoRegist; it stays false until setSdkFlag(true), so both do nothing by
	 * default.
	 */
	private boolean sdkFlag = false;
	public int channelId = 0;
	
	public ChannelManager() {
	}
	
	public static ChannelManager getInstance() {
		return instance;
	}
	
	public void setSdkFlag(boolean b){
		sdkFlag = b;
	}
	
	public boolean getSdkFlag() {
		return sdkFlag;
	}
	
	@Override
	public void initChannelManager(Activity active, Context context) {
		this.context = context;
		this.activity = active;
		ValsalixAPI.initSDK(SDK_URL, 1004, "YOUR_APP_KEY", activity);
		// The activity is cast to the API's callback type, so it must implement ValsalixCallback
		// or a ClassCastException is thrown.
		ValsalixAPI.safeAddListener((ValsalixAPI.ValsalixCallback)activity);
		ValsalixAPI.getInstance().initAda(activity);
	}

	@Override
	public String getChannelId() {
		return Constants.channel;
	}

	@Override
	public void initSDK() {
		channelSdk = new Valsalix();
		channelSdk.initSDK(this.activity, this.context);
	}

	@Override
	public void login() {
		if (getSdkFlag()) {
			Log.e(TAG, "@@@ user login ");
			channelSdk.userLogin();
		}
	}
	
	/**
	 * Only sdkId 0 leads to a login; any other id does nothing beyond the assertion.
	 */
	public void loginWithSdkId(int sdkId){
		if (sdkId == 0) {
			login();
		}else {
			assert (sdkId == 1);
		}
	}
	
	public void directLogin(String userName, String password) {
	}

	public void directRegister(String userName, String password) {
	}

	@Override
	public void logout() {
		channelSdk.userLogout();
	}
	
	public void logoutWithSdkId(int sdkID){
		assert (sdkID == 0 || sdkID == 1);
	}
	
	@Override
	public void destorySDK() {
		channelSdk.destorySdk();
	}
	
	public void sync() {
	}
	
	@Override
	public void updatePlayerInfo(String uid, String playerId, String level, String nickName, String serverId) {
		Log.e(TAG, uid + " " + playerId + " " + level + " " + nickName + " "+ serverId);
		// The bind request runs on the calling thread before this method returns.
		initServer(serverId);
	}

	@Override
	public void pay(String uid, String playerId, String playerName, String serverId,
			String args) {
		channelSdk.pay(uid, playerId, playerName, serverId, args);
	}
	/**
	 * do not support share
	 */
	public void shareLink(String name, String caption, String description, String link, String picture){
		
	};
	
	private void initServer(final String serverId) {
    	// The JSON payload travels in the URL path itself. serverId is inserted as a bare value,
    	// so a serverId of "12" gives ,"zoneId":12, in the path.
    	String serviceURL = SDK_URL +"user/bindZone/{\"appId\":1004,\"userId\":"+ValsalixAPI.getInstance().getUserInfo().getUserId()+",\"zoneId\":"+serverId+",\"phoneType\":1}";
    	HttpURLConnection con = null;
    	try{
        	URL url = new URL(serviceURL);
        	con = (HttpURLConnection) url.openConnection();    
        	con.connect();
        	BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));  
            // Only the first line of the response is read, and only to log it. Errors are logged
            // and swallowed, so callers never see the outcome.
            String line = in.readLine(); 
            in.close();
            Log.v(TAG,line);
    	}
    	catch(Exception e){
    		Log.e("Err",e.getMessage(),e);
    	}
    	finally{
    		// The connection is released whether or not the request succeeded.
    		if (con != null) {
    			con.disconnect();
    		}
    	}
    		
	}

	public void bindAccount(String uname, String password) {
	}

	public void changePassword(String uname, String password, String newPassword) {
	}

	public void payResult(String purchaseData, String dataSignature) {
	}

	/**
	 * Native methods; none of them is called from within this class.
	 */
	public static native void nativeMessageBegin();
	public static native void nativeAddInt(String key, int value);
	public static native void nativeAddFloat(String key, float value);
	public static native void nativeAddBoolean(String key, boolean value);
	public static native void nativeAddString(String key, String value);
	public static native void nativeMessageEnd();

	/**
	 * Guest login, gated by sdkFlag in the same way as login.
	 */
	public void autoRegist() {
		
		if(getSdkFlag())
		{
			
			channelSdk.guestLogin();
			
		}	}
}
