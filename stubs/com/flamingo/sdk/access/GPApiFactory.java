// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory
{
	/** The last API handed out, where a test can reach it. */
	public static LocalGPApi sApi;

	public static void getGPApiForMarshmellow(Context pContext, Callback pCallback)
	{
		sApi=new LocalGPApi();
		pCallback.onCallBack(sApi);
	}
}
