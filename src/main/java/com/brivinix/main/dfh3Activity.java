/*
 * Hosts the game page in a WebView and relays calls between the page and the SDK that
 * SdkBase.createSdk picks. The page's calls come in through the JsBridge registered as "sdk" and
 * go to the SDK on the UI thread. Results go back through the on... methods, each of which runs a
 * script calling the page function of the same name. Every lifecycle override runs the superclass
 * method first and then forwards to the SDK.
 */
package com.brivinix.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivinix.sdk.SdkBase;

import org.json.JSONObject;

/**
 * The game's start: shows the SDK's loader page in a WebView, hands the page's calls to the SDK
 * and the SDK's results back to the page.
 */
public class dfh3Activity extends Activity
{
	private static dfh3Activity m_pInstance;
	private SdkBase m_pSdk;
	private WebView m_pWebView;

	public static Context getContext()
	{
		// This is null until onCreate runs, and ResUtils reads its system services through it.
		return m_pInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_pInstance=this;
		m_pSdk=SdkBase.createSdk();
		m_pWebView=new WebView(this);
		m_pWebView.getSettings().setJavaScriptEnabled(true);
		m_pWebView.setWebViewClient(new WebViewClient());
		// The bridge is added before the page loads, so the page's scripts find the sdk object
		// from the start.
		m_pWebView.addJavascriptInterface(new JsBridge(), "sdk");
		setContentView(m_pWebView);
		m_pSdk.onCreate(this);
		m_pSdk.sdkInit(this);
		m_pWebView.loadUrl(m_pSdk.getLoaderUrl());
	}

	/**
	 * The page calls sdk.call(name, json); the SDK runs it on the UI thread.
	 */
	public class JsBridge
	{
		@JavascriptInterface
		public void call(final String sName, final String sJsonStr)
		{
			// Bridge methods run on a WebView background thread, so posting here keeps the SDK and
			// view work on the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					switch (sName)
					{
					case "showLogin":
						m_pSdk.showLogin(sJsonStr);
						break;
					case "showLoginView":
						m_pSdk.showLoginView();
						break;
					case "logout":
						m_pSdk.logout();
						break;
					case "getConfigStr":
						m_pSdk.getConfigStr();
						break;
					case "setGameRoleInfo":
						m_pSdk.setGameRoleInfo(sJsonStr);
						break;
					case "payment":
						m_pSdk.payment(sJsonStr);
						break;
					case "realAuthen":
						m_pSdk.realAuthen(sJsonStr);
						break;
					// Unknown names are ignored and nothing is sent back to the page.
					default:
						break;
					}
				}
			});
		}
	}

	public void onLoginSuccess(String sJsonStr)
	{
		// JSONObject.quote turns the JSON into a JS string literal, so the page function receives
		// a string to parse, not an object; {"uid":"a"} arrives as "{\"uid\":\"a\"}".
		m_pWebView.evaluateJavascript("onLoginSuccess("+JSONObject.quote(sJsonStr)+")", null);
	}

	public void onGetConfig(String sJsonStr)
	{
		m_pWebView.evaluateJavascript("onGetConfig("+JSONObject.quote(sJsonStr)+")", null);
	}

	public void onLogoutSuccess()
	{
		m_pWebView.evaluateJavascript("onLogoutSuccess()", null);
	}

	public void exitGame()
	{
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// When the SDK has its own exit flow, that flow decides whether to finish; otherwise back
		// behaves as usual.
		if(m_pSdk.isShowExitDialog())
		{
			m_pSdk.exitSDk();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		m_pSdk.onStart(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		m_pSdk.onRestart(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_pSdk.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_pSdk.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		m_pSdk.onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		m_pSdk.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		m_pSdk.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		m_pSdk.onNewIntent(intent);
	}
}
