package garmevik.jedigames.platform;

import org.json.JSONException;

/**
 * Receives a request's response text or its error message; onSuccess may throw JSONException while
 * parsing.
 */
public interface GarmeVikRequestCallback {
    void onSuccess(String info) throws JSONException;

    void onError(String errorMsg);
}
