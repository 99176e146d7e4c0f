package com.brivinix.sdk;

/**
 * Picks the SDK that SdkBase.createSdk makes: 0 is EmptySdkImpl, 1 is SdkImpl.
 */
public class SdkCfg
{
	public static int SD_TYPE=1;
}
