/*
 * Holds the parameters of one card charge request and turns them into a map of string values for
 * sending, adding a sign entry computed from eight of the fields plus a caller-supplied app key.
 * Ints are converted with String.valueOf, and most string fields start as "0", so an untouched
 * form still yields non-empty values; gameOrderId, gameZoneId and sign start null. Callers fill
 * the fields through the setters and call getParamMaps once the values are final, because the
 * signature is computed from the state at that moment.
 */
package com.valsalix.gcldvn.bean;

import com.valsalix.gcldvn.util.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付实体 
 */ 
public class CardChargeFormBean implements Serializable {  
  
    private int appId;//应用标识 
    private int userId; //厂商帐号用户标识 
    private String gameOrderId; //游戏订单号 
    private String gameZoneId; //游戏分区号 
    private int source=0; //来源
    /**
     * The defaults of 10 for channel and 1 for chargingType, with 0 for source and cardType, feed
     * both the map and the signature unless a setter replaces them.
     */
    private int channel=10; //支付渠道
    private int cardType=0; //卡类型
    private int chargingType=1; //计费类型
    private int advChannel=0; //渠道号 
    private String deviceNo="0"; //设备号 
    private String device="0"; //设备名称 
    private int network=0; //网络
    private String model="0"; //手机型号 
    private String operatorOs="0"; //操作系统版本 
    private String roleId="0"; //角色标识
    private String productId="0"; //产品id 
    private String level="0"; //游戏等级 
    private String version="0"; //版本号 
    private String clientDate="0"; //客户端时间 
    private String exinfo="0"; //扩展字段
    /**
     * Not read by getParamMaps, which writes its own freshly computed sign into the map.
     */
    private String sign; 
    
  
    public String getOperatorOs() {
		return operatorOs;
	}


	public void setOperatorOs(String operatorOs) {
		this.operatorOs = operatorOs;
	}


	public int getAppId() {
		return appId;
	}


	public void setAppId(int appId) {
		this.appId = appId;
	}


	public int getUserId() {
		return userId;
	}


	public void setUserId(int userId) {
		this.userId = userId;
	}


	public String getGameOrderId() {
		return gameOrderId;
	}


	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}


	public String getGameZoneId() {
		return gameZoneId;
	}


	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}


	public int getSource() {
		return source;
	}


	public void setSource(int source) {
		this.source = source;
	}


	public int getChannel() {
		return channel;
	}


	public void setChannel(int channel) {
		this.channel = channel;
	}


	public int getAdvChannel() {
		return advChannel;
	}


	public void setAdvChannel(int advChannel) {
		this.advChannel = advChannel;
	}


	public String getDeviceNo() {
		return deviceNo;
	}


	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}


	public int getNetwork() {
		return network;
	}


	public void setNetwork(int network) {
		this.network = network;
	}


	public String getModel() {
		return model;
	}


	public void setModel(String model) {
		this.model = model;
	}


	public String getLevel() {
		return level;
	}


	public void setLevel(String level) {
		this.level = level;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getClientDate() {
		return clientDate;
	}


	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}


	public String getSign() {
		return sign;
	}


	public void setSign(String sign) {
		this.sign = sign;
	}


	public int getCardType() {
		return cardType;
	}


	public void setCardType(int cardType) {
		this.cardType = cardType;
	}


	public String getExinfo() {
		return exinfo;
	}


	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
	}


	public String getDevice() {
		return device;
	}


	public void setDevice(String device) {
		this.device = device;
	}


	public int getChargingType() {
		return chargingType;
	}


	public void setChargingType(int chargingType) {
		this.chargingType = chargingType;
	}


	public String getRoleId() {
		return roleId;
	}


	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}



	/**
	 * Returns a new HashMap on each call, so changes to the result do not reach this bean. Keys
	 * match the field names except exinfo, which goes in as "exInfo"; productId and the device
	 * fields are sent but not signed.
	 */
	public Map<String,Object> getParamMaps(String appKey){
        Map<String,Object> params=new HashMap<String, Object>();
        params.put("appId", String.valueOf(appId)); 
        params.put("userId", String.valueOf(userId)); 
        // A null gameOrderId or gameZoneId is stored as a null map value.
        params.put("gameOrderId", gameOrderId); 
        params.put("gameZoneId", gameZoneId); 
        params.put("productId", productId); 
        params.put("source", String.valueOf(source)); 
        params.put("channel", String.valueOf(channel)); 
        params.put("cardType", String.valueOf(cardType)); 
        params.put("chargingType", String.valueOf(chargingType)); 
        params.put("advChannel", String.valueOf(advChannel)); 
        params.put("deviceNo", deviceNo); 
        params.put("device", device); 
        params.put("network", String.valueOf(network)); 
        params.put("model", model); 
        params.put("operatorOs", operatorOs); 
        params.put("roleId", roleId); 
        params.put("level", level); 
        params.put("version", version); 
        params.put("clientDate", clientDate);
        params.put("exInfo", exinfo);
        // The signed text is the eight values concatenated in this fixed order with no separators,
        // then appKey. For example, appId 5, userId 7, gameOrderId "A1", gameZoneId "z" and the
        // default source, channel, cardType and chargingType give "57A1z01001" followed by the
        // key. A null value is appended as the text "null", and changing the order or adding a
        // field changes every sign produced.
        StringBuffer md5Str= new StringBuffer();  
        md5Str.append(params.get("appId"));  
        md5Str.append(params.get("userId"));  
        md5Str.append(params.get("gameOrderId"));  
        md5Str.append(params.get("gameZoneId"));  
        md5Str.append(params.get("source"));  
        md5Str.append(params.get("channel"));  
        md5Str.append(params.get("cardType"));  
        md5Str.append(params.get("chargingType"));  
        // appKey is mixed into the hash but never put into the map itself.
        md5Str.append(appKey);
        params.put("sign", CryptogramUtil.encryptMD5(md5Str.toString()));
        return params;
	}


	public String getProductId() {
		return productId;
	}


	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	
	
	

  
}
