/*
 * Maps router paths to screens. Most paths open a ContainerActivity built from a named asset
 * template; others start WebViewActivity or UserProlActivity, share a link or set the status bar
 * color. handle returns true for every known path, even when an account check keeps the screen
 * from opening, so Router stops offering the path to other handlers; only unknown paths return
 * false. checkAccount and ensureLoggedIn guard some paths and start the login, verify, agreement
 * or unusual-account step themselves when a check fails. Several actions need an Activity as the
 * context and only log when given another Context.
 */
package com.baidu.xchain.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.cf.container.ContainerActivity;
import com.baidu.xchain.R;
import com.baidu.xchain.account.AccountManager;
import com.baidu.xchain.share.ShareHelper;
import com.baidu.xchain.ui.UserProlActivity;
import com.baidu.xchain.utils.AppInfoUtils;
import com.baidu.xchain.utils.EventLogger;
import com.baidu.xchain.utils.LogUtils;
import com.baidu.xchain.utils.TemplateBuilder;
import com.baidu.xchain.view.UnusualAccountDialog;
import com.baidu.xchain.webview.WebViewActivity;

import java.util.Map;

public class AppRouteHandler implements RouteHandler {
    @Override
    public boolean handle(Context context, String path, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // When fParam is present it is copied into the bundle for every path, though only some
        // paths pass the bundle on.
        String fParam = params.get("fParam");
        if (fParam != null) {
            bundle.putString("fParam", fParam);
        }
        switch (path) {
            case "/asset/exchange":
                EventLogger.getInstance(context).logEvent("change_money_click");
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "exchange_container_json"));
                return true;
            case "/common/share":
                if (context instanceof Activity) {
                    ShareHelper.share((Activity) context, params.get("linkurl"),
                            params.get("title"), params.get("content"), params.get("imageurl"), null);
                } else {
                    LogUtils.logObjectInfo(this, "share router need a Activity instance, : " + context.getClass().getName());
                }
                return true;
            case "/asset/assettranshistroy":
                // If a check fails, the user is sent to that account step and the history screen
                // is not opened, yet true is still returned.
                if (checkAccount(context)) {
                    bundle.putString("name", params.get("name"));
                    ContainerActivity.start(context, TemplateBuilder.readAsset(context, "transhistroy_container_json"), bundle);
                }
                return true;
            case "/asset/myassets":
                if (checkAccount(context)) {
                    String showExchange = params.get("showexchange");
                    // A missing or empty showexchange defaults to "true" and fills the template's
                    // hasRightBtn value; showexchange=false renders it as "false".
                    if(TextUtils.isEmpty(showExchange)) {
                        showExchange = "true";
                    }
                    ContainerActivity.start(context,
                            TemplateBuilder.create(context, "myassets_container_json")
                                    .put("hasRightBtn", showExchange)
                            .render(),
                            bundle);
                }
                return true;
            case "/common/setstatusbarcolor":
                if (context instanceof Activity) {
                    AppInfoUtils.setStatusBarColor((Activity) context, params.get("color"));
                } else {
                    LogUtils.logObjectInfo(this, "setstatusbarcolor need a Activity instance, " + context.getClass().getName());
                }
                return true;
            case "/common/devconfig":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "dev_config_container_json"));
                return true;
            case "/profile/userinfo":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "user_info_container_json"));
                return true;
            case "/asset/exchangerecord":
                // exchange_month goes into the bundle only when the key is present in the
                // parameters.
                if(params.containsKey("exchange_month")) {
                    bundle.putString("exchange_month", params.get("exchange_month"));
                }
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "exchange_record_container_json"), bundle);
                EventLogger.getInstance(context).logEvent("change_record_show");
                return true;
            case "/profile/setting":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "setting_container_json"));
                return true;
            case "/profile/contactus":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "contactus_container_json"));
                return true;
            case "/account/xchainaccregister":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "xchain_acc_create_container_json"), bundle);
                return true;
            case "/push/messagecenter":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "message_center_container_json"), bundle);
                return true;
            case "/common/webview":
                // Only the exact value "true" turns on the account checks; a failed check ends the
                // route without opening the page.
                if("true".equals(params.get("checkaccount"))) {
                    if(!checkAccount(context)) {
                        return true;
                    }
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", params.get("url"));
                intent.putExtra("title", params.get("title"));
                intent.putExtra("hastitlebar", params.get("hastitlebar"));
                intent.putExtra("sharerouter", params.get("sharerouter"));
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            case "/account/userprol":
                Intent userProlIntent = new Intent(context, UserProlActivity.class);
                boolean isActivity = context instanceof Activity;
                if(!isActivity) {
                    userProlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(userProlIntent);
                // The slide animation can only be set on an Activity, and the call has to follow
                // startActivity.
                if(isActivity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
                return true;

            case "/sport/information":
                if(checkAccount(context)) {
                    ContainerActivity.start(context, TemplateBuilder.readAsset(context, "sport_information_container_json"), bundle);
                }
                return true;
            case "/sport/setting":
                ContainerActivity.start(context, TemplateBuilder.readAsset(context, "sport_setting_container_json"), bundle);
                return true;
            case "/mine/taskcenter":
                // The task center needs only a login, not the verification, agreement and
                // unusual-account checks.
                if(ensureLoggedIn(context)) {
                    ContainerActivity.start(context, TemplateBuilder.readAsset(context, "taskcenter_container_json"), bundle);
                }
                return true;
            case "/user/verify":
                // The result is ignored; the call is made only for the account steps it starts.
                checkAccount(context);
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, starting that step for the
     * user: login, then verification, then agreement through the /account/userprol route, then the
     * unusual-account dialog. It returns true only when all four pass.
     */
    private boolean checkAccount(Context context) {
        if(!ensureLoggedIn(context)) {
            return false;
        }
        if(!AccountManager.getInstance(context).isVerified()) {
            // The verify step and the check after it show dialogs, which need an Activity.
            if (context instanceof Activity) {
                AccountManager.getInstance(context).verify((Activity) context);
            }
            // Returns false even when no dialog could be shown because the context is not an
            // Activity.
            return false;
        }
        if(!AccountManager.getInstance(context).isAgreed()) {
            Router.getInstance().route(context, "router://xexplorer/account/userprol");
            return false;
        }
        if(AccountManager.getInstance(context).isUnusualAccount()) {
            UnusualAccountDialog.getInstance(context).show();
            return false;
        }
        return true;
    }

    /**
     * Returns true only if a user is logged in. Otherwise it starts login from an Activity
     * context, or only logs for any other context, and returns false.
     */
    private boolean ensureLoggedIn(Context context) {
        if(!AccountManager.getInstance(context).isLoggedIn()) {
            if (context instanceof Activity) {
                AccountManager.getInstance(context).login((Activity) context);
            } else {
                LogUtils.logObjectInfo(this, "login need a Activity instance, " + context.getClass().getName());
            }
            return false;
        }
        return true;
    }
}
