/*
 * Static helpers for debug logging and for the device values sent to the page. debug writes only
 * when GameConfig.DEBUG is set. The SIM and network lookups use the context that
 * dfh3Activity.onCreate stores, so they work only once that activity has been created.
 */
package com.brivinix.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Logging and the device fields of the login JSON.
 */
public class ResUtils
{
	private static final String TAG="dfh3";

	public static void debug(String sMsg)
	{
		if(GameConfig.DEBUG)
		{
			Log.d(TAG, sMsg);
		}
	}

	/**
	 * ANDROID_ID: apps cannot read the IMEI on current Android.
	 */
	public static String getDeviceId(Context pContext)
	{
		return Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getSimOperatorInfo()
	{
		TelephonyManager tm=(TelephonyManager) dfh3Activity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	public static String getNetType()
	{
		ConnectivityManager cm=(ConnectivityManager) dfh3Activity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=cm.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, reports "none"; any connected type
		// other than Wi-Fi counts as "mobile".
		if(info==null||!info.isConnected())
		{
			return "none";
		}
		return info.getType()==ConnectivityManager.TYPE_WIFI?"wifi":"mobile";
	}

	public static String getSerialNumber()
	{
		return Build.SERIAL;
	}

	public static long getTime()
	{
		return System.currentTimeMillis();
	}
}
