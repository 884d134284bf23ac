/*
 * Drives the account page: a login or logout button, avatar, display name, chain address and
 * asset, an unread-message badge, the app version, and rows that route to other screens. Login
 * state from AccountManager decides what is shown, and refreshLoginState toggles the views and,
 * when logged in, starts loadAccountInfo and loadUnreadNum. The component is subscribed to
 * EventBus from onCreateView until onDestroyView. A TextParam rewrites the address, a FlagParam
 * reruns refreshLoginState, and a BlankHolder or PushArrivedEvent reloads the unread count.
 */
package com.baidu.xchain.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.android.cf.container.component.BaseContainerComponent;
import com.baidu.passsdk.PassManager;
import com.baidu.xchain.R;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.UnReadNumInfo;
import com.baidu.xchain.module.XchainAccountInfo;
import com.baidu.xchain.params.BlankHolder;
import com.baidu.xchain.params.FlagParam;
import com.baidu.xchain.params.TextParam;
import com.baidu.xchain.push.PushArrivedEvent;
import com.baidu.xchain.push.PushSetup;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.router.Router;
import com.baidu.xchain.utils.AppInfoUtils;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.NetworkUtils;
import com.baidu.xchain.utils.SettingsPreferences;
import com.baidu.xchain.utils.ToastUtils;
import com.baidu.xchain.view.LogoutDialog;
import com.baidu.xchain.view.NetImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileContainer extends BaseContainerComponent implements View.OnClickListener {
    private TextView loginButton;
    private TextView versionText;

    private NetImageView photoView;
    private View photoLayout;
    private NetImageView logoutIcon;
    private View messageItem;
    private View feedbackItem;
    private LogoutDialog dialog;
    private TextView unreadNumText;

    private View infoLayout;
    private TextView nameText;
    private TextView addressText;

    private NetImageView iconView;
    private TextView assetText;
    private View assetLayout;

    private long lastRefreshTime = 0;
    private long lastUnreadRefreshTime = 0;

    @Override
    public View onCreateView(View rootView, Bundle savedInstanceState) {
        loginButton = (TextView) rootView.findViewById(R.id.loginbtn);
        loginButton.setOnClickListener(this);

        photoView = (NetImageView) rootView.findViewById(R.id.photo);
        messageItem = rootView.findViewById(R.id.item0);
        messageItem.setOnClickListener(this);
        feedbackItem = rootView.findViewById(R.id.item2);
        feedbackItem.setOnClickListener(this);

        View helpItem = rootView.findViewById(R.id.item3);
        helpItem.setOnClickListener(this);

        versionText = (TextView) rootView.findViewById(R.id.content3);
        // The R.string.ver format string receives the version name from NetworkUtils as its
        // argument.
        versionText.setText(String.format(getContext().getString(R.string.ver), NetworkUtils.getVersionName(getContext())));

        unreadNumText = (TextView) rootView.findViewById(R.id.unreadnum);

        infoLayout = rootView.findViewById(R.id.info_layout);
        nameText = (TextView) rootView.findViewById(R.id.name);
        addressText = (TextView) rootView.findViewById(R.id.address);

        iconView = (NetImageView) rootView.findViewById(R.id.icon);
        assetText = (TextView) rootView.findViewById(R.id.asset);
        assetLayout = rootView.findViewById(R.id.assetlayout);
        logoutIcon = (NetImageView) rootView.findViewById(R.id.logouticon);
        photoLayout = rootView.findViewById(R.id.photolayout);


        View useritem = rootView.findViewById(R.id.item4);
        useritem.setOnClickListener(this);

        // Every view field this call touches is bound above, so it has to stay after the
        // findViewById lines.
        refreshLoginState();
        // Paired with the unregister in onDestroyView; the @Subscribe methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);

        EventLogger.getInstance(getContext()).logEvent("my_show");
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAccountInfo(TextParam param) {
        // Builds the same account_info prefix plus address text that a successful loadAccountInfo
        // writes.
        addressText.setText(getContext().getString(R.string.account_info) + param.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagParam param) {
        refreshLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unReadNumUpdate(BlankHolder param) {
        loadUnreadNum();
    }

    /**
     * EventBus picks a handler by parameter type, so each overload serves one event class and both
     * lead to loadUnreadNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unReadNumUpdate(PushArrivedEvent param) {
        loadUnreadNum();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_container_layout;
    }

    private void refreshLoginState() {
        final boolean isLoggedin = AccountManager.getInstance(getContext()).isLoggedIn();
        // Each view below is set for both states, so calling this again after login or logout
        // fully switches the page.
        loginButton.setText(isLoggedin ? R.string.logout : R.string.login);
        messageItem.setVisibility(isLoggedin ? View.VISIBLE : View.GONE);
        logoutIcon.setVisibility(isLoggedin ? View.GONE : View.VISIBLE);
        photoView.setVisibility(isLoggedin ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(isLoggedin ? View.VISIBLE : View.GONE);
        if (isLoggedin) {
            photoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().route(getContext(), "router://xexplorer/profile/userinfo");
                }
            });
            nameText.setText(AccountManager.getInstance(getContext()).getDisplayName());
            // Account info loads only when logged in, here and on resume.
            loadAccountInfo();
            loadUnreadNum();
        } else {
            // Clearing the listener stops the avatar area from opening the user-info page while
            // logged out.
            photoLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume while logged in, so returning from another screen refreshes the
        // address and asset; each call sends a new request.
        if (AccountManager.getInstance(getContext()).isLoggedIn()) {
            loadAccountInfo();
        }
        super.onResume();
    }

    /**
     * Sends the "xchainaAccInfo" request with fParam=me. A success fills the avatar, address,
     * asset icon and amount; a failure or an empty body only shows a toast and leaves the views as
     * they were.
     */
    private void loadAccountInfo() {
        ObjectRequest request = new ObjectRequest(getContext(),
            DefaultConfigURL.getInstance(getContext()).getUrl("xchainaAccInfo"),
            new RequestCallback<XchainAccountInfo>() {
                @Override
                public void onFailure() {
                    ToastUtils.showToast(getContext(), R.string.xchain_acc_get_address_fail);
                }

                @Override
                public void onSuccess(boolean hasNextPage, XchainAccountInfo info) {
                    if (info == null) {
                        ToastUtils.showToast(getContext(), R.string.xchain_acc_get_address_fail);
                        return;
                    }
                    photoView.loadImage(info.getUserIcon(), R.drawable.default_photo);
                    // With no address, the label shows just the account_info prefix.
                    if (TextUtils.isEmpty(info.getAddress())) {
                        addressText.setText(getContext().getString(R.string.account_info));
                    } else {
                        addressText.setText(getContext().getString(R.string.account_info) + info.getAddress());
                    }
                    iconView.loadImage(info.getBeibeiIcon());
                    assetText.setText(info.getAsset());
                    // The asset row becomes clickable only after a first successful load; later
                    // loads replace the listener with an identical one.
                    assetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.getInstance().route(getContext(), "router://xexplorer/asset/assettranshistroy?name=XuperBeiBei");
                        }
                    });
                }
            });
        request.addParam("fParam", "me").execute();
    }

    /**
     * Returns at once when logged out, so the event handlers and the message-row click can call it
     * in any state.
     */
    private void loadUnreadNum() {
        boolean isLoggedin = AccountManager.getInstance(getContext()).isLoggedIn();
        if (!isLoggedin) {
            return;
        }
        ObjectRequest request = new ObjectRequest(getContext(),
            DefaultConfigURL.getInstance(getContext()).getUrl("unreadnum"),
            new RequestCallback<UnReadNumInfo>() {
                @Override
                public void onSuccess(boolean hasNextPage, UnReadNumInfo object) {
                    // A null body counts as zero. For example, 3 shows a visible "3", while 0
                    // hides the badge.
                    int num = object != null ? object.getUnreadNum() : 0;
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    unreadNumText.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
                    unreadNumText.setText("" + num);
                }

                // A failed request leaves the badge as it was.
                @Override
                public void onFailure() {
                }
            });
        request.execute();
    }

    @Override
    public void onClick(View v) {
        // Login state is read at tap time. When logged in, the tap opens the confirmation dialog;
        // otherwise AccountManager starts login with the host activity.
        if (v.getId() == R.id.loginbtn) {
            // The login check here goes to PassManager, while refreshLoginState asks
            // AccountManager.
            if (PassManager.getInstance(getContext()).isLogin()) {
                // The dialog is created once and reused; its listener is set again on every tap.
                if (dialog == null) {
                    dialog = new LogoutDialog(getContext());
                }
                dialog.setListener(new LogoutDialog.LogoutListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                });
                // Prevents a second show while the dialog is already open.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                EventLogger.getInstance(getContext()).logEvent("login_click");
                AccountManager.getInstance(getContext()).login(getActivity());
            }
        } else if (v.getId() == R.id.content2) {
            // no action for this item
        } else if (v.getId() == R.id.item2) {
            Router.getInstance().route(getContext(), "router://xexplorer/profile/contactus");
        } else if (v.getId() == R.id.item3) {
            onFeedbackClick();
        } else if (v.getId() == R.id.item0) {
            Router.getInstance().route(getContext(), "router://xexplorer/push/messagecenter");
            // Refetches the count after routing to the message center.
            loadUnreadNum();
        }
        else if (v.getId() == R.id.item4) {
            // Default route to a web page, with the app version code inserted inside the
            // percent-encoded url parameter.
            String userProtocolUrl = "router://xexplorer/common/webview?title=%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE%26%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE&hastitlebar=true&url=https%3a%2f%2fservice.example%2fxexplorer%2fapi%2fendserver%3faction%3duserprotocol%26ver%3D" + AppInfoUtils.getVersionCode(getContext()) + "%26platform_type%3Dandroid";
            // A "user_prol" value saved in SettingsPreferences takes the place of the built
            // default.
            Router.getInstance().route(getActivity(), SettingsPreferences.getInstance(getContext()).getString("user_prol", userProtocolUrl));
        }
    }

    /**
     * Called only from the dialog's confirm callback. Posting the refresh to loginButton defers it
     * to the view's message queue, after the current callback has returned.
     */
    private void logout() {
        EventLogger.getInstance(getContext()).logEvent("logout_click");
        AccountManager.getInstance(getContext()).logout();
        loginButton.post(new Runnable() {
            @Override
            public void run() {
                refreshLoginState();
            }
        });
        PushSetup.cancelAllNotifications(getContext());
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery before the view is torn down, so no handler updates this
        // component's views afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onFeedbackClick() {
    }

}
