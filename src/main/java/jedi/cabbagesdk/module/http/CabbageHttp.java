/*
 * Sends SDK requests on an AsyncTask and reports the outcome to a CabbageSDKCallback on the main
 * thread. sendPost and sendGet each create a new HttpRequestMethod task. The task opens the
 * connection in doInBackground and keeps the status code in a field. It then hands the body to
 * onPostExecute, which wraps the outcome in a result JSON together with a status string.
 * dataFormat turns key/value pairs into the form-style body used for POST.
 */
package jedi.cabbagesdk.module.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import jedi.cabbagesdk.module.callback.CabbageSDKCallback;
import jedi.cabbagesdk.module.conf.CabbageConf;
import jedi.cabbagesdk.module.util.CabbageLog;
import jedi.cabbagesdk.module.util.CabbageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求封装类
 *
 */
public class CabbageHttp {

	/**
	 * Http post请求方法
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void sendPost(String url,
						 List<CabbageKVP> params,
						 CabbageSDKCallback callback) {
		// A new task is made for every call, since an AsyncTask can execute only once.
		HttpRequestMethod httpRequestMethod = new HttpRequestMethod(params, callback);
		httpRequestMethod.execute(url);
	}

	/**
	 * Http Get 请求方法
	 *
	 * @param url
	 * @param params
	 * @param requestGet
	 * @param callback
	 */
	public void sendGet(String url,
						String params,
						int requestGet,
						CabbageSDKCallback callback) {
		HttpRequestMethod httpRequest = new HttpRequestMethod(callback, requestGet);
		// params must already be a query string, such as one built by CabbageClientParams; it is
		// appended after "?" without further encoding.
		String geturl = url + "?" + params;
		httpRequest.execute(geturl);
	}

	/**
	 * 发送的请求参数都会调用这个方法进行参数的转换
	 */
	public static String dataFormat(List<? extends CabbageKVP> parameters, String encode) {
		// For example, the pairs (a, "x y") and (b, null) with UTF-8 give "a=x+y&b=", because
		// URLEncoder turns a space into + and a null value becomes empty.
		StringBuilder encodeData = new StringBuilder();
		for (Iterator<? extends CabbageKVP> iterator = parameters.iterator(); iterator.hasNext(); ) {
			CabbageKVP params = iterator.next();
			String entryName = encode(params.getKeyName(), encode);
			String entryValue = params.getKeyValue();
			String currentEntry = (entryValue == null) ? "" : encode(entryValue, encode);
			if (encodeData.length() > 0) {
				encodeData.append("&");
			}
			encodeData.append(entryName);
			encodeData.append("=");
			encodeData.append(currentEntry);
		}
		CabbageLog.debug("JEDI_XCC","HttpRequest Data format :"+encodeData.toString());
		return encodeData.toString();
	}

	/**
	 * URL编码请求参数
	 */
	private static String encode(final String content, final String encode) {
		try {
			// A null charset falls back to ISO-8859-1, and an unknown charset name becomes an
			// unchecked IllegalArgumentException.
			return URLEncoder.encode(content, encode != null ? encode : "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}


	/**
	 * 异步请求网络接口
	 */
	private class HttpRequestMethod extends AsyncTask<String, Integer, String> {

		private CabbageSDKCallback callback;
		private List<CabbageKVP> params;
		/**
		 * onPostExecute reads this only when no body came back: it then holds the HTTP status of a
		 * non-200 reply, or -1 if an exception was thrown.
		 */
		private int resultCode = HttpURLConnection.HTTP_OK;
		/**
		 * The POST constructor leaves this at 0, and the GET constructor stores the caller's
		 * value; a body is written whenever it differs from CabbageConf.requestGet.
		 */
		private int requestStyle = 0 ;


		public HttpRequestMethod(List<CabbageKVP> params, CabbageSDKCallback callback) {
			this.params = params;
			this.callback = callback;
		}

		public HttpRequestMethod(CabbageSDKCallback callback,int requestGet) {
			this.callback = callback;
			this.requestStyle = requestGet;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {

			String result = null;
			HttpURLConnection httpURLConnection = null;
			InputStream inputStream = null;
			try {

				URL url = new URL(args[0]);
				CabbageLog.debug("JEDI_XCC","url ="+url);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				if(requestStyle != CabbageConf.requestGet){
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setUseCaches(false);
					httpURLConnection.setRequestProperty("Content-type", "application/json");
					httpURLConnection.setRequestMethod("POST");
					byte[] requestData = CabbageHttp.dataFormat(params, "UTF-8").getBytes();
					httpURLConnection.getOutputStream().write(requestData);
				}
				httpURLConnection.setConnectTimeout(CabbageConf.MAX_HTTP_CONNECTION_TIME);
				httpURLConnection.setReadTimeout(CabbageConf.MAX_HTTP_CONNECTION_TIME);
				httpURLConnection.connect();
				resultCode=httpURLConnection.getResponseCode();
				// 读取网络返回来的数据流
				if (resultCode == HttpURLConnection.HTTP_OK) {
					inputStream = httpURLConnection.getInputStream();
					result = CabbageUtil.inputStreamToString(inputStream);
				}
				requestStyle = 0 ;
			} catch (Exception e) {
				e.printStackTrace();
				// -1 marks a failure with no usable HTTP status, such as a timeout or an
				// unreachable host.
				resultCode = -1;
			} finally {
				// 同时关闭网络请求和网络返回产生的流
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			CabbageLog.debug("HttpResponseResule:"+result);
			JSONObject jsonObject = new JSONObject();
			try {
				// 请求失败时没有返回内容
				if (result == null) {
					jsonObject.put("result", resultCode);
					callback.onResult(" HTTP_REQUEST_FAIL",jsonObject);
					return;
				}
				// The body must be JSON with an int code and a string msg, or the catch reports
				// failure with an empty object. For example, {"code":0,"msg":"ok"} gives result 0
				// with the raw body as content, while {"code":2,"msg":"x"} gives result 2 and msg
				// x.
				int code = new JSONObject(result).getInt("code");
				String msg = new JSONObject(result).getString("msg");

				if (result != null && code == 0) {
					jsonObject.put("result", 0);
					jsonObject.put("content", result);
					callback.onResult("HTTP_REQUEST_SUCCESS",jsonObject);
				}else{
					jsonObject.put("result",code);
					jsonObject.put("msg",msg);
					callback.onResult(" HTTP_REQUEST_FAIL",jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onResult(" HTTP_REQUEST_FAIL",jsonObject);
			}
		}
	}

}
