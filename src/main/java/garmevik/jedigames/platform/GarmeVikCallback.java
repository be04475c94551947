/*
 * Delivers a login result code with the user's id, token, profile, time and signature.
 */
package garmevik.jedigames.platform;

/** 登录结果回调 */
public interface GarmeVikCallback {
    void callback(int code, String uid, String token, String nickname, String headurl, String time, String sign);
}
