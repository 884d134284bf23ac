/*
 * Process-wide singleton, bound to the application context, that wraps PassManager login state. It
 * keeps three per-user flags in SettingsPreferences: verified, unusual and agreed. Each flag is
 * stored as the user name it applies to, so a flag written for one account reads false for
 * another. A successful login posts FlagParam(uid, true) and an ActivityFlag. The ActivityFlag
 * comes back to checkAccountState, which asks the server for account state, writes the flags and
 * sends the user to verify, to the agreement page or into the wallet flow. Logout drops the cached
 * value, posts FlagParam false and clears the wallet cache.
 */
package com.baidu.xchain.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.appsearch.security.NativeAes;
import com.baidu.passsdk.PassCallback;
import com.baidu.passsdk.PassManager;
import com.baidu.passsdk.PassUserInfo;
import com.baidu.xchain.R;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.lcv.WalletManager;
import com.baidu.xchain.lcv.callback.AccountCallback;
import com.baidu.xchain.lcv.model.Account;
import com.baidu.xchain.module.XchainAccStateInfo;
import com.baidu.xchain.params.ActivityFlag;
import com.baidu.xchain.params.FlagParam;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.utils.SettingsPreferences;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManager {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still build
     * only one instance.
     */
    private static AccountManager instance;

    /**
     * 加密结果缓存
     */
    private Map<String, String> userCache = new HashMap<String, String>();

    private Context context;

    /**
     * Keeps the application context, never the caller's, so the singleton holds no activity.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    //======================life cycle=====================================

    private AccountManager(Context context) {
        this.context = context;
        // Registered for the life of the process and never unregistered, so each posted
        // ActivityFlag reaches checkAccountState.
        EventBus.getDefault().register(this);
    }

    public boolean isLoggedIn() {
        return PassManager.getInstance(context).isLogin();
    }

    public String getUserName() {
        PassUserInfo info = PassManager.getInstance(context).getUserInfo();
        if (info == null) {
            return null;
        }
        return info.getUserName();
    }

    /**
     * Stored "" (written when the server reports not verified) gives false through isEmpty. A
     * stored name gives true only when it equals the current user name, and a logged-out user name
     * of null never matches.
     */
    public boolean isVerified() {
        String verifiedValue = SettingsPreferences.getInstance(context).getString("user_veified", null);
        if (TextUtils.isEmpty(verifiedValue)) {
            return false;
        }
        return TextUtils.equals(verifiedValue, getUserName());
    }



    public boolean isUnusualAccount() {
        String unusualValue = SettingsPreferences.getInstance(context).getString("unusua_account", null);
        if (TextUtils.isEmpty(unusualValue)) {
            return false;
        }
        return TextUtils.equals(unusualValue, getUserName());
    }



    public boolean isAgreed() {
        String agreedValue = SettingsPreferences.getInstance(context).getString("agreed_userpro", null);
        if (TextUtils.isEmpty(agreedValue)) {
            return false;
        }
        return TextUtils.equals(agreedValue, getUserName());
    }

    /**
     * Writes the current user name. With no user info it writes null, which isAgreed reads as
     * false.
     */
    public void markAgreed() {
        SettingsPreferences.getInstance(context).putString("agreed_userpro", getUserName());
    }

    public String getAccessToken() {
        return PassManager.getInstance(context).getAccessToken();
    }

    /**
     * Returns null when logged out or when user info has no uid, even if a display name exists.
     */
    public String getDisplayName() {
        if (isLoggedIn()) {
            PassUserInfo info = PassManager.getInstance(context).getUserInfo();
            if (info == null || TextUtils.isEmpty(info.getUid())) {
                return null;
            }
            return info.getDisplayName();
        }
        return null;
    }

    public String getUserId() {
        return PassManager.getInstance(context).getUid();
    }

    /**
     * Needs both a login and a non-null token. The first call for a token fills userCache, and
     * later calls return the cached value.
     */
    public String getEncryptedUserId() {
        if (!isLoggedIn()) {
            return null;
        }
        String accesstoken = getAccessToken();
        if (accesstoken == null) {
            return null;
        }
        if (!userCache.containsKey(accesstoken)) {
            userCache.put(accesstoken, NativeAes.a(accesstoken, context));
        }
        return userCache.get(accesstoken);
    }

    public void logout() {
        // The entry is removed by the current token before PassManager.logout runs.
        userCache.remove(getAccessToken());
        PassManager.getInstance(context).logout();
        EventBus.getDefault().post(new FlagParam(null, false));
        //clear user data
        new WalletManager(context, null).clearCache();
    }

    /**
     * Does nothing, and calls no callback, when already logged in. The callback may be null.
     */
    public void login(final Activity activity, final PassCallback<PassUserInfo, Object> callback) {
        if (PassManager.getInstance(context).isLogin()) {
            LogUtils.logObject(this, "is already logined");
            return;
        }
        PassManager.getInstance(context).login(new PassCallback<PassUserInfo, Object>() {
            @Override
            public void onSuccess(final PassUserInfo result) {
                LogUtils.logObject(this, "result:" + result.toString());
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // 登录成功
                EventBus.getDefault().post(new FlagParam(result.getUid(), true));
                // Flag false marks a first-pass check, so checkAccountState may start verification
                // for an unverified user.
                EventBus.getDefault().post(new ActivityFlag(activity, false));
            }

            @Override
            public void onFailed(String result, int errCode, Object data) {
                LogUtils.logObject(this, "onFailed:" + result + " errCode:" + errCode);
                if (callback != null) {
                    callback.onFailed(result, errCode, data);
                }
            }
        });

        // Logged when the login UI is launched, before any result arrives.
        EventLogger.getInstance(context).logEvent("login_show");// 登录拉起日志
    }

    public void login(final Activity activity) {
        login(activity, null);
    }

    /**
     * Runs on the main thread. It shows a spinner, queries account state, stores the three per-user
     * flags, then routes: unverified leads to verify (first pass only), not agreed leads to the
     * agreement page, otherwise the wallet flow starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkAccountState(ActivityFlag flag) {
        // The spinner is built from this check's activity and not kept, so the singleton holds no
        // activity once the check ends; the try block swallows show errors.
        final KProgressHUD progressDialog = KProgressHUD.create(flag.getActivity()).
                    setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(flag.getActivity().getString(R.string.dialog_loading)).setCancellable(false);
        // Only show() is guarded, so a failure to show the spinner does not stop the request
        // below.
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Posts to the configured "checkxchainaccount" URL with fParam "login". The spinner is
        // dismissed on every result path.
        ObjectRequest request = new ObjectRequest(context, DefaultConfigURL.getInstance(context).getUrl("checkxchainaccount"), new RequestCallback<XchainAccStateInfo>() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                LogUtils.logObject(AccountManager.this, "onFailed");

            }

            @Override
            public void onSuccess(boolean hasNextPage, XchainAccStateInfo data) {
                // On null data the spinner is closed, no flags are written and no routing happens.
                if (data == null) {
                    LogUtils.logObject(AccountManager.this, data == null ? "data is null" : data.toString());
                    progressDialog.dismiss();
                    return;
                }
                boolean isAgree = data.isAgree();
                boolean isUserVerified = data.isUserVerified();

                LogUtils.logClass(AccountManager.class, "checkAccountState: isAgree " + isAgree + "  userVerified:" + isUserVerified);

                // False is written as "", which the is* readers treat as unset. True is written as
                // the user name at response time.
                SettingsPreferences.getInstance(context).putString("agreed_userpro", isAgree ? getUserName() : "");
                SettingsPreferences.getInstance(context).putString("user_veified", isUserVerified ? getUserName() : "");
                SettingsPreferences.getInstance(context).putString("unusua_account", data.isUnusualAccount() ? getUserName() : "");

                progressDialog.dismiss();
                // Verification comes before agreement. Example: unverified, not agreed, flag false
                // leads to verify. After verify finishes, the check reruns with flag true, and if
                // the user is still unverified it stops without a second verify.
                if (!isUserVerified) {
                    if (!flag.getFlag()) {
                        verify(flag.getActivity());
                    }
                    return;
                }
                if (!isAgree) {
                    //  跳转用户协议页面
                    Router.getInstance().route(context, "router://xexplorer/account/userprol");
                    return;
                }
                startLcvFlow(flag.getActivity(), getAccessToken());
            }


        });
        request.addParam("fParam", "login").execute();
    }

    /**
     * Reposts the ActivityFlag with flag true whenever verification finishes, whatever its
     * outcome, so checkAccountState runs again.
     */
    public void verify(final Activity activity) {
        PassManager.getInstance(activity.getApplicationContext()).verify(new PassManager.VerifyListener() {
            @Override
            public void onFinished() {
                EventBus.getDefault().post(new ActivityFlag(activity, true));
            }
        });
    }


    /**
     * Also called from MainActivity at startup for a logged-in user. Each call builds a new
     * WalletManager with the given token, and every callback only logs.
     */
    public void startLcvFlow(Activity activity, String authToken) {
        WalletManager mgr = new WalletManager(activity.getApplicationContext(), authToken);
        mgr.createAccount(activity, new AccountCallback() {
            @Override
            public void onSuccess(Account account) {
                LogUtils.logClass(AccountManager.class, account.toString());

            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.logClass(AccountManager.class, code + "  " + msg);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.logClass(AccountManager.class, code + "   " + msg);
            }

            @Override
            public void onTimeout(int code, String msg) {
                LogUtils.logClass(AccountManager.class, code + "    " + msg);
            }
        });
    }
}
