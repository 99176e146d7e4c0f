/*
 * Base class for a platform SDK layer that the game activity drives. createSdk picks an
 * implementation class by SdkCfg.SD_TYPE and creates it by reflection. Lifecycle and feature hooks
 * are empty defaults for subclasses to override. Login completes in two steps in either order:
 * showLogin marks the login as requested, and onLoginSuccess fills in device and build fields and
 * stores the JSON. notifyLoginSuccess forwards the JSON to the activity once both steps have
 * happened. onCreate must run before any method that uses m_pMainActivity.
 */
package com.brivinix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;

import com.brivinix.main.GameConfig;
import com.brivinix.main.ResUtils;
import com.brivinix.main.dfh3Activity;

import org.json.JSONStringer;

public class SdkBase 
{
	/**
	 * Set by showLogin; it is one of the two conditions notifyLoginSuccess checks before
	 * delivering the login JSON.
	 */
	protected boolean m_bIsShowLogin=false;
	/**
	 * Holds the finished login JSON from onLoginSuccess and stays empty until that method
	 * succeeds.
	 */
	protected String m_pLoginStr="";
	protected boolean m_bIsApkTest=false;
	/**
	 * Assigned in onCreate and used by onLoginSuccess, notifyLoginSuccess and getConfigStr, so
	 * those calls depend on onCreate having run first.
	 */
	protected dfh3Activity m_pMainActivity;
	
	public static SdkBase createSdk()
	{
		String className="";
		// SD_TYPE 0 selects the empty implementation and 1 the main one. Any other value leaves
		// className empty, so Class.forName throws and the method returns null.
		switch (SdkCfg.SD_TYPE)
		{
		case 0:
			className="com.brivinix.sdk.empty.EmptySdkImpl";
			break;
		case 1:
			className="com.brivinix.sdk.main.SdkImpl";
			break;
		default:
			break;
		}
		try {
			return (SdkBase) Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void onCreate(Activity pActivity)
	{
		
		// The cast throws ClassCastException if the activity is not a dfh3Activity.
		m_pMainActivity=(dfh3Activity) pActivity;
	}

	public void sdkInit(Activity pActivity)
	{
		
	}

	public void onRestart(Activity pActivity)
	{
		
	}
	
	public void onPause(Activity pActivity) 
	{
		
	}
	
	public void onResume(Activity pActivity) 
	{
		
	}

	public void onStop(Activity pActivity)
	{
		
	}
	
	public void exitSDk()
	{
		
	}
	
	public void initNotifier(Activity pActivity) 
	{	
		
	}
	
	public void showLoginView()
	{
		
	}
	
	/**
	 * Delivers at once if onLoginSuccess has already stored the JSON. Otherwise delivery waits
	 * until onLoginSuccess calls notifyLoginSuccess.
	 */
	public void showLogin(String sJsonStr)
	{
		m_bIsShowLogin=true;
		notifyLoginSuccess();
	}
	
	public void logout()
	{
		
	}
	
	public void onStart(Activity pActivity)
	{
		
	}
	
	public void onDestroy(Activity pActivity)
	{
		
	}
	
	/**
	 * Expects src to be an open JSON object that the caller started and did not close. This method
	 * appends the shared fields and closes the object with endObject. For a 1080 by 1920 display,
	 * resolution becomes "1080x1920".
	 */
	protected void onLoginSuccess(JSONStringer src)
	{
		DisplayMetrics dm = new DisplayMetrics();
		m_pMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		
		String imeiStr=ResUtils.getDeviceId(m_pMainActivity);
		try
		{
			String tem=src.key("IS_SWITCH").value(isCanSwitch())
					.key("IsApkTest").value(m_bIsApkTest)
					.key("platform").value(getPlatform())
					.key("serverCfg").value(getServerCfg())
					.key("VERSION").value(GameConfig.VERSION)
					.key("Packaged_Version").value(GameConfig.SHOW_VERSION)
					.key("channel").value(getChannelType())
					.key("imei").value(imeiStr)
					.key("os").value("android")
					.key("DEBUG").value(GameConfig.DEBUG)
					.key("device_type").value(3)
					.key("sysver").value(android.os.Build.VERSION.RELEASE)
					.key("resolution").value(String.valueOf(w)+"x"+String.valueOf(h))
					.key("operator").value(ResUtils.getSimOperatorInfo())
					.key("net").value(ResUtils.getNetType())
					.key("serial").value(ResUtils.getSerialNumber())
					.key("ttime").value(ResUtils.getTime())
					.key("brand").value(android.os.Build.BRAND)
					.key("device").value(android.os.Build.MODEL)
					.endObject().toString();
			ResUtils.debug("onLoginSuccess:"+tem);		
			m_pLoginStr=tem;
			notifyLoginSuccess();
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Returns the object still open so callers can append keys; getConfigStr closes it. Returns
	 * null if building fails.
	 */
	protected JSONStringer getConfig()
	{
		JSONStringer src=null;
		try
		{
			src=new JSONStringer().object().key("hideCopyrightInfo").value(true)
					.key("IS_SWITCH").value(isCanSwitch())
					.key("IS_OFFICIALLOGIN").value(true)
					.key("IsApkTest").value(m_bIsApkTest)
					.key("platform").value(getPlatform())
					.key("serverCfg").value(getServerCfg())
					.key("VERSION").value(GameConfig.VERSION)
					.key("channel").value(getChannelType())
					.key("DEBUG").value(GameConfig.DEBUG)
					.key("IsCustomer").value(false)
					.key("logo_name").value("guopanandroid_logo_png")
					.key("LoadingBg_Name").value("guopanandroid_loading_jpg");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
		return src;
	}
	
	/**
	 * Defaults to true and is written to the IS_SWITCH key in both the login and config JSON.
	 */
	protected boolean isCanSwitch()
	{
		return true;
	}
	
	protected boolean isRealShare()
	{
		return true;
	}
	
	protected void notifyLoginSuccess()
	{
		if(m_pLoginStr!=""&&m_bIsShowLogin)
		{
			m_pMainActivity.onLoginSuccess(m_pLoginStr);
		}
	}
	
	public void realAuthen(String sJsonStr)
	{
		
	}
	public String getPlatform()
	{
		return "";
	}
	
	public void setGameRoleInfo(String sJsonStr)
	{
		
	}
	
	public void payment(String sJsonStr)
	{
		
	}
	
	public void showShare(String sJsonStr)
	{
		
	}
	
	public void setSdkInfo(String sJsonStr)
	{
		
	}
	
	public String getChannelType()
	{
		return "";
	}
	
	/**
	 * The result goes to the activity through onGetConfig and is not returned. Any exception is
	 * only printed.
	 */
	public void getConfigStr()
	{
		try
		{
			JSONStringer src=getConfig();
			String tem=src.endObject().toString();
			ResUtils.debug("getConfigStr:"+tem);
			m_pMainActivity.onGetConfig(tem);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public String getLoaderUrl()
	{
		return "";
	}
	
	public void onActivityResult(Activity pActivity, int requestCode,int resultCode, Intent data)
	{
		
	}
	
	public boolean isShowExitDialog()
	{
		return false;
	}
	
	public String getServerCfg()
	{
		return "";
	}

	public void onNewIntent(Intent intent) 
	{
		
	}
}
