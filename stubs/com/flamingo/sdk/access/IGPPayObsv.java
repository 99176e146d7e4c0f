// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
package com.flamingo.sdk.access;

public interface IGPPayObsv
{
	void onPayFinish(GPPayResult result);
}
