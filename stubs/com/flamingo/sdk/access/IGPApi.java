// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public interface IGPApi
{
	void setLogOpen(boolean bOpen);
	void onCreate(Activity pActivity);
	void setSDKInnerEventObserver(IGPSDKInnerEventObserver pObserver);
	void initSdk(Activity pActivity, String sAppId, String sAppKey, IGPSDKInitObsv pObsv);
	void login(Context pContext, IGPUserObsv pObsv);
	String getLoginUin();
	String getAccountName();
	String getLoginToken();
	void createPlayerInfo(GPSDKPlayerInfo pInfo, IGPUploadPlayerInfoObsv pObsv);
	void uploadPlayerInfo(GPSDKPlayerInfo pInfo, IGPUploadPlayerInfoObsv pObsv);
	void buy(GPSDKGamePayment pPayment, IGPPayObsv pObsv);
	void exit(IGPExitObsv pObsv);
}
