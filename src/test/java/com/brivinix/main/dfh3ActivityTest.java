/*
 * Drives the activity under Robolectric with each SDK type. Each test plays the page by calling
 * the registered JsBridge directly, then reads what the activity sent back from the WebView
 * shadow's last evaluated script. SdkCfg.SD_TYPE is static and is set before each activity is
 * built, so a test switches SDK by starting a new activity. With type 1, the channel API in use is
 * the one GPApiFactory.sApi last handed out, and the tests inspect the arguments it stored.
 */
package com.brivinix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivinix.sdk.SdkCfg;
import com.brivinix.sdk.empty.EmptySdkImpl;
import com.brivinix.sdk.main.SdkImpl;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.LocalGPApi;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's features, each through the activity as the app starts it and the page's calls through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class dfh3ActivityTest
{
	/**
	 * The role JSON is left open after gold, so each test appends gameRoleLevel and isCreate, or
	 * only isCreate, plus the closing brace.
	 */
	private static final String ROLE="{\"serverID\":\"s1\",\"serverName\":\"One\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"r9\","
			+"\"gameRoleBalance\":\"0\",\"vipLevel\":\"2\",\"sex\":\"1\",\"partyId\":\"p\",\"partyName\":\"Party\","
			+"\"roleCreateTime\":\"100\",\"gold\":50,";
	/**
	 * The payment JSON has no closing brace; tests append mRate and the brace, or only the brace
	 * to leave mRate out.
	 */
	private static final String PAY="{\"mItemName\":\"Gems\",\"mPaymentDes\":\"60 gems\",\"mItemPrice\":\"6.0\",\"mItemCount\":\"1\","
			+"\"mSerialNumber\":\"o1\",\"mItemId\":\"g60\",\"mReserved\":\"x\",\"mPlayerId\":\"r9\",\"mPlayerNickName\":\"Hero\","
			+"\"mServerId\":\"s1\",\"mServerName\":\"One\"";

	/**
	 * The SDK type is set before building because onCreate picks the SDK then; setup drives the
	 * activity through create, start and resume.
	 */
	private static dfh3Activity start(int iSdType)
	{
		SdkCfg.SD_TYPE=iSdType;
		return Robolectric.buildActivity(dfh3Activity.class).setup().get();
	}

	private static WebView webView(dfh3Activity pActivity)
	{
		// setContentView placed the WebView as the first child of the content frame.
		return (WebView) ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ShadowWebView web(dfh3Activity pActivity)
	{
		return shadowOf(webView(pActivity));
	}

	private static void page(dfh3Activity pActivity, String sName, String sJsonStr)
	{
		((dfh3Activity.JsBridge) web(pActivity).getJavascriptInterface("sdk")).call(sName, sJsonStr);
	}

	/** The JSON that the page's function sFunc was last called with. */
	private static JSONObject pageArg(dfh3Activity pActivity, String sFunc) throws Exception
	{
		// The activity sends name(quotedJson), so the text between the parentheses is read as one
		// JSON string token and that string is then parsed as an object; for
		// onGetConfig("{\"a\":1}") the substring starts after index 11, the token yields {"a":1},
		// and that becomes the object.
		String js=web(pActivity).getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith(sFunc+"(\"")&&js.endsWith(")"));
		return new JSONObject((String) new JSONTokener(js.substring(sFunc.length()+1, js.length()-1)).nextValue());
	}

	private static void assertDeviceFields(JSONObject login)
	{
		// Width and height must be positive numbers without leading zeros, such as 1080x1920.
		assertTrue(login.optString("resolution").matches("[1-9][0-9]*x[1-9][0-9]*"));
		assertTrue(login.optString("net").matches("wifi|mobile|none"));
		assertEquals("android", login.optString("os"));
		assertTrue(login.has("brand")&&login.has("device"));
	}

	@Test
	public void startLoadsTheSdksPageWithTheBridge()
	{
		dfh3Activity empty=start(0);
		assertEquals(new EmptySdkImpl().getLoaderUrl(), web(empty).getLastLoadedUrl());
		assertTrue(web(empty).getJavascriptInterface("sdk") instanceof dfh3Activity.JsBridge);
		dfh3Activity channel=start(1);
		assertEquals(new SdkImpl().getLoaderUrl(), web(channel).getLastLoadedUrl());
		assertTrue(webView(channel).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void localLoginStoresAndReusesTheUid() throws Exception
	{
		dfh3Activity activity=start(0);
		page(activity, "showLogin", "{}");
		JSONObject login=pageArg(activity, "onLoginSuccess");
		String uid=login.getString("uid");
		assertTrue(uid, uid.matches("[a-z0-9]{8}"));
		assertEquals("temp", login.getString("platform"));
		assertTrue(login.getBoolean("IsApkTest"));
		assertEquals(new EmptySdkImpl().getServerCfg(), login.getString("serverCfg"));
		assertEquals(GameConfig.VERSION, login.getString("VERSION"));
		assertEquals("", login.getString("channel"));
		assertDeviceFields(login);
		// The uid is kept in the SP preferences under NativeUID, and a later activity logs in with
		// the same uid.
		assertEquals(uid, activity.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("NativeUID", null));

		dfh3Activity later=start(0);
		page(later, "showLogin", "{}");
		assertEquals(uid, pageArg(later, "onLoginSuccess").getString("uid"));
	}

	@Test
	public void configReachesThePage() throws Exception
	{
		dfh3Activity empty=start(0);
		// The bridge drops the JSON for getConfigStr, logout and showLoginView, so null is passed.
		page(empty, "getConfigStr", null);
		JSONObject config=pageArg(empty, "onGetConfig");
		assertTrue(config.getBoolean("IsApkTest"));
		assertEquals("temp", config.getString("platform"));
		dfh3Activity channel=start(1);
		page(channel, "getConfigStr", null);
		config=pageArg(channel, "onGetConfig");
		assertFalse(config.getBoolean("IsApkTest"));
		assertEquals("guopanandroid", config.getString("platform"));
	}

	@Test
	public void pageLogoutReachesThePage()
	{
		// Both SDK types answer logout with the bare onLogoutSuccess() call.
		for(int iSdType=0; iSdType<2; iSdType++)
		{
			dfh3Activity activity=start(iSdType);
			page(activity, "logout", null);
			assertEquals("onLogoutSuccess()", web(activity).getLastEvaluatedJavascript());
		}
	}

	@Test
	public void backKeyFinishesWithoutExitDialog()
	{
		dfh3Activity activity=start(0);
		activity.onBackPressed();
		// Type 0 shows no exit dialog, so back falls through to the default handling and finishes
		// the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void channelLoginWaitsForShowLogin() throws Exception
	{
		dfh3Activity activity=start(1);
		// The channel API received this activity in onCreate, yet nothing reaches the page until
		// the page asks for a login.
		assertSame(activity, GPApiFactory.sApi.mActivity);
		assertNull(web(activity).getLastEvaluatedJavascript());
		page(activity, "showLogin", "{}");
		JSONObject login=pageArg(activity, "onLoginSuccess");
		// LocalGPApi logs in a fixed uin and account with a random token, and the login JSON
		// passes these through with switch false.
		assertEquals(GPApiFactory.sApi.getLoginUin(), login.getString("userId"));
		assertEquals(GPApiFactory.sApi.getAccountName(), login.getString("accountName"));
		assertEquals(GPApiFactory.sApi.getLoginToken(), login.getString("token"));
		assertFalse(login.getBoolean("switch"));
		assertEquals("guopanandroid", login.getString("platform"));
		assertEquals(new SdkImpl().getServerCfg(), login.getString("serverCfg"));
		assertDeviceFields(login);
	}

	@Test
	public void channelLogoutAndSwitchAccount() throws Exception
	{
		dfh3Activity activity=start(1);
		LocalGPApi api=GPApiFactory.sApi;
		page(activity, "showLogin", "{}");
		String token=pageArg(activity, "onLoginSuccess").getString("token");
		// The channel's own logout comes through the observer the SDK registered and reaches the
		// page as onLogoutSuccess.
		api.mInnerEventObserver.onSdkLogout();
		assertEquals("onLogoutSuccess()", web(activity).getLastEvaluatedJavascript());
		// after a logout the page's showLoginView logs in again; the login reaches the page at once
		page(activity, "showLoginView", null);
		String newToken=pageArg(activity, "onLoginSuccess").getString("token");
		// Each channel login makes a new random token, so a changed token shows that showLoginView
		// logged in again.
		assertFalse(token.equals(newToken));
		api.mInnerEventObserver.onSdkSwitchAccount();
		assertEquals("onLogoutSuccess()", web(activity).getLastEvaluatedJavascript());
		// a switched account is delivered without a new channel login
		page(activity, "showLoginView", null);
		// An unchanged token shows that no second channel login happened after the account switch.
		assertEquals(newToken, pageArg(activity, "onLoginSuccess").getString("token"));
	}

	@Test
	public void roleInfoTypesAndMissingKey()
	{
		dfh3Activity activity=start(1);
		LocalGPApi api=GPApiFactory.sApi;
		page(activity, "setGameRoleInfo", ROLE+"\"gameRoleLevel\":\"1\",\"isCreate\":true}");
		// With isCreate true the info goes to createPlayerInfo with type 102, and gold becomes the
		// int balance 50.
		assertEquals(102, api.mCreatedPlayerInfo.mType);
		assertEquals("r9", api.mCreatedPlayerInfo.mPlayerId);
		assertEquals(50, api.mCreatedPlayerInfo.mBalance);
		page(activity, "setGameRoleInfo", ROLE+"\"gameRoleLevel\":\"1\",\"isCreate\":false}");
		// In these cases the upload type follows the level: 100 for level "1" and 101 for level
		// "2".
		assertEquals(100, api.mUploadedPlayerInfo.mType);
		page(activity, "setGameRoleInfo", ROLE+"\"gameRoleLevel\":\"2\",\"isCreate\":false}");
		assertEquals(101, api.mUploadedPlayerInfo.mType);
		assertEquals("2", api.mUploadedPlayerInfo.mGameLevel);
		GPSDKPlayerInfo last=api.mUploadedPlayerInfo;
		page(activity, "setGameRoleInfo", ROLE+"\"isCreate\":false}");
		// Without gameRoleLevel nothing is uploaded, so the last info stays the same object.
		assertSame(last, api.mUploadedPlayerInfo);
	}

	@Test
	public void paymentBuysAndShowsTheResult()
	{
		dfh3Activity activity=start(1);
		LocalGPApi api=GPApiFactory.sApi;
		page(activity, "payment", PAY+",\"mRate\":\"10\"}");
		GPSDKGamePayment payment=api.mPayment;
		assertEquals("g60", payment.mItemId);
		// Price and rate arrive as strings and become floats ("6.0" becomes 6.0f, "10" becomes
		// 10f), and the current activity is added to the payment.
		assertEquals(6.0f, payment.mItemPrice, 0f);
		assertEquals(10f, payment.mRate, 0f);
		assertSame(activity, payment.mCurrentActivity);
		// LocalGPApi answers buy with code 4 by default, and this toast reflects that code;
		// setting mPayErrCode to 0 brings the "succ" toast.
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		api.mPayErrCode=0;
		page(activity, "payment", PAY+",\"mRate\":\"10\"}");
		assertEquals("succ", ShadowToast.getTextOfLatestToast());
		payment=api.mPayment;
		page(activity, "payment", PAY+"}");
		// Without mRate no buy is made, the previous payment stays, and a different toast is
		// shown.
		assertSame(payment, api.mPayment);
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyShowsTheChannelExitDialog()
	{
		dfh3Activity activity=start(1);
		activity.onBackPressed();
		// The negative button answers 7, which leaves the activity running; idle first runs the
		// work the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// back before the channel API has come finishes without its dialog
		dfh3Activity early=start(1);
		SdkImpl sdk=new SdkImpl();
		// This SdkImpl is separate from the activity's own, and it is given onCreate but not
		// sdkInit.
		sdk.onCreate(early);
		sdk.exitSDk();
		assertTrue(early.isFinishing());
	}
}
