// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult
{
	public int mResultCode;

	public GPUploadPlayerInfoResult(int iCode)
	{
		mResultCode=iCode;
	}
}
