/*
 * Sends POST requests on new background threads and reports the response body or an error message
 * through a GarmeVikRequestCallback. doPost shows a loading dialog, writes a prepared parameter
 * string with HttpURLConnection and dismisses the dialog when done. doPostWithoutLoading sends
 * form pairs with the Apache client and shows no dialog. Callbacks run on the worker thread, not
 * the caller's thread.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GarmeVikHttpRequest {

	/**
	 * Cached WebView user agent, filled by getUserAgent during doPost. doPostWithoutLoading sends
	 * it as a header, and it stays null until doPost has run once.
	 */
	private static String sUserAgent;
	/**
	 * The dialog of the latest doPost. A finishing request clears it only if it still points to
	 * that request's own dialog, so an older request does not clear a newer one.
	 */
	private static Dialog sDialog;

	public static void doPost(final Activity activity, final String url, final String params, final GarmeVikRequestCallback callback) {

		// Called on the caller's thread for its caching side effect, since creating a WebView
		// needs the UI thread; the returned string is not used here.
		getUserAgent(activity);

		final Dialog dialog = GarmeVikPlatformHelper.createLoadingDialog(activity, "");
		sDialog = dialog;
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					URL url1 = new URL(url);
					GarmeVikPlatformLogger.doLogger("Http"+"请求链接："+url1);
					HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);

					OutputStream out = conn.getOutputStream();
					// The body is the string built by GarmeVikHttpParams, sent as UTF-8 bytes.
					out.write(params.getBytes("UTF-8"));

					int responseCode = conn.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK){
						String jsonString = changeInputStream(conn.getInputStream(), "UTF-8");
						GarmeVikPlatformLogger.doLogger("Http请求得到的数据："+jsonString);
						callback.onSuccess(jsonString);
					}else{
						// Any status other than 200 is reported as an error with the code, e.g.
						// "http status code:500", and the body is not read.
						GarmeVikPlatformHelper.showToast(activity, String.format("Error http code:%d", responseCode));
						callback.onError(String.format("http status code:%d", responseCode));
					}

				} catch (Exception e) {
					e.printStackTrace();
					GarmeVikPlatformHelper.showToast(activity, "网络连接失败，请检查你的网络!");
					callback.onError(String.format("%s", e.getMessage()));

				} finally {
					dialog.dismiss();
					if (sDialog == dialog) {
						sDialog = null;
					}
				}
			}
		}.start();
	}

	/**
	 * Gathers all bytes in a buffer and decodes them once, so a multi-byte UTF-8 character split
	 * across two 1024-byte reads is still decoded correctly.
	 */
	private static String changeInputStream(InputStream inputStream,String encode) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		String jsonString = "";
		while ((len = inputStream.read(data)) != -1) {
			outputStream.write(data, 0, len);
		}
		jsonString = new String(outputStream.toByteArray(), encode);
		inputStream.close();                 
		return jsonString;
	}
		
	private static String getUserAgent(final Context context) {
		if (sUserAgent == null) {
			WebView webview = new WebView(context);
			webview.layout(0, 0, 0, 0);
			WebSettings settings = webview.getSettings();
			sUserAgent =settings.getUserAgentString();
		}
		return sUserAgent;
	}


	public static void doPostWithoutLoading(final String url, final List<NameValuePair> params,
			final GarmeVikRequestCallback callback) {

		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost httpRequest =new HttpPost(url);
					httpRequest.setHeader("USER-agent", sUserAgent);
					httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
					
					HttpClient client = new DefaultHttpClient();
					// Waits at most 10 seconds to connect and 5 seconds between reads. A timeout
					// arrives as an exception and is passed to onError.
					client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
					client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					HttpResponse httpResponse = client.execute(httpRequest);
					int code = httpResponse.getStatusLine().getStatusCode(); 
					if (code == HttpStatus.SC_OK) {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						callback.onSuccess(strResult);
					}else{

						callback.onError(String.format("http status code:%d", code));
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onError(String.format("%s", e.getMessage()));

				}
			}
		}.start();
	}
}
