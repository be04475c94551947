/*
 * Builds the request parameters shared by all calls (app id, app key, channel and a function name)
 * from the platform singleton; the hooks for activation, registration, entering a game and pay
 * success have empty bodies.
 */
package garmevik.jedigames.platform;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GarmeVikPlatformAnalyse {
    /**
     * The values come from getInstance, so app id and key stay null until init has run, and
     * getChannel also needs sActivity to be set.
     */
    static List<NameValuePair> getBaseParams(String funcName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID, GarmeVikPlatform.getInstance().getAppId()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY, GarmeVikPlatform.getInstance().getAppKey()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL, GarmeVikPlatform.getInstance().getChannel()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC, funcName));
        return params;
    }

    public static void deviceActivate() {
    }

    public static void deviceRegist() {
    }


    public static void enterGame(String roleId, String serverId) {
    }


    public static void paySuccess(String roleId, String serverId) {
    }
}
