// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
package com.flamingo.sdk.access;

public interface IGPExitObsv
{
	void onExitFinish(GPExitResult result);
}
