/*
 * Shared constant codes: status values, payment ways, registration and account types, card types,
 * request parameter keys, handler codes and display options. Most codes are digit strings rather
 * than ints, so compare them with equals, not ==. The groups reuse the same small numbers, so a
 * value like "1" only has meaning together with the field or parameter it was read from.
 */
package com.valsalix.gcldvn.util;

/**
 * Hằng số dùng chung
 */

public class ConstantUtil {

	// ---------------------- PAY_HISTORY_STATUS------------------

	public static final String ORDER_STATUS_INIT = "0";
	/**
	 * These strings hold the same numbers as DatabaseUtil's int ORDER_STATUS_DEFAULT, SUCCESS and
	 * FAIL, so converting between them means parsing or String.valueOf.
	 */
	public static final String ORDER_STATUS_SUCCESS = "1";
	public static final String ORDER_STATUS_FAIL = "2";

	// ---------------------- ACCOUNT_STATUS------------------

	public static final String USER_STATUS_INIT = "0";
	public static final String USER_STATUS_VALID = "1";
	public static final String USER_STATUS_INVALID = "2";

    // ---------------------- PAY WAY ------------------

    public static final String PAY_WAY_APPSTORE     = "0"; // App store
    /**
     * Pay way codes are the digit strings "0" to "4", one per payment channel.
     */
    public static final String PAY_WAY_GOOGLE_PLAY  = "1"; // Google play
    public static final String PAY_WAY_VNPT  = "2"; // VNPT支付
    public static final String PAY_WAY_ONEPAY  = "3"; // OnePay支付
    public static final String PAY_WAY_MOL  = "4"; // MOL支付
	// ---------------------- 以下是登录注册的各种类型------------------

	// 账号注册方式
	public static final String CG_REGISTWAY_VALSALIX = "1";
	/**
	 * Registration ways start at "1", while the account types below start at "0"; the two sets are
	 * separate code spaces even though "2" appears in both.
	 */
	public static final String CG_REGISTWAY_FACEBOOK = "2";
	public static final String CG_REGISTWAY_VISITOR = "3";

	// 账号类型
	public static final String ACCOUNT_TYPE_NORMAL = "0"; // 普通账号
	public static final String ACCOUNT_TYPE_EMAIL = "1";
	public static final String ACCOUNT_TYPE_FB = "2";
	public static final String ACCOUNT_TYPE_OTHER = "3";

	// 用户手机登录平台
	public static final String CG_PHONETYPE_IPHONE = "1";
	public static final String CG_PHONETYPE_ANDROID = "2";

	// ---------------------- 以下是请求服务器的类型------------------

	public static final int TYPE_SERVER = 0x00;
	public static final int TYPE_CLIENT = 0x01;


	// ---------------------- 以下是充值卡类型 ------------------

	public static final String CARD_TYPE_MOB = "0";     // Mobiphone卡类型
	/**
	 * Card type codes are consecutive digit strings "0" to "7", one per card type.
	 */
	public static final String CARD_TYPE_VINA = "1";    // Vinaphone卡类型
	public static final String CARD_TYPE_VIE = "2";     // Vietel卡类型
	public static final String CARD_TYPE_FPT = "3";     // FPT卡类型
	public static final String CARD_TYPE_ONCASH = "4";  // Oncash卡类型
	public static final String CARD_TYPE_MEGA = "5";    // Megacard卡类型
    public static final String CARD_TYPE_12CALL = "6";  // 12 call pay类型
    public static final String CARD_TYPE_TRUEMONEY = "7";  // Truemoney卡类型

	// ---------------------- 以下为请求参数的关键词------------------
	// 参数
	public static final String CG_KEY_APPID = "appId"; // 应用id
	/**
	 * Parameter key names; the string value, not the constant's name, is what appears as the key.
	 */
	public static final String CG_KEY_SIGN = "sign"; // 验签字符
	public static final String CG_KEY_SIGNATURE = "signature"; // 签名
	public static final String CG_KEY_SIGNATUREDATA = "signatureData"; // 签名数据
	public static final String CG_KEY_ORDERID = "orderId"; // 游戏订单
	public static final String CG_KEY_USERID = "userId"; // 用户id
	public static final String CG_KEY_REGISTWAY = "registWay"; // 注册方式
	public static final String CG_KEY_USER_TYPE = "userType"; // 用户类型
	public static final String CG_KEY_REGISTER_PHONE = "registerPhone"; // 注册手机类型

	public static final String CG_KEY_THIRDPARTYID = "thirdPartyId"; // fb之类的id
	public static final String CG_KEY_PRODUCTID = "productId"; // 产品id

	public static final String CG_KEY_PASSWORD = "password"; // 密码
	public static final String CG_KEY_ACCOUNTTYPE = "accountType"; // 账号类型，

    public static final String CG_KEY_NOWTIME = "nowTime"; // 当前时间
    public static final String CG_KEY_NET_TYPE = "netType"; // 网络类型
    /**
     * Holds the same "accountType" text as CG_KEY_ACCOUNTTYPE, so putting a value under either key
     * writes the same map entry.
     */
    public static final String CG_KEY_ACCOUNT_TYPE = "accountType"; //账号类型

	public static final String CG_KEY_USERNAME = "userName"; // 用户名
	public static final String CG_KEY_VERSION = "version"; // 版本
	public static final String CG_KEY_TIMEZONE = "timeZone"; // 时区
	public static final String CG_KEY_ZONE_ID = "zoneId"; // 分区id
	public static final String CG_KEY_THIRDID = "thirdId"; // 第三方id
	public static final String CG_KEY_COUNTRY = "country"; // 国家

	// --------------------------------
	public static final int HANDLER_LOGIN_SUCCESS = 0;
	/**
	 * Four distinct int codes, 0 to 3, separating login and pay outcomes.
	 */
	public static final int HANDLER_LOGIN_FAIL = 1;
	public static final int HANDLER_PAY_SUCCESS = 2;
	public static final int HANDLER_PAY_FAIL = 3;

	// --------------------------------

	public static final String ACCOUNT_PREFERENCES = "footbalth_account";

	// ---------------------- 运营商集合 ------------------
	public static final String COUNTRY_MOBILE_OPERATORS = "452";

	// ---------------------- 是否使用公共的登陆界面 ------------------
	public static final int SHOW_NOTHING = 1;
	/**
	 * Display option codes 1 to 3; none of them is 0, so an unset int field matches no option.
	 */
	public static final int SHOW_GOOGLE_PLAY = 2;
	public static final int SHOW_ALL_WAY = 3;

	// -----------------是否DEBUG模式------------------
	public static final boolean DEBUG = true;


}
