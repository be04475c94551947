/*
 * Delivers a payment result code and the platform's accompanying info text.
 */
package garmevik.jedigames.platform;

/** 支付结果回调 */
public interface GarmeVikPayCallback {
    void callback(int code, String info);
}
