// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
// It logs in one local account, keeps what it is handed where a test can reach it, and answers buy
// unpaid (4, user cancelled) unless a test sets mPayErrCode.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.UUID;

public class LocalGPApi implements IGPApi
{
	public Activity mActivity;
	public IGPSDKInnerEventObserver mInnerEventObserver;
	public GPSDKPlayerInfo mCreatedPlayerInfo;
	public GPSDKPlayerInfo mUploadedPlayerInfo;
	public GPSDKGamePayment mPayment;
	public int mPayErrCode=4;
	private String mUin;
	private String mAccountName;
	private String mToken;

	public void setLogOpen(boolean bOpen)
	{
	}

	public void onCreate(Activity pActivity)
	{
		mActivity=pActivity;
	}

	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver pObserver)
	{
		mInnerEventObserver=pObserver;
	}

	public void initSdk(Activity pActivity, String sAppId, String sAppKey, IGPSDKInitObsv pObsv)
	{
		pObsv.onInitFinish(new GPSDKInitResult(0));
	}

	public void login(Context pContext, IGPUserObsv pObsv)
	{
		mUin="10001";
		mAccountName="local";
		mToken=UUID.randomUUID().toString();
		pObsv.onFinish(new GPUserResult(0));
	}

	public String getLoginUin()
	{
		return mUin;
	}

	public String getAccountName()
	{
		return mAccountName;
	}

	public String getLoginToken()
	{
		return mToken;
	}

	public void createPlayerInfo(GPSDKPlayerInfo pInfo, IGPUploadPlayerInfoObsv pObsv)
	{
		mCreatedPlayerInfo=pInfo;
		pObsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
	}

	public void uploadPlayerInfo(GPSDKPlayerInfo pInfo, IGPUploadPlayerInfoObsv pObsv)
	{
		mUploadedPlayerInfo=pInfo;
		pObsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
	}

	public void buy(GPSDKGamePayment pPayment, IGPPayObsv pObsv)
	{
		mPayment=pPayment;
		pObsv.onPayFinish(new GPPayResult(mPayErrCode));
	}

	/** A dialog whose exit button answers 1 and whose cancel button answers 7. */
	public void exit(final IGPExitObsv pObsv)
	{
		DialogInterface.OnClickListener pListener=new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				pObsv.onExitFinish(new GPExitResult(which==DialogInterface.BUTTON_POSITIVE?1:7));
			}
		};
		new AlertDialog.Builder(mActivity).setMessage("Exit the game?")
				.setPositiveButton("Exit", pListener)
				.setNegativeButton("Cancel", pListener)
				.show();
	}
}
