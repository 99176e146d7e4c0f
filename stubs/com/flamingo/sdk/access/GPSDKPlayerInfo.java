// Stand-in of the channel sign-in and billing SDK, which no registry serves: only what SdkImpl calls.
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo
{
	public int mType;
	public String mGameLevel;
	public String mPlayerId;
	public String mPlayerNickName;
	public String mServerId;
	public String mServerName;
	public int mBalance;
	public String mGameVipLevel;
	public String mPartyName;
}
