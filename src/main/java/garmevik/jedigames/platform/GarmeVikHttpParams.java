/*
 * Builds the signed, serialized body string for each platform request. Every builder first calls
 * getCommonData, which clears the one shared static map and refills it with device and game
 * fields. The builder then adds its own fields, signs the whole map with CabbageMD5 and the app
 * key, stores the result under "sign", and serializes the map with CabbageMap2String. The
 * signature is computed before "sign" is put, so it covers exactly the other fields. Because the
 * map is shared, each call replaces the previous contents, including a map that getCommonData
 * returned earlier.
 */
package garmevik.jedigames.platform;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jedi.cabbagesdk.module.util.CabbageMD5;
import jedi.cabbagesdk.module.util.CabbageMap2String;

public class GarmeVikHttpParams {
	/**
	 * Single map reused by every builder; its contents hold only until the next builder or
	 * getCommonData call.
	 */
	private static Map<String, Object> httpReqData = new HashMap<String, Object>();
	/**各种http接口的通用数据*/
	public static Map<String, Object> getCommonData(){
		
		// Clearing drops fields such as token, phone or sign left by the previous request, which
		// would otherwise be sent and signed again.
		if (!httpReqData.isEmpty()) {//清空上一次请求的数据
			httpReqData.clear();
		}
		
		// Unix time in whole seconds: a clock reading of 12345678 ms gives "12345".
		String time = Long.toString(new Date().getTime() / 1000);
		
		// Values are read from static fields of GarmeVikSDKBean at call time, so those fields must
		// be filled before any request is built.
		httpReqData.put("package_id", GarmeVikSDKBean.packageId);
		httpReqData.put("game_id", GarmeVikSDKBean.gameID);
		httpReqData.put("time", time);
		
		httpReqData.put("device_type", GarmeVikSDKBean.device_type);
		httpReqData.put("imei", GarmeVikSDKBean.imei);
		
		httpReqData.put("device_num", GarmeVikSDKBean.device_num);
		httpReqData.put("device_os", GarmeVikSDKBean.device_os);
		httpReqData.put("device_system", GarmeVikSDKBean.device_system);
		httpReqData.put("sdk_version", GarmeVikSDKBean.sdk_version);
				
		httpReqData.put("device_factory", GarmeVikSDKBean.device_factory);
		httpReqData.put("device_screen", GarmeVikSDKBean.device_screen);
		
		httpReqData.put("net_work", GarmeVikSDKBean.net_work);
		httpReqData.put("mac", GarmeVikSDKBean.mac);
		
		httpReqData.put("uuid", GarmeVikSDKBean.uuid);

		httpReqData.put("api_source", 1);
		
		return httpReqData;
	}
	/**http请求：更新接口*/
	public static String firstUp(){
		getCommonData();
		// Signs only the common fields, since this request adds nothing of its own.
		String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
		
		httpReqData.put("sign", md5sign);
				
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
	
	/**http请求：游客接口*/
	public static String guestRegister(){
		getCommonData();
		String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);

		httpReqData.put("sign", md5sign);

		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
	
	/**http请求：游戏内手机验证码
	 * @param type 游戏内获取验证码接口 0表示 无 token，1表示 需要token
	 * @param phoneNum 手机号
	 * @param account 用户账户
	 */
	public static String phoneCode(int type,String phoneNum,String account){
		getCommonData();
        
        // Only type 1 adds the logged-in user's token. The type itself is always sent as an
        // Integer, so it is part of the signed fields either way.
        if(type == 1)//在登陆的状态下，需要在里面添加token  游戏外无token
        {
            httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        }
		httpReqData.put("phone", phoneNum);
        httpReqData.put("type", type);
        httpReqData.put("account", account);
        
        // The signature input includes the request-specific fields just added, so changing them
        // after this line would leave the sign stale.
        String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
		
        httpReqData.put("sign", md5sign);
		
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
	
	/**http请求：找回密码
	 * @param account 用户账户
	 * @param password 用户密码
	 * @param code 短信验证码
	 */
	public static String foundPassword(String account,String password,String code){
		getCommonData();
		
        httpReqData.put("account", account);
        httpReqData.put("password", password);
        httpReqData.put("code", code);
        
        String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
		
        httpReqData.put("sign", md5sign);
		
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
    
    /**http请求：实名认证
     * @param account 用户账号
     * @param name 真实姓名
     * @param card 身份证号
     */
    public static String realIdCard(String account,String name,String card){
        getCommonData();

        httpReqData.put("account", account);
        httpReqData.put("card", card);
        httpReqData.put("name", name);
        // Reads the token from the platform's current user info, so a logged-in user must exist
        // when this is called. bindPhone and createOrder do the same for both account and token.
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        
        String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
        
        httpReqData.put("sign", md5sign);
        
        return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
    }
	
	/**http请求：注册
	 * @param account 注册账号
	 * @param psd 注册密码
	 */
	public static String registerAccount(String account,String psd){
		getCommonData();
		
		httpReqData.put("account", account);
		httpReqData.put("password", psd);
		
		String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);

		httpReqData.put("sign", md5sign);
		
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
	
	/**http请求：用户登录
	 * @param account 用户账号
	 * @param psd 用户密码
	 */
	public static String userLogin(String account,String psd){
		getCommonData();
		
		httpReqData.put("account", account);
		httpReqData.put("password", psd);
		
		String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);

		httpReqData.put("sign", md5sign);	
		
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
	
	/**http请求：绑定手机
	 * @param code 短信验证码
	 * @param phoneNum 用户手机号
	 */
	//绑定手机   account token
	public static String bindPhone(String code,String phoneNum){
		getCommonData();
		
		httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
		httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
		httpReqData.put("phone", phoneNum);
		httpReqData.put("code", code);
		
		String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
		
		httpReqData.put("sign", md5sign);
		
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
		
	//创建订单
	public static String createOrder(HuChipayInfo mpayInfo) {
		getCommonData();

        httpReqData.put("account", GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        httpReqData.put("token", GarmeVikPlatform.getInstance().mUserInfo.getUserToken());
        // Copies every order and role field from the pay info into the map as it is, and all of
        // them enter the signature.
        httpReqData.put("user_id", mpayInfo.user_id);
        httpReqData.put("goods_id", mpayInfo.goods_id);
        httpReqData.put("goods_name", mpayInfo.goods_name);
        httpReqData.put("amount", mpayInfo.amount);
        httpReqData.put("game_trade_no", mpayInfo.game_trade_no);
        httpReqData.put("server_id", mpayInfo.server_id);
        httpReqData.put("server_name", mpayInfo.server_name);
        httpReqData.put("role_id", mpayInfo.role_id);
        httpReqData.put("role_name", mpayInfo.role_name);
        httpReqData.put("role_level", mpayInfo.role_level);
		
		String md5sign = CabbageMD5.md5(httpReqData, GarmeVikSDKBean.appKey);
		
		httpReqData.put("sign", md5sign);
		
		return CabbageMap2String.mapToString(httpReqData);//1，url拼接所需http参数
	}
}
