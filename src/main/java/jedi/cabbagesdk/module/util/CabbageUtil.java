/*
 * Static helpers that read device details (MAC address, hardware-based id, IPv4 address, serial,
 * Android ID, IMEI, model, OS version, brand, screen size and network type), plus a toast, a
 * seconds timestamp and a stream reader. The device getters return "" in place of null. Where a
 * call can fail for lack of a permission or service, they catch the exception and return "" too,
 * so callers always receive a string.
 */
package jedi.cabbagesdk.module.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息及通用工具;设备信息取不到(无权限、无服务)时返回""
 */
public class CabbageUtil {

	/** WiFi网卡MAC地址 */
	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Recent Android versions hand apps a constant placeholder here instead of the real
			// hardware address.
			return nonNull(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/** 由设备硬件信息生成的唯一标识(同一设备不变) */
	public static String getUniquePseudoID() {
		// Only build constants feed this name-based UUID, so two devices of the same model produce
		// the same value.
		String devInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		return UUID.nameUUIDFromBytes(devInfo.getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** 本机IPv4地址(非回环) */
	public static String getPhoneIp() {
		try {
			// Returns the first non-loopback IPv4 address in interface order, or "" on error or
			// when none is found.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 设备序列号 */
	@SuppressWarnings("MissingPermission")
	public static String getSerialNumber() {
		try {
			// From Android 8 on, Build.getSerial needs phone-state permission and otherwise throws
			// SecurityException, which is caught below; older versions read Build.SERIAL.
			return nonNull(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidID(Context context) {
		try {
			return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings({"MissingPermission", "deprecation"})
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without permission; like any other exception,
			// that yields "".
			return nonNull(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	/** 手机型号 */
	public static String getSystemModel() {
		return nonNull(Build.MODEL);
	}

	/** 系统版本 */
	public static String getSystemVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	/** 手机品牌 */
	public static String getDeviceBrand() {
		return nonNull(Build.BRAND);
	}

	/** 屏幕尺寸 宽*高(像素) */
	public static String getScreenSize(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// A display 1080 pixels wide and 1920 high gives "1080*1920".
			return dm.widthPixels + "*" + dm.heightPixels;
		} catch (Exception e) {
			return "";
		}
	}

	/** 当前网络:"wifi"、"mobile",无网络或取不到时"" */
	@SuppressWarnings("deprecation")
	public static String isWifiOrMobile(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only a connected network counts. Other types, such as Ethernet, also return "".
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				}
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					return "mobile";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void showToast(Context context, String msg) {
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 当前时间戳(秒) */
	public static long getTimeStamp() {
		// Integer division drops the milliseconds; for example, 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	public static String inputStreamToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads 4 KB at a time until the end of the stream, then decodes all the bytes as UTF-8 in
		// one pass, so a multi-byte character split across reads stays intact. The caller keeps
		// ownership of the stream, which is not closed here.
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
