/*
 * Holds the server endpoints and the form-field names used as POST keys. Every endpoint except the
 * news page is built on URL_HOST. The final constants are fixed; the non-final ones can be
 * reassigned at runtime, which setUrlPrefix does for the login endpoint.
 */
package garmevik.jedigames.platform;

public class GarmeVikPlatformConst {
    public static final String URL_HOST = "https://sdk.gameplatform.example";
    public static final String URL_BIND_PHONE = URL_HOST + "/api/user/bind_phone";
    public static final String URL_PHONE_CODE = URL_HOST + "/api/user/phone_code";

    public static final String URL_ID_CARD = URL_HOST + "/api/user/idcard";

    public static final String URL_FOUND_PASSWORD = URL_HOST + "/api/user/found";
    public static final String URL_REGISER_ACCOUNT = URL_HOST + "/api/user/register_account";
    public static final String URL_GUEST_REGISTER = URL_HOST + "/api/user/register_guest";


    public static final String URL_FIRST_UP = URL_HOST + "/api/user/first_up";


    /**
     * Left non-final so setUrlPrefix can rewrite URL_LOGIN; the order and agreement URLs are
     * non-final as well, but nothing shown reassigns them.
     */
    public static String URL_LOGIN = URL_HOST + "/api/user/login";
    public static String URL_CREATE_ORDER = URL_HOST + "/api/pay/create";
    public static String URL_AGREEMENT = URL_HOST + "/protocol.html";

    public static String URL_WEB_NEWS = "http://legacy.gameplatform.example/platform/v1/app_news.php";

    /**
     * Field names used as POST keys; getBaseParams and getLoginedListParams pair them with the app
     * id, key, channel, func, account, uid and token.
     */
    public static String URL_POST_FIELDS_KEY_APP_ID = "app_id";
    public static String URL_POST_FIELDS_KEY_APP_KEY = "app_key";

    public static String URL_POST_FIELDS_KEY_ACCOUNT = "account";
    public static String URL_POST_FIELDS_KEY_PWD = "pwd";
    public static String URL_POST_FIELDS_KEY_PWD_NEW = "pwdnew";

    public static String URL_POST_FIELDS_KEY_FUNC = "func";
    public static String URL_POST_FIELDS_KEY_UID = "uid";
    public static String URL_POST_FIELDS_KEY_TOKEN = "token";

    public static String URL_POST_FIELDS_KEY_CODE = "code";
    public static String URL_POST_FIELDS_KEY_IS_GUEST = "is_guest";

    public static String URL_POST_FIELDS_KEY_CHANNEL = "channel";
    public static String URL_POST_FIELDS_KEY_PHONE = "phone";
    public static String URL_POST_FIELDS_KEY_DEVICE_ID = "device_id";
    public static String URL_POST_FIELDS_KEY_DEVICE_TYPE = "device_type";


    public static String URL_POST_FIELDS_KEY_SERVER_ID = "server_id";
    public static String URL_POST_FIELDS_KEY_ROLE_ID = "role_id";

    public static String URL_POST_FIELDS_KEY_EVENT = "event";
    public static String URL_POST_FIELDS_KEY_COUNT = "count";
    public static String URL_POST_FIELDS_KEY_MIN_NID = "min_nid";
    public static String URL_POST_FIELDS_KEY_CONTENT = "content";


    public static String URL_POST_FIELDS_KEY_CP_ORDER_ID = "cp_order_id";
    public static String URL_POST_FIELDS_KEY_CP_PRODUCT_NAME = "cp_product_name";
    public static String URL_POST_FIELDS_KEY_CP_PRODUCT_DESC = "cp_product_desc";
    public static String URL_POST_FIELDS_KEY_CP_PAY_FEE = "cp_pay_fee";

    public static String URL_POST_FIELDS_KEY_REAL_NAME = "real_name";
    public static String URL_POST_FIELDS_KEY_ID_CARD = "idcard";


    /**
     * Replaces the host followed by a slash, so urlPrefix must supply its own trailing slash: a
     * prefix ending in "/v2/" turns the login URL into that prefix plus "api/user/login". Only
     * URL_LOGIN changes, and a later call replaces nothing unless the earlier prefix itself held
     * the host and a slash.
     */
    public static void setUrlPrefix(String urlPrefix) {
        URL_LOGIN = URL_LOGIN.replace(URL_HOST + "/", urlPrefix);
    }
}
