/*
 * Adapts the app's generic SdkBase contract to an IGPApi channel SDK: it obtains the API
 * asynchronously, initializes it, drives login, reports role data, places purchases and routes
 * exit requests. Control starts in sdkInit, whose init callback sets mSDKinitSuc and immediately
 * calls showLoginView. That call either starts an SDK login or, after an account switch,
 * re-reports the session the SDK already holds. Login results reach the base class through
 * onLoginSuccess, while SDK logout and switch events clear the login string and notify the main
 * activity. Other methods assume the factory callback has already delivered mIGPApi; only exitSDk
 * checks it for null.
 */
package com.brivinix.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brivinix.sdk.SdkBase;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SdkImpl extends SdkBase {
    private static final String TAG = "sdk-dfh3";

    /**
     * Set only inside the factory callback in sdkInit and null until that callback fires, which is
     * why exitSDk tests it.
     */
    private IGPApi mIGPApi;

    /**
     * True only after initSdk reports code 0; showLoginView will not start a fresh login before
     * that.
     */
    private boolean mSDKinitSuc = false;
    /**
     * Set by the SDK's switch-account event and cleared by onLoginSuccess once the switched
     * session is handed to the base class; while true, showLoginView reports the SDK's current
     * user instead of calling login.
     */
    private boolean mSwitchAccount = false;
    /**
     * Last role level sent by setGameRoleInfo; the empty start value means nothing has been
     * reported yet, so the first report is never classed as a level change.
     */
    private String mLevel = "";
    /**
     * Passed unchanged to initSdk together with APP_KEY.
     */
    private String APP_ID = "YOUR_APP_ID";
    private String APP_KEY = "YOUR_APP_KEY";

    @Override
    public void sdkInit(Activity activity) {
        // The API instance arrives asynchronously and every following step runs inside this
        // callback, so none of the SDK calls below happen until it has run.
        GPApiFactory.getGPApiForMarshmellow(this.m_pMainActivity, new Callback() {
            @Override
            public void onCallBack(IGPApi api) {
                mIGPApi = api;

                mIGPApi.setLogOpen(false);

                // onCreate and the inner-event observer are set up before initSdk, so logout and
                // switch events are already handled when initialization finishes and login starts.
                mIGPApi.onCreate(m_pMainActivity);

                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        android.util.Log.i(TAG, "sdk登出回调:登录成功");

                        // An SDK-side logout is handled like a game logout: the cached login
                        // string is cleared and the activity is told.
                        logout();
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        android.util.Log.i(TAG, "sdk切换账号回调:登录成功");

                        // The flag must be set before logout() so that the next showLoginView
                        // reports the new SDK account rather than opening another login.
                        mSwitchAccount = true;

                        logout();
                    }
                });

                mIGPApi.initSdk(m_pMainActivity, APP_ID, APP_KEY, new IGPSDKInitObsv() {

                    @Override
                    public void onInitFinish(GPSDKInitResult result) {
                        android.util.Log.i(TAG, "GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
                        // Code 0 is the only outcome that enables login; codes 1 to 3 and any
                        // other code are only logged, leaving mSDKinitSuc false so later
                        // showLoginView calls do nothing.
                        switch (result.mInitErrCode) {
                            case 0: {

                                android.util.Log.i(TAG, "初始化回调:初始化成功");

                                mSDKinitSuc = true;
                                // Login is started right from the init callback, so it begins
                                // without a separate call from the game.
                                showLoginView();
                            }
                            break;
                            case 1: {
                                android.util.Log.i(TAG, "初始化回调:初始化网络错误");
                            }
                            break;
                            case 2: {
                                android.util.Log.i(TAG, "初始化回调:初始化配置错误");
                            }
                            break;
                            case 3: {
                                android.util.Log.i(TAG, "初始化回调:游戏需要更新");

                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    @Override
    public void showLoginView() {
        android.util.Log.i(TAG, "showLoginView");

        // After a switch the SDK already holds the new session, so its uin, account name and token
        // are forwarded directly with isSwitch true; otherwise login is requested only once init
        // succeeded, and a call before that does nothing.
        if (mSwitchAccount) {
            android.util.Log.i(TAG, "用户UIN：" + mIGPApi.getLoginUin() + " 用户AccountName：" + mIGPApi.getAccountName());
            onLoginSuccess(mIGPApi.getLoginUin(), mIGPApi.getAccountName(), mIGPApi.getLoginToken(), true);
        } else {
            if (mSDKinitSuc) {
                mIGPApi.login(m_pMainActivity.getApplication(), mUserObsv);
            }
        }
    }

    /**
     * Receives login results; only code 0 reaches onLoginSuccess, with isSwitch false, while code
     * 1 and other codes are only logged.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult result) {
            switch (result.mErrCode) {
                case 0:
                    android.util.Log.i(TAG, "登录回调:登录成功");
                    android.util.Log.i(TAG, "用户UIN：" + mIGPApi.getLoginUin() + " 用户AccountName：" + mIGPApi.getAccountName());
                    onLoginSuccess(mIGPApi.getLoginUin(), mIGPApi.getAccountName(), mIGPApi.getLoginToken(), false);
                    break;
                case 1:
                    android.util.Log.i(TAG, "登录回调:登录失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs the session into a JSON object with keys userId, accountName, token and switch, e.g.
     * {"userId":"123","accountName":"a","token":"t","switch":false}, and passes the stringer to
     * the base class's onLoginSuccess overload.
     */
    private void onLoginSuccess(String userId, String accountName, String token, boolean isSwitch) {
        try {
            JSONStringer data = new JSONStringer().object().key("userId").value(userId).key("accountName").value(
                accountName).key("token").value(token).key("switch").value(isSwitch);

            onLoginSuccess(data);

            // The switch flag is cleared only after the hand-off returns; if building or passing
            // the data throws, it stays set and the next showLoginView reports the switched
            // session again.
            mSwitchAccount = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout+++");
        // Clearing m_pLoginStr before notifying the activity means whatever the activity does on
        // logout already sees no login.
        this.m_pLoginStr = "";
        m_pMainActivity.onLogoutSuccess();
    }

    @Override
    public void exitSDk() {
        android.util.Log.i(TAG, "exitSDk");
        // Before the factory callback has delivered the API there is no SDK exit flow to call, so
        // the game exits at once; otherwise the decision is left to mExitObsv.
        if (mIGPApi == null) {
            m_pMainActivity.exitGame();
        } else {
            mIGPApi.exit(mExitObsv);
        }
    }

    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // The upload callback moves to the UI thread before logging; result code 0 counts as
            // success and any other code as failure.
            m_pMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        android.util.Log.i(TAG, "上报数据回调:成功");
                    } else {
                        android.util.Log.i(TAG, "上报数据回调:失败");
                    }
                }
            });
        }
    };

    @Override
    public void setGameRoleInfo(String paramStr) {
        try {
            Log.i(TAG, "setGameRoleInfo:" + paramStr);
            // getString, getBoolean and getInt fields are required and a missing one throws
            // JSONException, caught below so nothing is uploaded; optString fields fall back to an
            // empty string.
            JSONObject datas = (JSONObject) new JSONTokener(paramStr).nextValue();
            String serverID = datas.getString("serverID");
            String serverName = datas.getString("serverName");
            String gameRoleName = datas.getString("gameRoleName");
            String gameRoleID = datas.getString("gameRoleID");
            String gameRoleBalance = datas.optString("gameRoleBalance");
            String vipLevel = datas.getString("vipLevel");
            String gameRoleLevel = datas.getString("gameRoleLevel");
            String sex = datas.optString("sex");
            String partyId = datas.optString("partyId");
            String partyName = datas.getString("partyName");
            String roleCreateTime = datas.optString("roleCreateTime");
            boolean isCreate = datas.getBoolean("isCreate");
            int gold = datas.getInt("gold");

            GPSDKPlayerInfo info = new GPSDKPlayerInfo();
            // Report type is 102 for a newly created role, 101 when the level differs from an
            // earlier non-empty level, otherwise 100. Example: with mLevel empty, level "5" gives
            // 100; a following "6" gives 101; another "6" gives 100.
            if (isCreate) {
                info.mType = 102;
            } else {
                if (!mLevel.equals(gameRoleLevel) && !mLevel.equals("")) {
                    info.mType = 101;
                } else {
                    info.mType = 100;
                }
            }

            // Updated on every parsed call, role creation included, so the next report compares
            // against this level.
            mLevel = gameRoleLevel;

            info.mGameLevel = gameRoleLevel;
            info.mPlayerId = gameRoleID;
            info.mPlayerNickName = gameRoleName;
            info.mServerId = serverID;
            info.mServerName = serverName;
            // The reported balance comes from the integer gold field, not from gameRoleBalance.
            info.mBalance = gold;
            info.mGameVipLevel = vipLevel;
            info.mPartyName = partyName;

            android.util.Log.i(TAG, "上报的信息为:" + info.mGameLevel + ";" + info.mPlayerId + ";" + info.mPlayerNickName + ";"
                + info.mServerId + ";" + info.mServerName);

            // Creation events go through createPlayerInfo and all others through uploadPlayerInfo;
            // both report to the same observer.
            if (isCreate) {//创建角色补充上报创建角色事件
                mIGPApi.createPlayerInfo(info, mGPUploadPlayerInfoObsv);
            } else {
                mIGPApi.uploadPlayerInfo(info, mGPUploadPlayerInfoObsv);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void payment(final String paramStr) {
        try {
            Log.i(TAG, "payment:" + paramStr);
            // Every field is read with getString, which also accepts JSON numbers by turning them
            // into text before Float.valueOf or Integer.valueOf parses them; e.g. "mItemPrice":6
            // becomes "6" and then 6.0f.
            JSONObject datas = (JSONObject) new JSONTokener(paramStr).nextValue();

            GPSDKGamePayment paymentInfo = new GPSDKGamePayment();
            paymentInfo.mItemName = datas.getString("mItemName");
            paymentInfo.mPaymentDes = datas.getString("mPaymentDes");
            paymentInfo.mItemPrice = Float.valueOf(datas.getString("mItemPrice"));
            // A count such as "1.5" makes Integer.valueOf throw NumberFormatException, which is
            // caught below together with missing-key errors and shown as a parameter-error toast.
            paymentInfo.mItemCount = Integer.valueOf(datas.getString("mItemCount"));

            paymentInfo.mCurrentActivity = this.m_pMainActivity;

            paymentInfo.mSerialNumber = datas.getString("mSerialNumber");
            paymentInfo.mItemId = datas.getString("mItemId");

            paymentInfo.mReserved = datas.getString("mReserved");
            paymentInfo.mPlayerId = datas.getString("mPlayerId");
            paymentInfo.mPlayerNickName = datas.getString("mPlayerNickName");
            paymentInfo.mServerId = datas.getString("mServerId");
            paymentInfo.mServerName = datas.getString("mServerName");
            paymentInfo.mRate = Float.valueOf(datas.getString("mRate"));

            android.util.Log.e(TAG, paymentInfo.mReserved);
            mIGPApi.buy(paymentInfo, new IGPPayObsv() {

                @Override
                public void onPayFinish(GPPayResult result) {
                    // A null result is dropped with no feedback; every non-null result becomes a
                    // toast in showPayResult.
                    if (null == result) {
                        return;
                    }
                    showPayResult(result);
                }
            });
        } catch (JSONException | NumberFormatException ex) {
            show(m_pMainActivity, "参数错误");
        }
    }

    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult result) {
            // Only code 1 leads to exitGame; codes 6 and 7 and any unknown code are just logged,
            // so the game keeps running.
            switch (result.mResultCode) {
                case 6:
                    android.util.Log.i(TAG, "退出回调:调用退出弹框失败");
                    break;
                case 1: {
                    android.util.Log.i(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
                    m_pMainActivity.exitGame();
                }
                break;
                case 7:
                    android.util.Log.i(TAG, "退出回调:调用关闭退出弹框");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps each known payment code to a log line and a short toast with the same text, with code 0
     * shown as "succ"; an unrecognized code shows "fail " followed by the result's toString.
     */
    void showPayResult(GPPayResult result) {
        switch (result.mErrCode) {
            case 0:
                Log.i(TAG, "支付回调:购买成功");
                show(m_pMainActivity, "succ");
                break;
            case 1:
                Log.i(TAG, "支付回调:用户被限制");
                show(m_pMainActivity, "用户被限制");
                break;
            case 2:
                Log.i(TAG, "支付回调:余额不足");
                show(m_pMainActivity, "余额不足");
                break;
            case 3:
                Log.i(TAG, "支付回调:该订单已经完成");
                show(m_pMainActivity, "该订单已经完成");
                break;
            case 4:
                Log.i(TAG, "支付回调:用户取消");
                show(m_pMainActivity, "用户取消");
                break;
            case -1:
                Log.i(TAG, "支付回调:无登陆");
                show(m_pMainActivity, "无登陆");
                break;
            case -2:
                Log.i(TAG, "支付回调:参数错误");
                show(m_pMainActivity, "参数错误");
                break;
            case 1000:
                Log.i(TAG, "支付回调:其他错误");
                show(m_pMainActivity, "其他错误");
                break;
            case 5:
                Log.i(TAG, "支付回调:服务器错误");
                show(m_pMainActivity, "服务器错误");
                break;
            case 6:
                Log.i(TAG, "支付回调:后台正在轮循购买");
                show(m_pMainActivity, "后台正在轮循购买");
                break;
            case 8:
                Log.i(TAG, "支付回调:后台购买超时");
                show(m_pMainActivity, "后台购买超时");
                break;
            case 7:
                Log.i(TAG, "支付回调:后台购买成功");
                show(m_pMainActivity, "后台购买成功");
                break;
            case 9:
                Log.i(TAG, "支付回调:登录态失效");
                show(m_pMainActivity, "登录态失效");
                break;
            default:
                Log.i(TAG, "支付回调:未知错误 " + result.toString());
                show(m_pMainActivity, "fail " + result.toString());
                break;
        }
    }

    @Override
    public void realAuthen(String paramStr) {
        // Only logs the request; no SDK call is made.
        android.util.Log.i(TAG, "realAuthen aaa:" + paramStr);
    }

    /**
     * Shared helper for the short toasts used by payment handling.
     */
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean isRealShare() {
        return false;
    }

    /**
     * Fixed loader address, platform tag and server configuration address handed to the base
     * class.
     */
    @Override
    public String getLoaderUrl() {
        return "http://h5.cdn.studio.example/hunting/rgzy/android/guopanandroid.php";
    }

    @Override
    public String getPlatform() {
        return "guopanandroid";
    }

    @Override
    public String getServerCfg() {
        return "http://hunting-hf-platform.studio.example/";
    }
}
