/*
 * Parses the platform's login response into user fields: id, token, nickname, avatar URL, time,
 * signature, account, phone and the is_idcard flag. Each field uses optString, so a missing key
 * reads as an empty string, never null, and a numeric value comes back as its text.
 */
package garmevik.jedigames.platform;

import org.json.JSONObject;

/** 平台登录返回的用户数据 */
public class GarmeVikUserInfo {
    private String uid;
    private String token;
    private String nickname;
    private String headurl;
    private String time;
    private String sign;
    private String account;
    private String phone;
    private String isIdcard;

    /**
     * A null data object throws NullPointerException here.
     */
    public GarmeVikUserInfo(JSONObject data) {
        uid = data.optString("uid");
        token = data.optString("token");
        nickname = data.optString("nickname");
        headurl = data.optString("headurl");
        time = data.optString("time");
        sign = data.optString("sign");
        account = data.optString("account");
        phone = data.optString("phone");
        isIdcard = data.optString("is_idcard");
    }

    public String getUserId() { return uid; }

    public String getUserToken() { return token; }

    public String getUserNickName() { return nickname; }

    public String getHeadurl() { return headurl; }

    public String getTime() { return time; }

    public String getSign() { return sign; }

    public String getUserAccount() { return account; }

    public String getUserPhone() { return phone; }

    public String getIsIdcard() { return isIdcard; }
}
